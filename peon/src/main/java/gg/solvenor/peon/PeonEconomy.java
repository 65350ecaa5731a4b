package gg.solvenor.peon;

import java.util.Locale;

/**
 * Les chiffres de l'idle : puits, monte-charge, trésorerie, pioches et prestige.
 *
 * La production des puits est plafonnée par le débit du monte-charge et celui de la
 * trésorerie ; le plus lent des trois fixe le cash par seconde.
 **/
public final class PeonEconomy {

    /** Nombre maximal de puits. */
    public static final int MAX_SHAFTS = 8;

    public static final double START_CASH = 20.0;

    // --- 1. Les puits ----------------------------------------------------------------------

    public static double shaftBase(int i) { return 3.0 * Math.pow(4.0, i); }

    public static double shaftProd(int i, int level) {
        // A shaft at level 0 or below produces nothing.
        if (level <= 0) return 0;
        // level / 10 is integer division, so output doubles every ten whole levels. Shaft 0 at
        // level 25 gives 3 × 25 × 4 = 300.
        return shaftBase(i) * level * Math.pow(2.0, level / 10);
    }

    public static double shaftUpCost(int i, int level) {
        // Shaft 0 at level 0 costs 36, and each level multiplies that by 1.55.
        return Math.ceil(shaftBase(i) * 12.0 * Math.pow(1.55, level));
    }

    /** Coût du (n+1)e puits. */
    public static double newShaftCost(int n) {
        // n = 0 and n = 1 both cost 400. After that each shaft costs 15 times the previous one, so
        // n = 2 costs 6000.
        return Math.ceil(400.0 * Math.pow(15.0, Math.max(0, n - 1)));
    }

    /** Capacité d'un puits : 90 secondes de sa production au niveau courant. */
    public static double shaftCap(int i, int level) {
        // The floor of 1.0 gives a shaft with no production a nonzero capacity.
        return Math.max(1.0, shaftProd(i, level) * 90.0);
    }

    // --- 2. Monte-charge -------------------------------------------------------------------

    public static double elevatorSpeed(int level) {
        // Level 0 gives speed 0. Since cashPerSec takes the minimum, that alone makes the income
        // 0, and the same holds for the warehouse.
        return 25 * level * Math.pow(2.0, level / 10);
    }
    public static double elevatorUpCost(int level) {
        // Level 0 or below is free here. The warehouse cost has no such case and charges 30 at
        // level 0.
        if (level <= 0) return 0;
        return Math.ceil(40.0 * Math.pow(1.7, level));
    }

    // --- 3. Trésorerie -------------------------------------------------------------------

    public static double warehouseSpeed(int level) {
        return 20 * level * Math.pow(2.0, level / 10);
    }
    public static double warehouseUpCost(int level) {
        return Math.ceil(30.0 * Math.pow(1.7, level));
    }

    /** Réserve du monte-charge : 60 s de remontée. */
    public static double elevatorCap(int level) {
        return Math.max(1.0, elevatorSpeed(level) * 60.0);
    }

    // --- 4. Promotion (prestige) -----------------------------------------------------

    public static double prestigeMult(int count) { return 1.0 + 0.5 * count; }
    /** La barre monte : 1 M, 15 M, 225 M… */
    public static double prestigeGate(int count) {
        // The gate for the next promotion after count of them. Count 2 gives 225 M.
        return 1_000_000.0 * Math.pow(15.0, count);
    }

    // --- GLOBAL ----------------------------------------------------------------------------------

    public static double cashPerSec(int[] shafts, int[] pickTier, int[] pickSpeed,
                                    int elevLevel, int wareLevel, int prestige) {
        double prod = 0;
        // pickTier and pickSpeed must be at least as long as shafts.
        for (int i = 0; i < shafts.length; i++)
            prod += fullProd(i, shafts[i], pickTier[i], pickSpeed[i]);
        // Prestige multiplies production before the cap, so it does not raise an income bound by
        // the elevator or the warehouse.
        prod *= prestigeMult(prestige);
        // Le monte-charge et la trésorerie plafonnent ce que les puits produisent.
        return Math.min(prod, Math.min(elevatorSpeed(elevLevel), warehouseSpeed(wareLevel)));
    }

