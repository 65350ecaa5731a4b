// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.class_707;

/** The particle factory of each particle type. */
public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();

    private ParticleFactoryRegistry() {}

    public static ParticleFactoryRegistry getInstance() { return INSTANCE; }

    /** Makes a particle factory from the sprites of its type. */
    @FunctionalInterface
    public interface PendingParticleFactory<T> {
        class_707<T> create(FabricSpriteProvider provider);
    }
}
