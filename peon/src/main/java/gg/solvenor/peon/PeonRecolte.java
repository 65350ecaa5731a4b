package gg.solvenor.peon;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * Butin figuré des roches et petites gerbes d'éclats à la récolte. Le moteur de
 * défilement n'est plus actif : tick et sweep ne font rien.
 */
public final class PeonRecolte {
    private PeonRecolte() {}

    /** Le butin figuré d'une famille de pierre. */
    public static class_1792 butin(class_2248 b) {
        int p = PeonRoches.palierDe(b);
        // A non-negative tier maps to its item, and any tier above 6 falls to the default.
        if (p >= 0) return switch (p) {
            case 0 -> class_1802.field_8713;
            case 1 -> class_1802.field_33401;
            case 2 -> class_1802.field_33400;
            case 3 -> class_1802.field_8725;
            case 4 -> class_1802.field_8759;
            case 5 -> class_1802.field_33402;
            case 6 -> class_1802.field_8687;
            default -> class_1802.field_8477;
        };
        // Only MIN_VALUE counts as not recognised. Any other negative tier gets the generic item
        // without the vanilla checks below.
        if (p != Integer.MIN_VALUE) return class_1802.field_20412;
        // Filets de sécurité pour les minerais vanilla non reconnus.
        if (b == class_2246.field_10418) return class_1802.field_8713;
        if (b == class_2246.field_27120) return class_1802.field_33401;
        if (b == class_2246.field_10212) return class_1802.field_33400;
        if (b == class_2246.field_10080) return class_1802.field_8725;
        if (b == class_2246.field_10090) return class_1802.field_8759;
        if (b == class_2246.field_10571) return class_1802.field_33402;
        if (b == class_2246.field_10442) return class_1802.field_8477;
        if (b == class_2246.field_10013) return class_1802.field_8687;
        return class_1802.field_20412;
    }

    /** Des éclats du butin d'un minerai jaillissent vers le joueur, avec un petit son. */
    public static void lache(class_3218 w, class_2338 pos, class_3222 vers,
                             class_2248 minerai) {
        double x = pos.method_10263() + 0.5, y = pos.method_10264() + 0.5, z = pos.method_10260() + 0.5;
        // The target is the player raised by 0.9, so the shards fly toward the body rather than
        // the feet.
        double dx = vers.method_23317() - x, dy = vers.method_23318() + 0.9 - y, dz = vers.method_23321() - z;
        // The 0.5 floor avoids dividing by zero, or by a tiny distance, when the player stands at
        // the block centre.
        double d = Math.max(0.5, Math.sqrt(dx * dx + dy * dy + dz * dz));
        var effet = new class_2392(class_2398.field_11218, new class_1799(butin(minerai)));
        // Quatre éclats lancés vers le joueur, un peu dispersés.
        for (int i = 0; i < 4; i++)
            w.method_14199(effet, x, y, z, 0,
                    dx / d * 0.55 + (w.method_8409().method_43058() - .5) * 0.12, 0.22 + dy / d * 0.55,
                    dz / d * 0.55 + (w.method_8409().method_43058() - .5) * 0.12, 1.0);
        vers.method_17356(class_3417.field_15197,
                class_3419.field_15248, 0.16f, 1.4f + vers.method_59922().method_43057() * 0.4f);
    }

    /** Sans effet : le défilement est désactivé. */
    public static void tick(MinecraftServer server) {}

    /** Sans effet. */
    public static void sweep(class_3218 w) {}
}
