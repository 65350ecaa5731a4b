// Stand-in for Mojang's profile services (api.mojang.com and sessionserver.mojang.com), for runs
// and tests on this machine: it knows only the names it is given and answers in Mojang's shape.
//   java -cp <classes>:gson.jar host.services.ProfileService <port> [name | @file-of-names]...
// Port 0 picks a free port; the port in use is printed on start.
package host.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers Mojang's name lookup and session-profile requests only for the names given at start,
 * matched case-insensitively, and its ids are hashed from the lower-cased name instead of being
 * the accounts' real ids. The session answer always carries a textures signature, since the path
 * is read without its query, whereas Mojang's session server includes one only when asked with
 * unsigned=false.
 */
public final class ProfileService {

    /** lower-case name → name as given; undashed id → name as given. */
    private final Map<String, String> byName = new ConcurrentHashMap<>();
    private final Map<String, String> byId = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ProfileService(int port, Iterable<String> names) throws IOException {
        for (String n : names) {
            byName.put(n.toLowerCase(Locale.ROOT), n);
            byId.put(id(n), n);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/users/profiles/minecraft/", this::profile);
        server.createContext("/session/minecraft/profile/", this::session);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** Stable, case-independent id for a name, undashed as Mojang writes it. */
    public static String id(String name) {
        return UUID.nameUUIDFromBytes(("profile:" + name.toLowerCase(Locale.ROOT))
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** GET /users/profiles/minecraft/<name> → 200 {id, name}, or 404 for an unknown name. */
    private void profile(HttpExchange ex) throws IOException {
        String asked = tail(ex, "/users/profiles/minecraft/");
        String name = byName.get(asked.toLowerCase(Locale.ROOT));
        if (name == null) {
            JsonObject err = new JsonObject();
            err.addProperty("path", ex.getRequestURI().getPath());
            err.addProperty("errorMessage", "Couldn't find any profile with name " + asked);
            send(ex, 404, err.toString());
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id(name));
        o.addProperty("name", name);
        send(ex, 200, o.toString());
    }

    /** GET /session/minecraft/profile/<uuid> → 200 {id, name, properties:[textures]}, or 204. */
    private void session(HttpExchange ex) throws IOException {
        String id = tail(ex, "/session/minecraft/profile/").replace("-", "").toLowerCase(Locale.ROOT);
        String name = byId.get(id);
        if (name == null) {
            send(ex, 204, null);
            return;
        }
        JsonObject skin = new JsonObject();
        skin.addProperty("url", "http://textures.minecraft.net/texture/" + id + id);
        JsonObject textures = new JsonObject();
        textures.add("SKIN", skin);
        JsonObject value = new JsonObject();
        value.addProperty("timestamp", System.currentTimeMillis());
        value.addProperty("profileId", id);
        value.addProperty("profileName", name);
        value.addProperty("signatureRequired", true);
        value.add("textures", textures);
        JsonObject prop = new JsonObject();
        prop.addProperty("name", "textures");
        prop.addProperty("value", b64(value.toString()));
        // Not a real Mojang signature: nothing here holds Mojang's key.
        prop.addProperty("signature", b64("stand-in signature for " + name));
        JsonArray props = new JsonArray();
        props.add(prop);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.add("properties", props);
        send(ex, 200, o.toString());
    }

    private static String tail(HttpExchange ex, String prefix) {
        return ex.getRequestURI().getPath().substring(prefix.length());
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            code = 405;
            body = null;
        }
        byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (body != null) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ProfileService <port> [name | @file-of-names]...");
            System.exit(2);
        }
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("@")) {
                for (String l : Files.readAllLines(Path.of(args[i].substring(1)), StandardCharsets.UTF_8)) {
                    if (!l.isBlank()) names.add(l.strip());
                }
            } else {
                names.add(args[i]);
            }
        }
        ProfileService s = new ProfileService(Integer.parseInt(args[0]), names);
        System.out.println("ProfileService on http://127.0.0.1:" + s.port() + " knows " + names);
    }
}
