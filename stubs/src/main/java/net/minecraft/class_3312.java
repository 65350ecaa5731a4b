// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** UserCache: the profiles of the players seen, kept in usercache.json in the game folder. */
public class class_3312 {
    private final Path fichier;
    private final Map<UUID, GameProfile> parId = new LinkedHashMap<>();

    public class_3312(Path fichier) {
        this.fichier = fichier;
        if (!Files.exists(fichier)) return;
        try {
            for (JsonElement e : JsonParser.parseString(Files.readString(fichier, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                UUID id = UUID.fromString(o.get("uuid").getAsString());
                parId.put(id, new GameProfile(id, o.get("name").getAsString()));
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("Failed to load profile cache " + fichier + ": " + e);
        }
    }

    /** add */
    public synchronized void ajouter(GameProfile p) { parId.put(p.getId(), p); }

    /** getByUuid */
    public synchronized Optional<GameProfile> method_14512(UUID id) { return Optional.ofNullable(parId.get(id)); }

    /** findByName */
    public synchronized Optional<GameProfile> parNom(String nom) {
        for (GameProfile p : parId.values()) if (p.getName().equalsIgnoreCase(nom)) return Optional.of(p);
        return Optional.empty();
    }

    public synchronized void sauver() {
        JsonArray a = new JsonArray();
        for (GameProfile p : parId.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", p.getName());
            // Only name and uuid are written, whereas the game also writes an expiry date for each
            // entry and keeps only a bounded number of recent entries.
            o.addProperty("uuid", p.getId().toString());
            a.add(o);
        }
        try {
            Files.writeString(fichier, new Gson().toJson(a), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("Failed to save profile cache: " + e);
        }
    }
}
