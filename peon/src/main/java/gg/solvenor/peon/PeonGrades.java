package gg.solvenor.peon;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

import org.joml.Vector3f;

/**
 * Les grades Peon. Chaque grade franchi donne un bonus de vitesse permanent
 * et un coffre. Les points de grade viennent du cash extrait.
 */
public final class PeonGrades {
    private PeonGrades() {}

    /** Les 12 grades, du plus bas au plus haut. */
    public static final String[] CLES = {
        "manoeuvre", "piocheur", "boiseur", "mineur", "chef_poste", "porion",
        "maitre_mineur", "geometre", "ingenieur", "directeur", "maitre_fosse", "compagnie"
    };
    public static final int NB = CLES.length;
    /** +1,5 % de bonus par grade. */
    public static final double PAS = 0.015;

    /** Points requis pour ATTEINDRE le grade. */
    public static long seuil(int grade) {
        // Grade 0 and any negative grade need no points.
        if (grade <= 0) return 0;
        // Grows by 1.9× per grade: seuil(1) = 120, seuil(2) = 228, seuil(3) = ceil(433.2) = 434.
        return (long) Math.ceil(120.0 * Math.pow(1.9, grade - 1));
    }

    /**
     * Linear scan from grade 0, capped at NB - 1, so points past the last threshold still give
     * grade 11. Negative points give 0.
     */
    public static int gradeDe(long points) {
        int g = 0;
        while (g + 1 < NB && points >= seuil(g + 1)) g++;
        return g;
    }

    /** Le multiplicateur de vigueur, bâti sur le grade courant. */
    public static double bonus(PeonState.Mine mine) {
        // At the top grade, 11, the multiplier is 1.0 + 11 × 0.015 = 1.165.
        return 1.0 + gradeDe(mine.gradePoints) * PAS;
    }

    /** Teinte RGB du titre, du terne à l'or. */
    private static final int[] TEINTES = {
        0x8D8D8D, 0x9C8B76, 0xA8916A, 0xB49A5C, 0x7FA37C, 0x5FA3A8, 0x4F8FC4,
        0x6B7ED4, 0x8B6BD4, 0xC46BB0, 0xD4924E, 0xE0A12A
    };
    public static int teinte(int grade) {
        // Out-of-range grades are clamped to the first or last tint.
        return TEINTES[Math.max(0, Math.min(TEINTES.length - 1, grade))];
    }

    public static class_2561 titre(PeonState.Mine mine) {
        // gradeDe never leaves 0..NB-1, so the key always names one of CLES.
        return class_2561.method_43471("peon.grade." + CLES[gradeDe(mine.gradePoints)]);
    }

    /**
     * Crédite des points de grade et, au besoin, monte. C'est ICI que le joueur
     * sent un cap passer : titre à l'écran, son de classement, particules, coffre.
     */
    public static void gagne(class_3222 joueur, PeonState.Mine mine, long points) {
        // A zero or negative credit changes nothing.
        if (points <= 0) return;
        // The grade is compared before and after crediting. A credit that crosses several grades
        // triggers one celebration and one chest per grade crossed.
        int avant = gradeDe(mine.gradePoints);
        mine.gradePoints += points;
        int apres = gradeDe(mine.gradePoints);
        if (apres == avant) return; // progression silencieuse

        joueur.field_13987.method_14364(new class_5905(6, 60, 18));
        joueur.field_13987.method_14364(new class_5904(
            class_2561.method_43471("peon.grade.monte").method_27695(class_124.field_1065, class_124.field_1067)));
        PeonEquipe.titreChange(joueur);
        joueur.field_13987.method_14364(new class_5903(
            titre(mine).method_27661().method_27692(class_124.field_1054)));
        PeonSons.classement(joueur);
        PeonChoc.frappe(joueur.method_51469(), joueur.method_19538(), 6.0, 0.6, new Vector3f(1f, 0.82f, 0.32f));
        joueur.method_51469().method_14199(PeonParticules.PIECE, joueur.method_23317(), joueur.method_23318() + 1.2, joueur.method_23321(), 50, 0.9, 0.7, 0.9, 0.4);

        // Le coffre de grade.
        mine.coffres += apres - avant;
        mine.butinSale = true;
    }

    /**
     * La monnaie de grade = le cash extrait : chaque palier d'extraction
     * accumulé donne un point de grade.
     */
    public static void extraction(class_3222 joueur, PeonState.Mine mine, double gain) {
        // Leftover cash carries over between calls, so small gains still add up to a point.
        mine.gradeReste += gain;
        // Le palier est indexé sur le débit PROPRE à la mine : 2 minutes
        // d'extraction chez soi = un point de grade, quel que soit le prestige.
        // Plancher pour les débits nuls ou très faibles.
        double palier = Math.max(500.0, PeonEconomy.cashPerSec(
            mine.shafts, mine.pickTier, mine.speedLvl, mine.elevatorLvl,
            mine.warehouseLvl, mine.prestige) * 120.0);
        if (mine.gradeReste < palier) return;
        // Whole steps only. gradeReste 2,700 with step 1,200 gives 2 points and leaves 300.
        long pts = (long) (mine.gradeReste / palier);
        mine.gradeReste -= pts * palier;
        gagne(joueur, mine, pts);
    }
}