    /** Le temps que l'idle tourne sans toi : 35 %, plafond 8 h. */
    public static double offlineGain(double cashPerSec, long elapsedSec) {
        // 8 h is 28 800 s. Earning 10 cash/s over 10 h pays 10 × 28 800 × 0.35 = 100 800.
        long capped = Math.min(elapsedSec, 8L * 3600L);
        return cashPerSec * capped * 0.35;
    }

    /** Gain d'un clic : 1 plus 1 % du cash par seconde. */
    public static double clickPower(double cashPerSec) {
        return 1.0 + cashPerSec * 0.01;
    }

    public static String fmt(double v) {
        // Below 1000 the value is truncated, not rounded, so 999.9 shows as 999.
        if (v < 1000) return String.valueOf((long) v);
        String[] suf = {"K", "M", "B", "T", "Qa", "Qi"};
        // Tier 0 is K. 1 500 gives log10 ≈ 3.18, tier 0, "1.5K". 250 000 gives "250K". Past Qi the
        // suffix stays Qi and the number grows.
        int tier = (int) (Math.log10(v) / 3) - 1;
        if (tier >= suf.length) tier = suf.length - 1;
        double scaled = v / Math.pow(1000, tier + 1);
        String n = String.format(Locale.ROOT, scaled < 100 ? "%.2f" : "%.0f", scaled);
        // Trailing zeros are stripped only when there is a decimal point: "1.50" becomes "1.5",
        // while "100K" keeps its zeros.
        if (n.contains(".")) { while (n.endsWith("0")) n = n.substring(0, n.length() - 1); if (n.endsWith(".")) n = n.substring(0, n.length() - 1); }
        return n + suf[tier];
    }

    // --- Pioches et cadence des puits ---------------------------------------------------------

    /** Coût d'une pioche de puits : chaque cran coûte 4× le précédent. */
    public static double pickCost(int i, int tier) {
        return Math.ceil(shaftBase(i) * 60.0 * Math.pow(4.0, tier));
    }

    /** Production d'un puits tout compris : niveau, pioche et cadence. */
    public static double fullProd(int i, int level, int tier, int pickSpeed) {
        return shaftProd(i, level) * pickMult(tier) * speedMult(pickSpeed);
    }

    public static final int MAX_PICK = PeonPioches.EQUIPE.length - 1;

    /** ×1,5 par cran, composé. */
    public static double pickMult(int tier) { return Math.pow(1.5, tier); }

    /** La cadence : +0,25 par niveau, additif. */
    public static double speedMult(int level) { return 1.0 + 0.25 * level; }
    /** Coût de la cadence : ×1,7 par niveau, composé. */
    public static double speedCost(int i, int level) {
        return Math.ceil(shaftBase(i) * 10.0 * Math.pow(1.7, level));
    }

    // --- Pioche du joueur ---------------------------------------------------------------------

    public static final int MAX_PIOCHE_JOUEUR = PeonPioches.NB - 1;

    /** ×1,2 par cran, composé. */
    public static double piocheJoueurMult(int tier) { return Math.pow(1.2, tier); }

    public static double piocheJoueurCost(int tier) {
        return Math.ceil(60.0 * Math.pow(1.62, tier));
    }

    /** Niveau de hâte donné par la pioche : un de plus tous les 8 crans, au plus 4. */
    public static int hateDe(int tier) {
        // Tiers 0–7 give 1, tiers 8–15 give 2, tiers 16–23 give 3, and tier 24 and up give 4.
        return Math.min(4, 1 + tier / 8);
    }

    private PeonEconomy() {}
}
