/*
 * Registers eleven custom floor blocks in the "peon" namespace, each with a block item under the
 * same id. The registration runs in the static field initializers when the class loads. sol
 * registers the block with 0.6 for both values of method_9629 and the given sound group, then
 * registers an item wrapping it. init only forces that class load, tous returns the eleven blocks
 * in declaration order, and estHerbe matches the two grass variants.
 */
package gg.solvenor.peon;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Les sols custom de peon : des blocs neufs (peon:sol_*), chacun enregistré avec son item.
 */
public final class PeonSols {
    private PeonSols() {}

    /**
     * The block is registered before the item because the item wraps the block instance.
     */
    private static class_2248 sol(String nom, class_2498 son) {
        var b = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("peon", nom),
            new class_2248(class_4970.class_2251.method_9637().method_9629(0.6f, 0.6f).method_9626(son)));
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("peon", nom),
            new class_1747(b, new class_1792.class_1793()));
        return b;
    }

    /**
     * Each initializer registers when the class loads, so the first use of PeonSols, such as init,
     * performs all eleven registrations once, in this order.
     */
    public static final class_2248 HERBE = sol("sol_herbe", class_2498.field_11535);
    public static final class_2248 HERBE_FLEURIE = sol("sol_herbe_fleurie", class_2498.field_11535);
    public static final class_2248 CHEMIN = sol("sol_chemin", class_2498.field_11529);
    public static final class_2248 TERRE = sol("sol_terre", class_2498.field_11529);
    public static final class_2248 TERRE_HUMIDE = sol("sol_terre_humide", class_2498.field_11529);
    public static final class_2248 TERRE_GROSSIERE = sol("sol_terre_grossiere", class_2498.field_11529);
    public static final class_2248 TERRE_RACINES = sol("sol_terre_racines", class_2498.field_11529);
    public static final class_2248 MOUSSE = sol("sol_mousse", class_2498.field_28697);
    public static final class_2248 GRAVIER = sol("sol_gravier", class_2498.field_11529);
    public static final class_2248 ROCHE_DOUCE = sol("sol_roche_douce", class_2498.field_11544);
    public static final class_2248 LITIERE = sol("sol_litiere", class_2498.field_11535);

    /** Vrai si ce bloc est de l'herbe (commune ou fleurie). */
    public static boolean estHerbe(class_2680 s) {
        // Only the two custom grass blocks count; other blocks return false.
        return s.method_27852(HERBE) || s.method_27852(HERBE_FLEURIE);
    }

    public static void init() {
        // ne fait rien : charger la classe suffit à enregistrer les sols.
    }

    public static class_2248[] tous() {
        // A new array on each call, so a caller changing it cannot affect other callers.
        return new class_2248[] { HERBE, HERBE_FLEURIE, CHEMIN, TERRE, TERRE_HUMIDE, TERRE_GROSSIERE, TERRE_RACINES, MOUSSE, GRAVIER, ROCHE_DOUCE, LITIERE };
    }
}
