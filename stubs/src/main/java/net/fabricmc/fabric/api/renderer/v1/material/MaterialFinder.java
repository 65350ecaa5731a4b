// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1.material;

/** Builds a render material from its settings. */
public interface MaterialFinder {
    MaterialFinder blendMode(BlendMode blendMode);

    RenderMaterial find();
}
