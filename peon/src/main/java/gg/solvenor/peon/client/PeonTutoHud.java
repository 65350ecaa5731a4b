/*
 * Draws the tutorial overlay each frame through rendre: a timed reveal card near the upper-middle
 * of the screen, then, while a step is active, a step panel at the top right and a compass mark
 * around the screen centre. Other code sets the shared static state: etape, fait, combien and
 * cible describe the current step, and revelation or oublie start or clear the card. rendre always
 * calls bascule first, so the card shows even when no step is active. The panel height comes from
 * the number of wrapped lines, and the progress bar and labels are placed from the bottom of the
 * panel.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonTuto;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/** Encadré d'étape du tuto à droite de l'écran, bascule de révélation au centre, et boussole vers la cible. */
@Environment(EnvType.CLIENT)
public final class PeonTutoHud {
    private PeonTutoHud() {}

    /** Étape courante (0-based) ; -1 = aucune. */
    public static int etape = -1;
    /**
     * Progress within the step, read against combien; it only shows as a bar and a "fait /
     * combien" label when combien is above 1.
     */
    public static int fait = 0;
    public static int combien = 0;
    /** Position de bloc cible (compactée) pour la boussole ; MIN_VALUE = aucune. */
    public static long cible = Long.MIN_VALUE;

    public static boolean actif() {
        // Any index outside 0..NB-1, including the -1 default, hides the panel and the compass.
        return etape >= 0 && etape < PeonTuto.NB;
    }

    // ---- Bascule de révélation ----
    private static String revelCle = null;
    private static String revelAvant = "", revelApres = "";
    private static boolean revelBride = false;
    private static long revelA = 0;
    private static final long DUREE = 5000L;

    /**
     * Replaces any card being shown and restarts its DUREE-long timer from now; bride swaps the
     * caption key and colour in bascule.
     */
    public static void revelation(String cle, String avant, String apres, boolean bride) {
        revelCle = cle;
        revelAvant = avant;
        revelApres = apres;
        revelBride = bride;
        revelA = System.currentTimeMillis();
    }

    /**
     * Clearing the key makes bascule return at once, so the card vanishes without fading out.
     */
    public static void oublie() {
        revelCle = null;
    }

    // ---- Rendu ----

    private static final float ECH = 0.85f;
    private static final int PAS = 9;

    public static void rendre(class_332 ctx, class_310 mc) {
        bascule(ctx, mc);
        if (!actif()) return;
        PeonTuto.Etape step = PeonTuto.ETAPES[etape];
        int w = 200;
        // For example, (200 - 14) / 0.85 = 218 unscaled pixels, which come out to about 186 px at
        // scale 0.85 and fit the 7 px margins on each side.
        int util = (int) ((w - 14) / ECH); // largeur utile du retour à la ligne (14 px de marge), texte réduit à ECH
        List<class_5481> comment = mc.field_1772.method_1728(class_2561.method_43471("peon.tuto." + step.cle() + "_d"), util);
        List<class_5481> pourquoi = mc.field_1772.method_1728(class_2561.method_43471("peon.tuto." + step.cle() + "_w"), util);
        int lignes = comment.size() + pourquoi.size();
        // 34 px of header and spacing, 9 px per wrapped line and 20 px for the bar and footer; 3 +
        // 2 lines gives 34 + 45 + 20 = 99 px.
        int h = 34 + lignes * PAS + 20;
        int x = ctx.method_51421() - w - 6;
        int y = 6;
        PeonSobre.panneau(ctx, x, y, w, h);
        PeonCadre.equerres(ctx, x, y, w, h, 0xFFF7BD57);
        class_2561 rang = class_2561.method_43470((etape + 1) + " / " + PeonTuto.NB);
        // The width is multiplied by the same 0.8 used to draw the text, so the label ends 6 px
        // from the right edge.
        petit(ctx, mc, rang, x + w - 6 - (int)(mc.field_1772.method_27525(rang) * 0.8f), y + 6, 0.8f, 0xFFB7A7C8);
        PeonCadre.losange(ctx, x + 7, y + 7, 0xFFF7BD57);
        ctx.method_51439(mc.field_1772, PeonUi.bold(class_2561.method_43471("peon.tuto." + step.cle())),
            x + 17, y + 6, 0xFFFFD98A, false);
        int ly = y + 20;
        for (class_5481 phrase : comment) {
            ligne(ctx, mc, phrase, x + 7, ly, 0xFFFFEDBD);
            ly += PAS;
        }
        // Gap of 2 px between the description and the "why" paragraph.
        ly += 2;
        for (class_5481 phrase : pourquoi) {
            ligne(ctx, mc, phrase, x + 7, ly, 0xFF9A8FB0);
            ly += PAS;
        }
        // Jauge de progression « xx sur yy » de l'étape.
        double part = combien > 1 ? (double) fait / combien : 0;
        PeonSobre.jauge(ctx, x + 7, y + h - 21, w - 14, 4, part);
        if (combien > 1) {
            class_2561 compte = class_2561.method_43470(fait + " / " + combien);
            petit(ctx, mc, compte, x + w - 7 - (int)(mc.field_1772.method_27525(compte) * 0.8f), y + h - 14, 0.8f, 0xFFF7BD57);
        }
        // The hint sits at the bottom left, on the same row as the count, which is right-aligned.
        petit(ctx, mc, class_2561.method_43471("peon.tuto." + step.cle() + "_p"), x + 7, y + h - 14, 0.8f, 0xFFB8862E);
        fleche(ctx, mc);
    }

