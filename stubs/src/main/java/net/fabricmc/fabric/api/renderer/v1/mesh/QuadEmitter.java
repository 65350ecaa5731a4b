// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.minecraft.class_1058;
import net.minecraft.class_2350;

/** Makes quads one after another: each is set, then emitted. */
public interface QuadEmitter extends MutableQuadView {
    @Override QuadEmitter material(RenderMaterial material);

    @Override QuadEmitter spriteBake(class_1058 sprite, int bakeFlags);

    @Override QuadEmitter color(int c0, int c1, int c2, int c3);

    /** A square on a face of the block, its corners given on that face and its depth inward from it. */
    QuadEmitter square(class_2350 nominalFace, float left, float bottom, float right, float top, float depth);

    QuadEmitter emit();
}
