/*
 * Creates four simple particle types through the Fabric helper. They are added to the particle
 * registry under the peon namespace only when init runs, and init goes through a small helper that
 * builds each identifier.
 */
package gg.solvenor.peon;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;

/**
 * Types de particules custom du Peon : piece, etincelle, eclat et halo.
 */
public final class PeonParticules {
    private PeonParticules() {}

    public static final net.minecraft.class_2400 PIECE = FabricParticleTypes.simple(true);
    public static final net.minecraft.class_2400 ETINCELLE = FabricParticleTypes.simple(true);
    public static final net.minecraft.class_2400 ECLAT = FabricParticleTypes.simple(true);
    public static final net.minecraft.class_2400 HALO = FabricParticleTypes.simple(true);

    public static void init() {
        enregistre("piece", PIECE);
        enregistre("etincelle", ETINCELLE);
        enregistre("eclat", ECLAT);
        enregistre("halo", HALO);
    }

    private static void enregistre(String nom, net.minecraft.class_2400 particule) {
        // Registers the particle under the identifier peon:nom, for example peon:halo, in the
        // registry given by field_41180.
        net.minecraft.class_2378.method_10230(
                net.minecraft.class_7923.field_41180,
                net.minecraft.class_2960.method_60655("peon", nom),
                particule);
    }
}
