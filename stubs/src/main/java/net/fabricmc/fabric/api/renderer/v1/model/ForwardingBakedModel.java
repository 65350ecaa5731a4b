// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1.model;

import net.minecraft.class_1087;

/** A baked model that hands everything to the model it wraps. */
public abstract class ForwardingBakedModel implements class_1087, FabricBakedModel {
    protected class_1087 wrapped;

    @Override
    public boolean isVanillaAdapter() { return !(wrapped instanceof FabricBakedModel f) || f.isVanillaAdapter(); }
}
