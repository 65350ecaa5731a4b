// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;

/** The renderer factory of each block entity type. */
public final class BlockEntityRendererRegistry {
    private BlockEntityRendererRegistry() {}

    private static final Map<class_2591<?>, class_5614<?>> FABRIQUES = new ConcurrentHashMap<>();

    public static <E extends class_2586> void register(class_2591<? extends E> blockEntityType, class_5614<? super E> blockEntityRendererFactory) {
        FABRIQUES.put(blockEntityType, blockEntityRendererFactory);
    }

    /** The factory registered for that type, or null. */
    public static class_5614<?> fabrique(class_2591<?> type) { return FABRIQUES.get(type); }
}
