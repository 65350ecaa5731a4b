package gg.solvenor.peon;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5251;
import net.minecraft.class_5819;

/**
 * Le STYLE de la parcelle : DALLAGE par paliers. À l'achat, le sol autour du cœur
 * de la mine se pave d'un coup avec le matériau du palier.
 * Le prix vaut un nombre de SECONDES du revenu courant de la mine, avec un plancher.
 */
public final class PeonStyles {

    /** Un palier = un lot de matériaux (plein + liseré dessinent le motif). */
    public record Dallage(String cle, class_2248 plein, class_2248 liseré, double secondes, int teinte) {}

    /**
     * The index in this array is the style stored on the mine, so the order is the tier order.
     * Entry 0 is the base ground: it costs nothing and is never laid or erased.
     */
    public static final Dallage[] DALLAGES = {
        new Dallage("andesite",   class_2246.field_10093,   class_2246.field_10115,   0,       0x9AA4B0),
        new Dallage("ardoise",    class_2246.field_28896,   class_2246.field_28892,   420,     0x6B7480),
        new Dallage("brique",     class_2246.field_10104,   class_2246.field_28900,   900,     0xB4553C),
        new Dallage("quartz",     class_2246.field_9978,    class_2246.field_23868,   1800,    0xECE0D6),
        new Dallage("cuivre",     class_2246.field_27124,   class_2246.field_27121,   3600,    0xE07A46),
        new Dallage("or",         class_2246.field_10205,   class_2246.field_23873,   7200,    0xFEA62C),
        new Dallage("amethyste",  class_2246.field_27159,   class_2246.field_10540,   14400,   0xC08BFF)
    };

    private PeonStyles() {}

    /**
     * Out-of-range styles are clamped: -3 gives andesite, 99 gives amethyste.
     */
    public static Dallage de(int style) {
        return DALLAGES[Math.max(0, Math.min(DALLAGES.length - 1, style))];
    }

    /** Prix du PROCHAIN palier : un nombre de secondes du revenu courant (plancher de 600
     *  par palier). -1 si le style est au maximum. */
    public static double prix(PeonState.Mine m) {
        // At the last tier there is no next one, hence -1.
        if (m.style >= DALLAGES.length - 1) return -1;
        Dallage d = DALLAGES[m.style + 1];
        double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl, m.elevatorLvl,
                m.warehouseLvl, m.prestige);
        // Going from style 0 to ardoise at 2 per second gives max(600, 840) = 840; at 0.5 per
        // second the 600 floor wins. Rounded up to a whole amount.
        return Math.ceil(Math.max(600.0 * (m.style + 1), cps * d.secondes()));
    }

    /** Efface tout dallage posé sur la parcelle (l'andésite de base n'est pas touchée) et
     *  remet de l'herbe ; les cases du puits sont vidées si l'ascenseur existe.
     *  Renvoie le nombre de blocs effacés. */
    public static int effacer(class_3218 w, class_2338 o, PeonState.Mine m) {
        int n = 0;
        // Same half-width as poser: a 57 by 57 square centred on o, one block below it.
        int demi = PeonPlots.DEMI;
        for (int dx = -demi; dx <= demi; dx++)
            for (int dz = -demi; dz <= demi; dz++) {
                class_2338 p = o.method_10069(dx, -1, dz);
                class_2248 b = w.method_8320(p).method_26204();
                boolean dallage = false;
                // Only blocks from tiers above 0 count, so the plain base ground is left as it is.
                for (Dallage d : DALLAGES)
                    if (d != DALLAGES[0] && (b == d.plein() || b == d.liseré())) dallage = true;
                if (dallage) {
                    // The 2 by 2 square at dx and dz from 0 to 1 is the shaft; it is emptied
                    // rather than grassed only when the elevator exists.
                    boolean puits = (dx >= 0 && dx <= 1 && dz >= 0 && dz <= 1) && m.elevatorLvl > 0;
                    w.method_8501(p, puits ? class_2246.field_10124.method_9564() : PeonSols.HERBE.method_9564());
                    n++;
                }
            }
        // Style goes back to 0 even when nothing was erased.
        m.style = 0;
        return n;
    }

    /** Pose le dallage du palier entier, d'un coup. */
    public static void poser(class_3218 w, class_2338 o, int style) {
        if (style <= 0) return; // andésite = le sol de base, ON N'Y TOUCHE PAS
        Dallage d = de(style);
        class_5819 r = w.method_8409();
        int demi = PeonPlots.DEMI;
        for (int dx = -demi; dx <= demi; dx++)
            for (int dz = -demi; dz <= demi; dz++) {
                // The outer ring is always border material; inside, about one block in seven is
                // border at random, so each call lays a different pattern.
                boolean bord = Math.abs(dx) == demi || Math.abs(dz) == demi;
                class_2248 b = bord ? d.liseré()
                        : (r.method_43048(7) == 0 ? d.liseré() : d.plein());
                w.method_8501(o.method_10069(dx, -1, dz), b.method_9564());
            }
    }

    /** Achat du palier suivant : encaissement, pose, et annonce à tous les joueurs. */
    public static void acheter(class_3222 p, PeonState.Mine m) {
        // Needed before prix(): at the last tier it returns -1, which any cash would cover.
        if (m.style >= DALLAGES.length - 1) {
            p.method_7353(class_2561.method_43471("peon.refus.style_max")
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xE4243E))), true);
            return;
        }
        double prix = prix(m);
        if (m.cash < prix) {
            p.method_7353(class_2561.method_43470("✖ ")
                    .method_10852(class_2561.method_43469("peon.refus.manque", PeonEconomy.fmt(prix - m.cash)))
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xE4243E))), true);
            p.method_17356(class_3417.field_14624.comp_349(), class_3419.field_15248, 0.5f, 0.7f);
            return;
        }
        // Style is raised before poser so the new tier is laid, not the old one.
        m.cash -= prix;
        m.style++;

        class_3218 w = PeonWorlds.shared(p.field_13995);
        class_2338 o = class_2338.method_10092(m.minePos);
        poser(w, o, m.style);
        if (m.elevatorLvl > 0)
            for (int dx = 0; dx <= 1; dx++)
                for (int dz = 0; dz <= 1; dz++)
                    w.method_8501(o.method_10069(dx, -1, dz), class_2246.field_10124.method_9564());

        Dallage d = de(m.style);
        class_2561 annonce = class_2561.method_43470("✦ ")
                .method_10852(class_2561.method_43469("peon.msg.paved", p.method_7334().getName(),
                        class_2561.method_43471("peon.style." + d.cle())
                                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(d.teinte()))
                                        .method_10982(true))))
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xE8EDF2)));
        // NPC players are skipped; every other player on the server gets the announcement.
        for (class_3222 autre : p.field_13995.method_3760().method_14571())
            if (!PeonNpcs.isNpc(autre.method_5667())) autre.method_7353(annonce, false);

        // Sons et gerbe de particules pour fêter l'achat.
        p.method_17356(class_3417.field_26980, class_3419.field_15248, 1f, 1.1f);
        p.method_17356(class_3417.field_14709, class_3419.field_15248, 0.6f, 1.4f);
        w.method_14199(
                class_2398.field_11207, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 80, 6, 0.3, 6, 0.02);
    }
}
