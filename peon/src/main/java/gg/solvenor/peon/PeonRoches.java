package gg.solvenor.peon;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Les strates de la mine : 8 paliers, chacun avec une "roche" (valeur
 * au quart) et un "minerai" (valeur pleine), enregistrés comme blocs
 * et objets.
 */
public final class PeonRoches {
    public static final int PALIERS = 8;

    private PeonRoches() {}

    private static class_2960 id(String nom) { return class_2960.method_60655("peon", nom); }

    private static final class_2248[] ROCHES = new class_2248[PALIERS];
    private static final class_2248[] MINERAIS = new class_2248[PALIERS];

    /** Valeur unitaire d'un minerai par palier (la roche vaut le quart). */
    private static final double[] VALEURS = {1, 1.6, 2.4, 3.2, 4, 6, 9, 12};

    /** Teintes par palier (R,G,B 0-1), communes à la roche et au minerai. */
    private static final float[][] TEINTES = {
            {0.18f, 0.18f, 0.22f}, {0.85f, 0.54f, 0.26f}, {0.82f, 0.78f, 0.73f},
            {0.88f, 0.20f, 0.20f}, {0.25f, 0.41f, 0.85f}, {0.91f, 0.75f, 0.24f},
            {0.16f, 0.81f, 0.45f}, {0.25f, 0.85f, 0.85f}};

    /**
     * Blast resistance is twice the hardness, and the block and its item share the same "peon" id.
     */
    private static class_2248 enregistre(String nom, float durete, int feu, class_2498 son) {
        // Outil requis ; lumière émise seulement si feu > 0.
        class_4970.class_2251 reglages = class_4970.class_2251.method_9637().method_9629(durete, durete * 2f)
                .method_9626(son).method_29292();
        // The light level is the same constant for every state of the block.
        if (feu > 0) reglages = reglages.method_9631(etat -> feu);
        class_2248 bloc = class_2378.method_10230(class_7923.field_41175, id(nom), new class_2248(reglages));
        class_2378.method_10230(class_7923.field_41178, id(nom), new class_1747(bloc, new class_1792.class_1793()));
        return bloc;
    }

    /**
     * Must run before roche(), minerai(), toutes() or palierDe(); until then the arrays hold null.
     */
    public static void init() {
        ROCHES[0] = enregistre("roche_charbon", 1.5f, 0, class_2498.field_11544);
        MINERAIS[0] = enregistre("minerai_charbon", 1.95f, 0, class_2498.field_11544);
        ROCHES[1] = enregistre("roche_cuivre", 1.85f, 0, class_2498.field_11544);
        MINERAIS[1] = enregistre("minerai_cuivre", 2.41f, 0, class_2498.field_11544);
        ROCHES[2] = enregistre("roche_fer", 2.2f, 0, class_2498.field_11544);
        MINERAIS[2] = enregistre("minerai_fer", 2.86f, 3, class_2498.field_11544);
        ROCHES[3] = enregistre("roche_redstone", 2.55f, 0, class_2498.field_29033);
        MINERAIS[3] = enregistre("minerai_redstone", 3.31f, 5, class_2498.field_29033);
        ROCHES[4] = enregistre("roche_lapis", 2.9f, 0, class_2498.field_29033);
        MINERAIS[4] = enregistre("minerai_lapis", 3.77f, 5, class_2498.field_29033);
        ROCHES[5] = enregistre("roche_or", 3.25f, 0, class_2498.field_29033);
        MINERAIS[5] = enregistre("minerai_or", 4.23f, 7, class_2498.field_29033);
        ROCHES[6] = enregistre("roche_emeraude", 3.6f, 0, class_2498.field_29033);
        MINERAIS[6] = enregistre("minerai_emeraude", 4.68f, 8, class_2498.field_29033);
        ROCHES[7] = enregistre("roche_abysse", 3.95f, 0, class_2498.field_29033);
        MINERAIS[7] = enregistre("minerai_abysse", 5.13f, 10, class_2498.field_29033);
    }

    /**
     * Out-of-range tiers are clamped: 12 gives tier 7, and -3 gives tier 0.
     */
    public static class_2248 roche(int palier) { return ROCHES[Math.max(0, Math.min(PALIERS - 1, palier))]; }
    public static class_2248 minerai(int palier) { return MINERAIS[Math.max(0, Math.min(PALIERS - 1, palier))]; }

    /** Les 16 blocs, ordre [roche, minerai] par palier. */
    public static class_2248[] toutes() {
        class_2248[] t = new class_2248[PALIERS * 2];
        // Even slots hold rocks and odd slots hold ores.
        for (int i = 0; i < PALIERS; i++) { t[i * 2] = ROCHES[i]; t[i * 2 + 1] = MINERAIS[i]; }
        return t;
    }

    /** Palier d'un minerai (0-7), négatif si roche (-1-p), MIN_VALUE si étranger. */
    public static int palierDe(class_2248 bloc) {
        for (int i = 0; i < PALIERS; i++) if (MINERAIS[i] == bloc) return i;
        // Rocks map to -1 - tier, so tier 0 gives -1 and tier 7 gives -8; no tier can reach
        // MIN_VALUE.
        for (int i = 0; i < PALIERS; i++) if (ROCHES[i] == bloc) return -1 - i;
        return Integer.MIN_VALUE;
    }

    /** Valeur unitaire : palier d'un minerai, {@code VALEURS/4} pour une
     * roche du même palier, -1 si bloc étranger. */
    public static double valeur(class_2248 bloc) {
        int p = palierDe(bloc);
        if (p >= 0) return VALEURS[p];
        // -1 - p turns the rock code back into its tier: -3 gives tier 2, worth 2.4 × 0.25 = 0.6.
        if (p != Integer.MIN_VALUE) return VALEURS[-1 - p] * 0.25;
        return -1;
    }

    /** Teinte du palier du bloc (R,G,B 0-1), null si bloc étranger. */
    public static float[] teinte(class_2248 minerai) {
        int p = palierDe(minerai);
        return p == Integer.MIN_VALUE ? null : TEINTES[p >= 0 ? p : -1 - p];
    }
}
