// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1.model;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

/** A baked model that hands everything to the model it wraps. */
public abstract class ForwardingBakedModel implements class_1087, FabricBakedModel {
    protected class_1087 wrapped;

    @Override
    public boolean isVanillaAdapter() { return !(wrapped instanceof FabricBakedModel f) || f.isVanillaAdapter(); }

    @Override
    public void emitBlockQuads(class_1920 blockView, class_2680 state, class_2338 pos, Supplier<class_5819> randomSupplier, RenderContext context) {
        if (wrapped instanceof FabricBakedModel f) f.emitBlockQuads(blockView, state, pos, randomSupplier, context);
    }
}
