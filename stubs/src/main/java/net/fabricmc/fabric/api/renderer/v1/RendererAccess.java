// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1;

/** Where the renderer in use is found. */
public final class RendererAccess {
    public static final RendererAccess INSTANCE = new RendererAccess();

    private RendererAccess() {}

    public Renderer getRenderer() { return Renderer.SEUL; }
}
