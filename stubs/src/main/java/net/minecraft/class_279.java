// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * PostEffectProcessor: a chain of passes over the frame, read from its definition (its "passes", each the name of a
 * program under shaders/program; the game's own programs, whose files this stand-in does not have, declare no uniform).
 * No pixel is drawn; the uniforms are handed to the passes' programs.
 */
public class class_279 {
    private final class_2960 id;
    private final List<class_5944> passes = new ArrayList<>();

    class_279(class_2960 id) throws IOException {
        this.id = id;
        var def = class_5944.json("post", class_2960.method_60655(id.method_12836(), id.method_12832().replaceFirst("^shaders/post/", "")), ".json");
        if (!def.has("passes")) throw new IOException("Invalid post effect " + id + ": no passes");
        for (JsonElement p : def.getAsJsonArray("passes")) {
            class_2960 programme = class_2960.method_60654(p.getAsJsonObject().get("name").getAsString());
            passes.add(programme.method_12836().equals("minecraft") ? new class_5944(programme.toString()) : new class_5944("program", programme));
        }
    }

    /** setUniforms: the value goes to the uniform of that name in each pass that declares it. */
    public void method_57799(String name, float value) {
        for (class_5944 p : passes) {
            class_284 u = p.method_34582(name);
            if (u != null) u.method_1251(value);
        }
    }

    @Override public String toString() { return id.toString(); }
}
