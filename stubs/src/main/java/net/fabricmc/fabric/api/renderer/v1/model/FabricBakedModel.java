// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1.model;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

/** A baked model that may draw its quads itself; a vanilla adapter draws the vanilla way. */
public interface FabricBakedModel {
    default boolean isVanillaAdapter() { return true; }

    /** Draws the model of a block's state at its place into the context (a vanilla adapter draws the vanilla way). */
    default void emitBlockQuads(class_1920 blockView, class_2680 state, class_2338 pos, Supplier<class_5819> randomSupplier, RenderContext context) { }
}
