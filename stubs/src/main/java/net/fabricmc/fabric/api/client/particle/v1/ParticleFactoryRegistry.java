// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_707;

/** The particle factory of each particle type. */
public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();

    private ParticleFactoryRegistry() {}

    private final Map<class_2396<?>, PendingParticleFactory<?>> fabriques = new ConcurrentHashMap<>();

    public static ParticleFactoryRegistry getInstance() { return INSTANCE; }

    /** The type's particles are made by the factory made from its sprites. */
    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) { fabriques.put(type, factory); }

    /** The type's particle factory, made from its sprites; null when none was registered. */
    public class_707<?> fabrique(class_2396<?> type, FabricSpriteProvider sprites) {
        PendingParticleFactory<?> f = fabriques.get(type);
        return f == null ? null : f.create(sprites);
    }

    /** Makes a particle factory from the sprites of its type. */
    @FunctionalInterface
    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }
}
