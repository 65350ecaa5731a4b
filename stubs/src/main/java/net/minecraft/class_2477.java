// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** Language: the game's en_us lang file and those of every mod on the class path (the fallback language). */
public abstract class class_2477 {
    private static class_2477 instance;

    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            Map<String, String> cles = new HashMap<>();
            try {
                ClassLoader cl = class_2477.class.getClassLoader();
                for (Enumeration<URL> jeu = cl.getResources("assets/minecraft/lang/en_us.json"); jeu.hasMoreElements(); ) {
                    try (InputStreamReader r = new InputStreamReader(jeu.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                            cles.put(e.getKey(), e.getValue().getAsString());
                    }
                }
                Enumeration<URL> mods = cl.getResources("fabric.mod.json");
                while (mods.hasMoreElements()) {
                    JsonObject mod;
                    try (InputStreamReader r = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        mod = JsonParser.parseReader(r).getAsJsonObject();
                    }
                    Enumeration<URL> langs = cl.getResources("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                    while (langs.hasMoreElements()) {
                        try (InputStreamReader r = new InputStreamReader(langs.nextElement().openStream(), StandardCharsets.UTF_8)) {
                            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                                cles.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            instance = new class_2477() {
                @Override public String method_4679(String key, String fallback) { return cles.getOrDefault(key, fallback); }
                @Override public boolean method_4678(String key) { return cles.containsKey(key); }
            };
        }
        return instance;
    }

    /** get: the text of a key, the fallback when unknown. */
    public abstract String method_4679(String key, String fallback);
    /** get: the text of a key, the key itself when unknown. */
    public String method_48307(String key) { return method_4679(key, key); }
    /** hasTranslation */
    public abstract boolean method_4678(String key);
    /** reorder: the text in display order (left to right here). */
    public class_5481 method_30934(class_5348 text) {
        return class_5481.de(text.getString(), text instanceof class_2561 t ? t.method_10866() : class_2583.field_24360);
    }
}
