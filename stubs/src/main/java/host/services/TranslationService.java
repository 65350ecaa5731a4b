// Stand-in for a LibreTranslate engine, for runs and tests on this machine. No real translation
// can be had here: /translate marks the text with its target language ("[fr] hello"), /detect
// guesses fr, es or en from a few marker words, /languages lists the languages Peon knows.
//   java -cp <classes>:gson.jar host.services.TranslationService <port>
// Port 0 picks a free port; the port in use is printed on start.
package host.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TranslationService {

    /** Code → name, in Peon's order. */
    static final Map<String, String> LANGUAGES = new java.util.LinkedHashMap<>();
    static {
        String[] l = {"fr", "French", "en", "English", "es", "Spanish", "de", "German", "it", "Italian",
                "pt", "Portuguese", "pl", "Polish", "nl", "Dutch", "ru", "Russian", "uk", "Ukrainian",
                "tr", "Turkish", "ar", "Arabic", "zh", "Chinese", "ja", "Japanese", "ko", "Korean"};
        for (int i = 0; i < l.length; i += 2) LANGUAGES.put(l[i], l[i + 1]);
    }
    private static final Set<String> FR = Set.of("bonjour", "salut", "merci", "oui", "non", "je", "tu",
            "le", "la", "les", "est", "et", "avec", "pour", "qui", "veut", "aider", "creuser");
    private static final Set<String> ES = Set.of("hola", "gracias", "si", "sí", "el", "los", "las", "es",
            "y", "con", "para", "quien", "quién", "ayudar", "amigo", "buenos", "dias", "días");

    private final HttpServer server;

    public TranslationService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/languages", this::languages);
        server.createContext("/detect", this::detect);
        server.createContext("/translate", this::translate);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** fr or es when more of their marker words are found than the other's, en otherwise. */
    static String detect(String text) {
        int fr = 0, es = 0;
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}]+")) {
            if (FR.contains(w)) fr++;
            if (ES.contains(w)) es++;
        }
        return fr > es ? "fr" : es > fr ? "es" : "en";
    }

    private static JsonObject detected(String language) {
        JsonObject d = new JsonObject();
        d.addProperty("language", language);
        d.addProperty("confidence", 90.0);
        return d;
    }

    /** GET /languages → [{code, name, targets}]. */
    private void languages(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) { send(ex, 405, error("GET only")); return; }
        JsonArray targets = new JsonArray();
        LANGUAGES.keySet().forEach(targets::add);
        JsonArray a = new JsonArray();
        LANGUAGES.forEach((code, name) -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("name", name);
            o.add("targets", targets);
            a.add(o);
        });
        send(ex, 200, a);
    }

    /** POST /detect {q} → [{language, confidence}]. */
    private void detect(HttpExchange ex) throws IOException {
        String q = question(ex);
        if (q == null) return;
        JsonArray a = new JsonArray();
        a.add(detected(detect(q)));
        send(ex, 200, a);
    }

    /** POST /translate {q, source, target, format} → {translatedText, detectedLanguage}. */
    private void translate(HttpExchange ex) throws IOException {
        JsonObject in = body(ex);
        if (in == null) return;
        String q = string(in, "q"), source = string(in, "source"), target = string(in, "target");
        if (q == null) { send(ex, 400, error("Invalid request: missing q parameter")); return; }
        if (target == null || !LANGUAGES.containsKey(target)) {
            send(ex, 400, error(target + " is not supported"));
            return;
        }
        String from = source == null || source.equals("auto") ? detect(q) : source;
        JsonObject o = new JsonObject();
        o.addProperty("translatedText", from.equals(target) ? q : "[" + target + "] " + q);
        if (source == null || source.equals("auto")) o.add("detectedLanguage", detected(from));
        send(ex, 200, o);
    }

    /** The q of a POST body, or null after answering the error. */
    private static String question(HttpExchange ex) throws IOException {
        JsonObject in = body(ex);
        if (in == null) return null;
        String q = string(in, "q");
        if (q == null) send(ex, 400, error("Invalid request: missing q parameter"));
        return q;
    }

    /** The JSON object of a POST body, or null after answering the error. */
    private static JsonObject body(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) { send(ex, 405, error("POST only")); return null; }
        try {
            JsonElement e = JsonParser.parseString(
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        send(ex, 400, error("Invalid request: body is not a JSON object"));
        return null;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: TranslationService <port>");
            System.exit(2);
        }
        TranslationService s = new TranslationService(Integer.parseInt(args[0]));
        System.out.println("TranslationService on http://127.0.0.1:" + s.port());
    }
}
