// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ShaderProgram: a program and the uniforms it declares. A mod's program is read from its definition
 * (assets/NS/shaders/DIR/NAME.json, with the vertex and fragment files it names); a missing or broken file fails the
 * load as the game's reload does.
 */
public class class_5944 {
    private final String nom;
    private final Map<String, class_284> uniformes = new LinkedHashMap<>();

    /** A program of the game's own, whose files this stand-in does not have: it declares no uniform. */
    class_5944(String nom) { this.nom = nom; }

    /** Loads a program from its definition under shaders/DIR (core or program). */
    class_5944(String dossier, class_2960 id) throws IOException {
        this.nom = id.toString();
        JsonObject def = json(dossier, id, ".json");
        for (String etage : new String[] {"vertex", "fragment"}) {
            if (!def.has(etage)) throw new IOException("Invalid shader " + id + ": no " + etage + " program");
            fichier(dossier, class_2960.method_60654(def.get(etage).getAsString()), etage.equals("vertex") ? ".vsh" : ".fsh").close();
        }
        if (def.has("uniforms")) {
            for (JsonElement u : def.getAsJsonArray("uniforms")) {
                String n = u.getAsJsonObject().get("name").getAsString();
                uniformes.put(n, new class_284(n));
            }
        }
    }

    static JsonObject json(String dossier, class_2960 id, String fin) throws IOException {
        try (InputStreamReader r = new InputStreamReader(fichier(dossier, id, fin), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader " + id + ": " + e.getMessage(), e);
        }
    }

    private static InputStream fichier(String dossier, class_2960 id, String fin) throws IOException {
        String chemin = "assets/" + id.method_12836() + "/shaders/" + dossier + "/" + id.method_12832() + (id.method_12832().endsWith(fin) ? "" : fin);
        InputStream in = class_5944.class.getClassLoader().getResourceAsStream(chemin);
        if (in == null) throw new IOException("Shader file not found: " + chemin);
        return in;
    }

    /** getUniform: null when the program does not declare it. */
    public class_284 method_34582(String name) { return uniformes.get(name); }

    @Override public String toString() { return nom; }
}
