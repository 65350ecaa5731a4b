package gg.solvenor.peon;

import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;

/**
 * Les événements de progression s'ENTENDENT autant qu'ils se voient. Le son et la particule
 * de chaque moment sont regroupés ICI, à un seul endroit.
 */
public final class PeonSons {
    private PeonSons() {}

    /** Son joué au seul joueur : il l'entend, les autres non. */
    private static void moi(class_3222 p, class_3414 s, float vol, float pitch) {
        // Played only to p, through the player rather than the world.
        p.method_17356(s, class_3419.field_15248, vol, pitch);
    }

    /** Départ de TP : son et particules à la position du joueur. */
    public static void depart(class_3218 w, class_3222 p) {
        // Unlike moi, this is played in the world at the player's block position.
        w.method_8396(null, p.method_24515(), class_3417.field_14879, class_3419.field_15248, 0.5f, 1.6f);
        w.method_14199(class_2398.field_11203, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 12, 0.3, 0.5, 0.3, 0.02);
    }

    /** Arrivée : deux sons au joueur et particules à ses pieds. */
    public static void arrivee(class_3218 w, class_3222 p) {
        moi(p, class_3417.field_14879, 0.55f, 1.1f);
        moi(p, class_3417.field_26980, 0.35f, 1.4f);
        w.method_14199(class_2398.field_11204, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 18, 0.4, 0.1, 0.4, 0.03);
    }

    /** TP complet : départ dans le monde quitté, saut, arrivée dans le monde d'arrivée. */
    public static void teleport(class_3218 avant, class_3222 p, Runnable sauter) {
        // depart must run before sauter, while p is still in the world being left.
        depart(avant, p);
        sauter.run();
        // The world is read again after the jump so arrival plays in the destination. It is
        // skipped if that world is not a class_3218.
        if ((Object) p.method_51469() instanceof class_3218 apres) arrivee(apres, p);
    }

    /** Sortie de ligne : deux sons et une gerbe de particules. */
    public static void horsLigne(class_3218 w, class_3222 p) {
        moi(p, class_3417.field_26980, 0.8f, 1.0f);
        moi(p, class_3417.field_14709, 0.6f, 1.5f);
        w.method_14199(class_2398.field_11220, p.method_23317(), p.method_23318() + 1.2, p.method_23321(), 45, 0.6, 0.8, 0.6, 0.25);
    }

    // ---------------------------------------- ACHAT

    /** Parcelle bâtie : deux sons et particules autour du joueur. */
    public static void parcelleBatie(class_3218 w, class_3222 p) {
        moi(p, class_3417.field_17265, 0.8f, 0.9f);
        moi(p, class_3417.field_43154, 0.6f, 1.2f);
        w.method_14199(class_2398.field_11207, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 30, 1.2, 0.8, 1.2, 0.04);
    }

    // ------------------------------------ VENTE

    /** Vente : deux sons joués à la position donnée. */
    public static void vente(class_3218 w, class_2338 pos) {
        w.method_8396(null, pos, class_3417.field_17603, class_3419.field_15248, 0.5f, 1.3f);
        w.method_8396(null, pos, class_3417.field_15197, class_3419.field_15248, 0.4f, 1.5f);
    }

    /** Ouverture du puits : sons graves, particules, onde de choc et colonne de lumière. */
    public static void puitsOuvert(class_3218 w, class_2338 pos) {
        // These two sounds use category field_15245, while every other sound here uses
        // field_15248.
        w.method_8396(null, pos, class_3417.field_28973, class_3419.field_15245, 1.0f, 0.5f);
        w.method_8396(null, pos, class_3417.field_24063, class_3419.field_15245, 0.9f, 0.6f);
        // + 0.5 centres the burst on the block rather than its corner.
        w.method_14199(class_2398.field_17430, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
            60, 1.2, 0.6, 1.2, 0.06);
        // The shock and the column share the block-centred position used by the particles.
        gg.solvenor.peon.PeonChoc.frappe(w, new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5),
            7.0, 0.85, new Vector3f(0.75f, 0.70f, 0.62f));
        gg.solvenor.peon.PeonChoc.colonne(w, pos, new Vector3f(1.0f, 0.82f, 0.32f));
    }

    /** Clic de réglage : son bref et discret. */
    public static void reglage(class_3222 p) {
        moi(p, class_3417.field_14793.comp_349(), 0.5f, 1.5f);
    }

    /** Cadeau reçu : deux sons. */
    public static void cadeau(class_3222 p) {
        moi(p, class_3417.field_14709, 0.7f, 1.3f);
        moi(p, class_3417.field_26980, 0.6f, 1.5f);
    }

    /** Refus : son grave. */
    public static void refus(class_3222 p) {
        moi(p, class_3417.field_14624.comp_349(), 0.6f, 0.7f);
    }

    /** Ouverture du classement. */
    public static void classement(class_3222 p) {
        moi(p, class_3417.field_17481, 0.8f, 1.1f);
        moi(p, class_3417.field_15204.comp_349(), 0.4f, 1.7f);
    }
}
