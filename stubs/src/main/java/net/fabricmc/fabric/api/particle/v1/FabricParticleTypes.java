// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.class_2400;

public final class FabricParticleTypes {
    private FabricParticleTypes() {}

    /** A new simple particle type, to be registered by the caller. */
    public static class_2400 simple(boolean alwaysSpawn) { return new class_2400(alwaysSpawn) { }; }
}
