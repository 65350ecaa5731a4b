/*
 * Prices and applies twelve mine upgrades whose levels live in the mine's atelier array, one slot
 * per lever in LEVIERS order. cout gives the next price as base times croix to the power of the
 * current level, rounded up, or -1 at the cap. achete checks that price against the mine's cash,
 * deducts it and raises the level by one. niveau reads levels defensively, so valeur and the
 * effect methods also work on a mine that never bought anything. Each effect is either 1 plus
 * level times pas, a multiplier, or level times pas alone, a bonus.
 */
package gg.solvenor.peon;

import net.minecraft.class_1792;
import net.minecraft.class_1802;

/**
 * L'atelier : douze leviers, un niveau chacun (0..max), achetés avec l'argent
 * de la mine. Chaque prix monte d'un coefficient propre.
 */
public final class PeonAtelier {
    private PeonAtelier() {}

    /** Un levier : icône, plafond, prix de départ, et la courbe du prix. */
    public record Levier(String cle, class_1792 icone, int max, double base, double croix, double pas) {}

    /** Dans l'ordre du panneau. Un prix vaut base * croix^niveau ; pas
     *  donne ce que vaut chaque niveau. */
    public static final Levier[] LEVIERS = {
        new Levier("pioche",   class_1802.field_8403,  10,  5_000, 3.2, 0.08),
        new Levier("veine",    class_1802.field_28866, 10, 20_000, 3.6, 0.02),
        new Levier("butin",    class_1802.field_8106,  10, 10_000, 3.4, 0.015),
        new Levier("souffle",  class_1802.field_8626,   8, 50_000, 4.0, 0.5),
        new Levier("cage",     class_1802.field_23983,
                                                        10, 30_000, 3.5, 0.10),
        new Levier("vente",    class_1802.field_8239,  10, 30_000, 3.5, 0.10),
        new Levier("equipe",   class_1802.field_8699,  10, 80_000, 3.8, 0.06),
        new Levier("profond",  class_1802.field_27070,  8, 60_000, 3.7, 0.05),
        new Levier("combo",    class_1802.field_8557,   6, 40_000, 4.2, 1.0),
        new Levier("fortune",  class_1802.field_8695,  10, 20_000, 3.3, 0.08),
        new Levier("coffre",   class_1802.field_8466,   8, 50_000, 3.9, 0.02),
        new Levier("sismique", class_1802.field_38746,  6,100_000, 4.5, 0.02)
    };

    public static final int NB = LEVIERS.length;
    /**
     * These indices must follow the order of LEVIERS; reordering the array changes which lever
     * each effect method reads.
     */
    public static final int I_PIOCHE = 0, I_VEINE = 1, I_BUTIN = 2, I_SOUFFLE = 3,
        I_CAGE = 4, I_VENTE = 5, I_EQUIPE = 6, I_PROFOND = 7, I_COMBO = 8,
        I_FORTUNE = 9, I_COFFRE = 10, I_SISMIQUE = 11;

    /** Le prix du prochain niveau du levier, ou -1 s'il est au plafond. */
    public static double cout(int levier, int niveau) {
        Levier l = LEVIERS[levier];
        if (niveau >= l.max()) return -1;
        // Example: pioche at level 2 costs ceil(5000 × 3.2²) = 51 200, and at level 10 it returns
        // -1 because max is 10.
        return Math.ceil(l.base() * Math.pow(l.croix(), niveau));
    }

    // -- la valeur du niveau -------------------------------------------------

    public static double valeur(PeonState.Mine m, int levier) {
        // Example: veine at level 5 gives 5 × 0.02 = 0.1.
        return niveau(m, levier) * LEVIERS[levier].pas();
    }

    public static int niveau(PeonState.Mine m, int levier) {
        // Yields 0 when the array is null, the index is negative, or the index lies beyond the
        // array's length.
        return m.atelier != null && levier >= 0 && levier < m.atelier.length ? m.atelier[levier] : 0;
    }

    // -- les effets, un par levier ---------------------------------------------

    public static double pioche(PeonState.Mine m) { return 1 + valeur(m, I_PIOCHE); }
    public static double veine(PeonState.Mine m) { return valeur(m, I_VEINE); }
    public static double butin(PeonState.Mine m) { return valeur(m, I_BUTIN); }
    /**
     * The cast truncates: with pas 0.5, level 1 gives 0, level 2 gives 1, so it takes two levels
     * to add one.
     */
    public static int souffle(PeonState.Mine m) { return (int) valeur(m, I_SOUFFLE); }
    public static double cage(PeonState.Mine m) { return 1 + valeur(m, I_CAGE); }
    public static double vente(PeonState.Mine m) { return 1 + valeur(m, I_VENTE); }
    public static double equipe(PeonState.Mine m) { return 1 + valeur(m, I_EQUIPE); }
    public static double profond(PeonState.Mine m) { return 1 + valeur(m, I_PROFOND); }
    public static double combo(PeonState.Mine m) { return valeur(m, I_COMBO); }
    public static double fortune(PeonState.Mine m) { return 1 + valeur(m, I_FORTUNE); }
    public static double coffre(PeonState.Mine m) { return valeur(m, I_COFFRE); }
    public static double sismique(PeonState.Mine m) { return valeur(m, I_SISMIQUE); }

    // -- l'achat ---------------------------------------------------------------

    public static boolean achete(PeonState.Mine m, int levier) {
        if (levier < 0 || levier >= NB) return false;
        // The array is created on first purchase, full length NB, with every level at 0.
        if (m.atelier == null) m.atelier = new int[NB];
        double c = cout(levier, m.atelier[levier]);
        // A negative price means the lever is at its cap; cash exactly equal to the price is
        // enough.
        if (c < 0 || m.cash < c) return false;
        m.cash -= c;
        m.atelier[levier]++;
        return true;
    }
}
