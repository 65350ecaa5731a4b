// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.minecraft.class_1058;

/** A quad being made: its material, its sprite and its colours. */
public interface MutableQuadView {
    /** With this flag the sprite's UVs follow the block's place, not the quad's; the low two bits turn it by quarters. */
    int BAKE_LOCK_UV = 4;

    MutableQuadView material(RenderMaterial material);

    MutableQuadView spriteBake(class_1058 sprite, int bakeFlags);

    MutableQuadView color(int c0, int c1, int c2, int c3);
}
