// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** FlatChunkGeneratorConfig: the layers of a flat world, bottom first, and its biome. */
public class class_3232 {
    /** CODEC: {"biome": id, "layers": [{"block": id, "height": n}, …]}; blocks are found in the registry. */
    public static final Codec<class_3232> field_24975 = new Codec<>() {
        @Override
        public <T> DataResult<class_3232> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(champs -> {
                String biome = champs.containsKey("biome") ? ops.getStringValue(champs.get("biome")).result().orElse("minecraft:plains") : "minecraft:plains";
                T couches = champs.get("layers");
                if (couches == null) return DataResult.error(() -> "No key layers in " + champs.keySet());
                return ops.getStream(couches).flatMap(s -> {
                    List<class_2680> blocs = new ArrayList<>();
                    Iterator<T> it = s.iterator();
                    while (it.hasNext()) {
                        T c = it.next();
                        DataResult<Map<String, T>> m = ops.getMap(c);
                        if (m.isError()) return DataResult.error(() -> "Not a layer: " + c);
                        Map<String, T> couche = m.getOrThrow();
                        DataResult<String> id = couche.containsKey("block") ? ops.getStringValue(couche.get("block"))
                                : DataResult.error(() -> "No key block in " + couche.keySet());
                        DataResult<Number> h = couche.containsKey("height") ? ops.getNumberValue(couche.get("height"))
                                : DataResult.error(() -> "No key height in " + couche.keySet());
                        if (id.isError()) return DataResult.error(() -> id.error().get().message());
                        if (h.isError()) return DataResult.error(() -> h.error().get().message());
                        class_2248 b = class_7923.field_41175.method_10223(class_2960.method_60654(id.getOrThrow()));
                        if (b == null) return DataResult.error(() -> "Unknown registry key in minecraft:block: " + id.getOrThrow());
                        // The height is not range-checked, so a negative height adds no block
                        // here, whereas the game's layer codec accepts only heights from 0 to 4064
                        // and fails otherwise.
                        for (int i = 0; i < h.getOrThrow().intValue(); i++) blocs.add(b.method_9564());
                    }
                    return DataResult.success(new class_3232(biome, blocs));
                });
            });
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_3232 v) {
            List<T> couches = new ArrayList<>();
            // Adjacent equal states are merged into one layer on encoding, so two consecutive
            // layers of the same block come back as one, unlike the game, which encodes its layer
            // list as given.
            for (int i = 0; i < v.blocs.size(); ) {
                class_2680 s = v.blocs.get(i);
                int n = 0;
                while (i < v.blocs.size() && v.blocs.get(i) == s) { i++; n++; }
                Map<String, T> c = new LinkedHashMap<>();
                c.put("block", ops.createString(String.valueOf(class_7923.field_41175.method_10221(s.method_26204()))));
                c.put("height", ops.createInt(n));
                couches.add(ops.createMap(c));
            }
            Map<String, T> m = new LinkedHashMap<>();
            m.put("biome", ops.createString(v.biome));
            m.put("layers", ops.createList(couches.stream()));
            return DataResult.success(ops.createMap(m));
        }
    };

    private final String biome;
    private final List<class_2680> blocs;

    private class_3232(String biome, List<class_2680> blocs) {
        this.biome = biome;
        this.blocs = List.copyOf(blocs);
    }

    /** The block at that height from the bottom: air above the layers. */
    public class_2680 bloc(int hauteur) {
        return hauteur >= 0 && hauteur < blocs.size() ? blocs.get(hauteur) : class_2246.field_10124.method_9564();
    }
}
