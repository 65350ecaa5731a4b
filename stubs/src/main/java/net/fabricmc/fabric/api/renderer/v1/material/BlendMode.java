// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1.material;

/** How a material's quads blend with what is behind them. */
public enum BlendMode {
    DEFAULT, SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT
}
