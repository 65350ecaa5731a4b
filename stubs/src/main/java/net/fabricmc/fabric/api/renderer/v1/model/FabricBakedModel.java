// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.renderer.v1.model;

/** A baked model that may draw its quads itself; a vanilla adapter draws the vanilla way. */
public interface FabricBakedModel {
    default boolean isVanillaAdapter() { return true; }
}
