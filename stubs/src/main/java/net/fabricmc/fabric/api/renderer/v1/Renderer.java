// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1;

import net.fabricmc.fabric.api.renderer.v1.material.BlendMode;
import net.fabricmc.fabric.api.renderer.v1.material.MaterialFinder;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;

/** The renderer that draws the mods' models; this one makes materials and draws no pixel. */
public interface Renderer {
    MaterialFinder materialFinder();

    /** The renderer of this stand-in. */
    Renderer SEUL = () -> new MaterialFinder() {
        private BlendMode mode = BlendMode.DEFAULT;

        @Override public MaterialFinder blendMode(BlendMode blendMode) {
            mode = blendMode;
            return this;
        }

        @Override public RenderMaterial find() {
            BlendMode m = mode;
            return () -> m;
        }
    };
}
