/*
 * Fetches signed skin textures for a fixed list of account names once, in the background, and puts
 * a random one onto any profile passed to dress. init fills the shared SKINS list on a daemon
 * thread, one name at a time, so startup does not wait. dress and count can run on any thread
 * while loading is still going. They see from zero up to five skins, depending on progress and
 * failures.
 */
package gg.solvenor.peon;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Skins de vrais joueurs récupérés depuis Mojang (value/signature), tirés au hasard pour
 * habiller des profils.
 */
public final class PeonSkins {
    private record Skin(String value, String signature) {}

    /**
     * Each name costs a profile lookup and then a session lookup. A name that fails is logged and
     * skipped, so SKINS ends with at most five entries.
     */
    private static final String[] NAMES = {"Notch", "jeb_", "Dinnerbone", "Grumm", "MHF_Steve"};
    /**
     * Copy-on-write, so the loader thread can append while other threads call size or get.
     */
    private static final List<Skin> SKINS = new CopyOnWriteArrayList<>();

    private PeonSkins() {}

    /** Chargé en tâche de fond : deux appels réseau par nom, on ne bloque pas le démarrage. */
    public static void init() {
        Thread t = new Thread(() -> {
            HttpClient http = HttpClient.newHttpClient();
            for (String name : NAMES) {
                try {
                    String uuid = JsonParser.parseString(get(http,
                            System.getProperty("peon.mojang.api", "https://api.mojang.com") + "/users/profiles/minecraft/" + name))
                            .getAsJsonObject().get("id").getAsString();
                    JsonObject prop = JsonParser.parseString(get(http,
                            System.getProperty("peon.mojang.session", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + uuid + "?unsigned=false"))
                            .getAsJsonObject().getAsJsonArray("properties").get(0).getAsJsonObject();
                    // The first element of "properties" is taken as the textures property. Any
                    // missing field throws and lands in the catch below.
                    SKINS.add(new Skin(prop.get("value").getAsString(), prop.get("signature").getAsString()));
                } catch (Exception e) {
                    System.out.println("[Peon] skin " + name + " indisponible : " + e);
                }
            }
            System.out.println("[Peon] " + SKINS.size() + " skins charges");
        }, "peon-skins");
        t.setDaemon(true);
        t.start();
    }

    /**
     * The body is returned whatever the status code. An error body that is not the expected JSON
     * fails in the parsing within init and is caught there.
     */
    private static String get(HttpClient http, String url) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).GET().build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    public static int count() { return SKINS.size(); }

    /** Habille le profil (sans effet si les skins n'ont pas (encore) chargé). */
    public static void dress(GameProfile profile) {
        if (SKINS.isEmpty()) return;
        // Only appends to SKINS appear here, so an index drawn below the size just read stays
        // valid.
        Skin s = SKINS.get(ThreadLocalRandom.current().nextInt(SKINS.size()));
        // put adds alongside any textures entry the profile already has; nothing is removed first.
        profile.getProperties().put("textures", new Property("textures", s.value, s.signature));
    }
}
