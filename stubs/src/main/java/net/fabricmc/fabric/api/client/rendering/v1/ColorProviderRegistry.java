// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2248;
import net.minecraft.class_322;

/** The colour providers of blocks and items, by block or item. */
public interface ColorProviderRegistry<T, Provider> {
    ColorProviderRegistry<class_2248, class_322> BLOCK = new ParObjet<>();

    @SuppressWarnings("unchecked")
    void register(Provider provider, T... objects);

    /** The provider of each object registered. */
    final class ParObjet<T, Provider> implements ColorProviderRegistry<T, Provider> {
        private final Map<T, Provider> fournisseurs = new ConcurrentHashMap<>();

        @SafeVarargs
        @Override
        public final void register(Provider provider, T... objects) { for (T o : objects) fournisseurs.put(o, provider); }
    }
}
