// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.rendering.v1;

/** The colour providers of blocks and items, by block or item. */
public interface ColorProviderRegistry<T, Provider> {
    @SuppressWarnings("unchecked")
    void register(Provider provider, T... objects);
}
