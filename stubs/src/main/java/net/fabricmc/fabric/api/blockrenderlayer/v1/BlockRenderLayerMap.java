// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1921;
import net.minecraft.class_2248;

/** The render layer each block is drawn in (solid when not put here). */
public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();

    private final Map<class_2248, class_1921> couches = new ConcurrentHashMap<>();

    private BlockRenderLayerMap() {}

    public void putBlock(class_2248 block, class_1921 renderLayer) { couches.put(block, renderLayer); }
}