    private static void ligne(class_332 ctx, class_310 mc, class_5481 texte, int x, int y, int couleur) {
        // Push, translate, scale and pop: the text is scaled around its own top-left corner, and
        // the matrix state is left as it was found.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0.0f);
        ctx.method_51448().method_22905(ECH, ECH, 1f);
        ctx.method_51430(mc.field_1772, texte, 0, 0, couleur, false);
        ctx.method_51448().method_22909();
    }

    /** Texte simple mis à l'échelle ech. */
    private static void petit(class_332 ctx, class_310 mc, class_2561 texte, int x, int y, float ech, int couleur) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0.0f);
        ctx.method_51448().method_22905(ech, ech, 1f);
        ctx.method_51439(mc.field_1772, texte, 0, 0, couleur, false);
        ctx.method_51448().method_22909();
    }

    /** Carte de révélation centrale : apparition/maintien/disparition sur DUREE ms. */
    private static void bascule(class_332 ctx, class_310 mc) {
        if (revelCle == null) return;
        long age = System.currentTimeMillis() - revelA;
        // Once the card has expired, the key is cleared so later frames skip all of this work.
        if (age > DUREE) {
            revelCle = null;
            return;
        }
        // Fades in over 250 ms and out over the last 500 ms: at 100 ms alpha is 0.4, at 4750 ms it
        // is 0.5, and in between it stays at 1.
        float alpha = Math.min(1f, Math.min(age / 250f, (DUREE - age) / 500f));
        boolean fin = "fin".equals(revelCle);
        int w = fin ? 300 : 230;
        int h = fin ? 84 : 66;
        int x = (ctx.method_51421() - w) / 2;
        int y = ctx.method_51443() / 3 - h / 2;
        // Alpha never falls below 4/255; it is shifted into the top byte and OR'ed with each
        // 0xRRGGBB colour below.
        int op = Math.max(4, (int)(alpha * 255)) << 24;
        PeonSobre.panneau(ctx, x, y, w, h);
        PeonCadre.equerres(ctx, x, y, w, h, op | 0xF7BD57);
        class_2561 t = class_2561.method_43471("peon.revel." + revelCle);
        int lt = (int)(mc.field_1772.method_27525(t) * 1.3f);
        grand(ctx, mc, PeonUi.bold(t), x + (w - lt) / 2, y + 8, 1.3f, op | 0xFFD98A);
        if (fin) {
            // Bilan de fin en trois lignes, la dernière en or.
            for (int i = 0; i < 3; i++) {
                petit(ctx, mc, class_2561.method_43471("peon.revel.fin." + (i + 1)),
                    x + 14, y + 32 + i * 14, 0.95f, op | (i == 2 ? 0xF7BD57 : 0xFFEDBD));
            }
        } else {
            // Bascule avant → après
            int ya = y + 30;
            int la = mc.field_1772.method_1727(revelAvant);
            int lb = (int)(mc.field_1772.method_1727(revelApres) * 2.0f);
            int total = la + 22 + lb;
            // Centres the whole "before, arrow, after" row: la, a 22 px gap holding the arrow,
            // then the after text at double size.
            int xa = x + (w - total) / 2;
            grand(ctx, mc, class_2561.method_43470(revelAvant), xa, ya + 7, 1.0f, op | 0x9A8FB0);
            pointe(ctx, xa + la + 8, ya + 4, op | 0xB8862E);
            grand(ctx, mc, PeonUi.bold(class_2561.method_43470(revelApres)), xa + la + 22, ya, 2.0f, op | 0xF7BD57);
            petit(ctx, mc, class_2561.method_43471("peon.revel." + (revelBride ? "bride" : revelCle + ".sous")),
                x + 14, y + h - 16, 0.9f, op | (revelBride ? 0xE77E66 : 0xFFEDBD));
        }
    }

    /** Flèche « → » tracée pixel à pixel. */
    private static void pointe(class_332 ctx, int x, int y, int couleur) {
        // Column i runs from y+i to y+10-i, so the five columns are 10, 8, 6, 4 and 2 px tall and
        // form a right-pointing triangle.
        for (int i = 0; i < 5; i++) ctx.method_25294(x + i, y + i, x + i + 1, y + 10 - i, couleur);
    }

    private static void grand(class_332 ctx, class_310 mc, class_2561 texte, int x, int y, float ech, int couleur) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0.0f);
        ctx.method_51448().method_22905(ech, ech, 1f);
        ctx.method_51439(mc.field_1772, texte, 0, 0, couleur, false);
        ctx.method_51448().method_22909();
    }

    /** Boussole : flèche autour de la croix du centre, pointée vers la cible. */
    private static void fleche(class_332 ctx, class_310 mc) {
        if (cible == Long.MIN_VALUE || mc.field_1724 == null) return;
        class_2338 pos = class_2338.method_10092(cible);
        class_243 moi = mc.field_1724.method_19538();
        double dx = pos.method_10263() + 0.5 - moi.field_1352;
        double dz = pos.method_10260() + 0.5 - moi.field_1350;
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Only horizontal distance counts, so a target straight above or below the player hides
        // the mark.
        if (dist < 3.5) return; // déjà dessus
        // Minecraft yaw 0 faces +Z; a target due +Z gives atan2 = 90°, and subtracting 90 brings
        // it to 0.
        double capCible = Math.toDegrees(Math.atan2(dz, dx)) - 90.0; // yaw de caméra Minecraft
        double delta = Math.toRadians(capCible - mc.field_1724.method_36454());
        // Ne montrer la flèche que si la cible est hors champ approximatif
        double ecart = Math.abs(Math.toDegrees(delta)) % 360;
        // Folds the gap into 0..180; for example, a delta of -370° gives 10°, which is under 15,
        // so nothing is drawn.
        if (ecart > 180) ecart = 360 - ecart;
        if (ecart < 15) return;
        int cx = ctx.method_51421() / 2;
        int cy = ctx.method_51443() / 2;
        int r = 42;
        // A delta of 0 puts the mark 42 px above the centre, and 90° puts it 42 px to the right.
        int fx = cx + (int)(Math.sin(delta) * r);
        int fy = cy - (int)(Math.cos(delta) * r);
        int t = dist > 30 ? 2 : 1; // taille selon la distance
        for (int k = -t; k <= t; k++) {
            for (int j = -t; j <= t; j++) {
                // Keeps the cells where |k|+|j| ≤ t: 5 cells of 3×3 px form a small diamond, or 13
                // when the target is over 30 blocks away.
                if (Math.abs(k) + Math.abs(j) <= t) ctx.method_25294(fx + k * 3 - 1, fy + j * 3 - 1, fx + k * 3 + 2, fy + j * 3 + 2, 0xFFF7BD57);
            }
        }
        ctx.method_25294(fx - 1, fy - 1, fx + 2, fy + 2, 0xFFFFD98A); // point central
    }
}
