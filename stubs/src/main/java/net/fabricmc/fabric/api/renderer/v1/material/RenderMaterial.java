// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1.material;

/** How a quad is drawn: here its blend mode. */
public interface RenderMaterial {
    BlendMode blendMode();
}
