/*
 * Looks up a connecting player's real skin by name from the Mojang API and session server, then
 * writes the signed textures property onto that player's profile. habiller filters out some
 * players and checks a lowercase-name cache and a failure-time map; on a miss it fetches on a
 * daemon thread and applies the result back through server.execute. appliquer replaces the
 * textures entry. It then re-sends the player's list entry to every non-NPC player and makes two
 * calls on the world with the player. CACHE and ECHECS are read and written from several threads,
 * hence the concurrent maps.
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
import java.time.Duration;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2703;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7828;
import net.minecraft.server.MinecraftServer;

/**
 * Serveur hors-ligne : copie le vrai skin Mojang du joueur d'après son pseudo. NPC et bots exclus.
 */
public final class PeonSkinPremium {
    private PeonSkinPremium() {}

    /**
     * A signed textures property as the session server returns it: the base64 value and its
     * signature.
     */
    private record Skin(String value, String signature) {}

    /**
     * Shared by all lookups. It has a 4 s connect timeout, and get adds a 6 s timeout per request.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(4)).build();
    private static final Map<String, Skin> CACHE = new ConcurrentHashMap<>();
    /**
     * Lowercase name to the time in ms of its last failed lookup, used to hold back retries.
     */
    private static final Map<String, Long> ECHECS = new ConcurrentHashMap<>();
    private static final Skin AUCUN = new Skin("", "");
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static final long RETRY_MS = 60L * 60 * 1000;

    /** Copie le skin Mojang du joueur s'il en a un. Sinon : rien. */
    public static void habiller(class_3222 p) {
        MinecraftServer server = p.field_13995;
        // Returns without touching the profile when method_3828() is true or the player's UUID is
        // an NPC or a bot.
        if (server.method_3828() || PeonNpcs.isNpc(p.method_5667()) || PeonBots.estUnBot(p.method_5667())) return;
        GameProfile gp = p.method_7334();
        // A profile that already carries textures is left untouched.
        if (gp.getProperties().containsKey("textures")) return;
        String nom = gp.getName();
        // Keys are lowercased, so "Steve" and "steve" share one cache and failure entry.
        String cle = nom.toLowerCase();

        Skin connu = CACHE.get(cle);
        if (connu != null) {
            // Even a cache hit goes through server.execute, so the profile change runs on the
            // server thread.
            if (connu != AUCUN) server.execute(() -> appliquer(server, p, connu));
            return;
        }
        Long echec = ECHECS.get(cle);
        // Example: a failure at time t and a new join at t + 30 min gives 1,800,000 < 3,600,000,
        // so no lookup. A join at t + 61 min fetches again.
        if (echec != null && System.currentTimeMillis() - echec < RETRY_MS) return;

        Thread t = new Thread(() -> {
            Skin s = chercher(nom);
            if (s == null) {
                // A null from chercher covers every failure: non-200, blank body, missing JSON
                // field or network error.
                ECHECS.put(cle, System.currentTimeMillis());
                return;
            }
            CACHE.put(cle, s);
            server.execute(() -> {
                // The player is looked up again by UUID on the server thread, because they may
                // have left while the fetch ran. The original p is only used for its UUID.
                class_3222 encore = server.method_3760().method_14602(p.method_5667());
                if (encore != null) appliquer(server, encore, s);
            });
        }, "peon-skin-" + nom);
        // Daemon, so a slow lookup never keeps the JVM alive at shutdown.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Makes two requests: name to profile id, then id to the signed session profile. It keeps the
     * first entry of "properties". The system properties peon.mojang.api and peon.mojang.session
     * override the base URLs.
     */
    private static Skin chercher(String nom) {
        try {
            String profilJson = get(System.getProperty("peon.mojang.api", "https://api.mojang.com") + "/users/profiles/minecraft/" + nom);
            if (profilJson == null || profilJson.isBlank()) return null;
            String uuid = JsonParser.parseString(profilJson).getAsJsonObject().get("id").getAsString();
            String sessionJson = get(System.getProperty("peon.mojang.session", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + uuid + "?unsigned=false");
            if (sessionJson == null || sessionJson.isBlank()) return null;
            JsonObject prop = JsonParser.parseString(sessionJson).getAsJsonObject().getAsJsonArray("properties").get(0).getAsJsonObject();
            return new Skin(prop.get("value").getAsString(), prop.get("signature").getAsString());
        } catch (Exception e) {
            return null;
        }
    }

    private static String get(String url) throws Exception {
        HttpResponse<String> rs = HTTP.send(HttpRequest.newBuilder(URI.create(url))
            .timeout(Duration.ofSeconds(6)).GET().build(), HttpResponse.BodyHandlers.ofString());
        // Any status other than 200 gives null, which chercher turns into a failed lookup.
        return rs.statusCode() == 200 ? rs.body() : null;
    }

    private static void appliquer(MinecraftServer server, class_3222 p, Skin s) {
        GameProfile profil = p.method_7334();
        // removeAll before put leaves exactly one textures entry on the profile.
        profil.getProperties().removeAll("textures");
        profil.getProperties().put("textures", new Property("textures", s.value, s.signature));
        // Every recipient gets a removal built from the UUID and then an update built from the
        // action set and the player, so the list entry is rebuilt with the new textures.
        class_7828 retire = new class_7828(List.of(p.method_5667()));
        class_2703 remet = new class_2703(
            EnumSet.of(class_2703.class_5893.field_29136, class_2703.class_5893.field_40700,
                       class_2703.class_5893.field_29137, class_2703.class_5893.field_29138,
                       class_2703.class_5893.field_29139),
            List.of(p));
        for (class_3222 autre : server.method_3760().method_14571()) {
            if (PeonNpcs.isNpc(autre.method_5667())) continue;
            autre.field_13987.method_14364(retire);
            autre.field_13987.method_14364(remet);
        }
        class_3218 w = p.method_51469();
        w.method_14178().method_18753(p);
        w.method_14178().method_18755(p);
    }
}
