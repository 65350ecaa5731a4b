package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * La secousse de caméra après un choc : un décalage de lacet et de tangage qui s'éteint en un peu
 * plus d'un tiers de seconde.
 */
@Environment(EnvType.CLIENT)
public final class PeonSecousse {

    /** Durée d'une secousse, en millisecondes. */
    private static final long DUREE = 380;
    /** Amplitude maximale. */
    private static final float MAX = 1.6f;

    private PeonSecousse() {}

    private static long depart = 0;
    private static float force = 0;

    /** Un nouveau choc ne remplace pas une secousse plus forte encore en cours. */
    public static void choc(float f) {
        long now = System.currentTimeMillis();
        float reste = force();
        // The larger of the remaining strength and the new one wins, capped at 1.
        force = Math.max(reste, Math.min(1f, f));
        // The decay restarts from now. PeonReve receives the raw f and applies its own ×2.5.
        depart = now;
        // Le même choc, transmis à la passe d'image.
        PeonReve.coup(f);
    }

    /** L'intensité qu'il reste à la secousse, entre 0 et 1. */
    public static float force() {
        if (force <= 0) return 0;
        long dt = System.currentTimeMillis() - depart;
        // Resetting to 0 at expiry lets later calls return at once.
        if (dt >= DUREE) { force = 0; return 0; }
        // Décroissance en carré depuis le pic.
        float u = 1f - (float) dt / DUREE;
        return force * u * u;
    }

    /** Le décalage de lacet que la caméra doit prendre maintenant. */
    public static float lacet() {
        float f = force();
        if (f <= 0) return 0;
        // Phase comes from the wall clock, not from the start of the shock, so the wave does not
        // restart with each choc.
        double t = System.currentTimeMillis() / 1000.0;
        // Lacet et tangage à des fréquences différentes : pas un simple va-et-vient.
        return (float) (Math.sin(t * 69.1) * MAX * f);
    }

    public static float tangage() {
        float f = force();
        if (f <= 0) return 0;
        double t = System.currentTimeMillis() / 1000.0;
        // Pitch uses 0.7 of the yaw amplitude, with a phase offset of 1.7 rad.
        return (float) (Math.sin(t * 106.7 + 1.7) * MAX * 0.7 * f);
    }
}
