package gg.solvenor.eyes.client.ui;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * =====================================================================
 *  KIT — la boîte à outils de TOUS les écrans.
 * =====================================================================
 *
 *  · Toutes les vues dessinent leurs BOUTONS, CARTES et ONGLETS avec
 *    les mêmes appels.
 *  · Les COULEURS de la palette sont ici, en ARGB.
 * =====================================================================
 */
@Environment(EnvType.CLIENT)
public final class Kit {

    private Kit() {
    }

    // ===========================================================================
    //  POLICE ET PALETTE
    // ===========================================================================

    static class_327 font() {
        // Looked up on every call rather than cached.
        return class_310.method_1551().field_1772;
    }

    public static final int TEXTE = 0xFFEAF2FF;    // le bleu très clair des étiquettes
    public static final int SOURD = 0xFF8FA8D8;    // les légendes en périwinkle
    public static final int ACCENT = 0xFF6FD3FF;
    public static final int ROUGE = 0xFFFF6B6B;
    public static final int VERT = 0xFF7CE38B;
    public static final int OR = 0xFFFFD56B;

    // Le voile sombre posé derrière l'écran.
    public static final int NUIT = 0xC8060B1C;

    /**
     * The toggle's fixed size; the height matches the 15-pixel BASCULE_ON texture.
     */
    public static final int BASCULE_L = 26;
    public static final int BASCULE_H = 15;

    // ===========================================================================
    //  PANNEAU ET CARTE
    // ===========================================================================

    public static void panneau(class_332 ctx, int x, int y, int w, int h) {
        // fond, puis son bord par-dessus
        Dui.neuf(ctx, Dui.FOND, x, y, w, h);
        // The same rectangle is drawn twice, and the border piece comes after the fill so it lands
        // on top.
        Dui.neuf(ctx, Dui.FOND_BORD, x, y, w, h);
    }

    public static void carte(class_332 ctx, int x, int y, int w, int h) {
        Dui.neuf(ctx, Dui.CARTE, x, y, w, h);
    }

    /**
     * Carte bleue.
     */
    public static void carteBleue(class_332 ctx, int x, int y, int w, int h) {
        Dui.neuf(ctx, Dui.CARTE_BLEUE, x, y, w, h);
    }

    /**
     * Carte rouge.
     */
    public static void carteRouge(class_332 ctx, int x, int y, int w, int h) {
        Dui.neuf(ctx, Dui.CARTE_ROUGE, x, y, w, h);
    }

    /**
     * Creuse un puits dans un fond déjà dessiné.
     */
    public static void creux(class_332 ctx, int x, int y, int w, int h) {
        Dui.neuf(ctx, Dui.CREUX, x, y, w, h);
    }

    /**
     * Panneau à CADRE : fond, puis cadre par-dessus.
     */
    public static void cadre(class_332 ctx, int x, int y, int w, int h) {
        Dui.neuf(ctx, Dui.FOND, x, y, w, h);
        Dui.neuf(ctx, Dui.CADRE, x, y, w, h);
    }

    // ===========================================================================
    //  BOUTONS
    // ===========================================================================

    /**
     * Genres de boutons D-UI.
     */
    @Environment(EnvType.CLIENT)
    public enum Genre {PRIMAIRE, SECOND, DANGER, OFF}

    /**
     * Un bouton : le fond selon le genre et le survol, puis son étiquette centrée.
     */
    public static void bouton(class_332 ctx, Genre g, int x, int y, int w, int h,
                              String label, boolean survol) {
        Dui.Piece p = switch (g) {
            case SECOND -> survol ? Dui.BOUTON_SECOND_HOVER : Dui.BOUTON_SECOND;
            case DANGER -> survol ? Dui.BOUTON_ROUGE_HOVER : Dui.BOUTON_ROUGE;
            // OFF ignores hover, so a disabled button never lights up.
            case OFF -> Dui.BOUTON_OFF;
            default -> survol ? Dui.BOUTON_HOVER : Dui.BOUTON_NORMAL;
        };
        Dui.neuf(ctx, p, x, y, w, h);

        // A null or empty label draws only the background, which boutonSymbole relies on.
        if (label == null || label.isEmpty()) {
            return;
        }
        // This leaves 4 pixels of padding on each side. (h - 8) / 2 centres an 8-pixel line of
        // text vertically.
        String s = tronque(label, w - 8);
        int c = g == Genre.OFF ? SOURD : TEXTE;
        // ombre portée sur tous les genres sauf SECOND
        ctx.method_51433(font(), s, x + (w - largeur(s)) / 2, y + (h - 8) / 2, c, g != Genre.SECOND);
    }

    /**
     * Un bouton-SYMBOLE : la même pièce qu'un bouton, et le symbole par-dessus.
     */
    public static void boutonSymbole(class_332 ctx, Genre g, int x, int y, int taille,
                                     Dui.Piece sym, boolean survol) {
        bouton(ctx, g, x, y, taille, taille, "", survol);
        // The symbol is 6 pixels smaller than the button, and at least 6. A 20 button gets a 14
        // symbol at offset 3. Below 6, the symbol outgrows the button and the offset turns
        // negative.
        int s = Math.max(6, taille - 6);
        Dui.image(ctx, sym, x + (taille - s) / 2, y + (taille - s) / 2, s, s);
    }

    // ===========================================================================
    //  ONGLETS, JAUGES, INTERRUPTEURS
    // ===========================================================================

    /**
     * Une languette. Choisie = texte clair avec ombre.
     */
    public static void onglet(class_332 ctx, int x, int y, int w, int h, String label,
                              boolean choisi, boolean survol) {
        // Selected wins over hover.
        Dui.neuf(ctx, choisi ? Dui.ONGLET_NORMAL : survol ? Dui.ONGLET_HOVER : Dui.ONGLET_OFF,
                x, y, w, h);
        String s = tronque(label, w - 8);
        ctx.method_51433(font(), s, x + (w - largeur(s)) / 2, y + (h - 8) / 2,
                choisi ? TEXTE : SOURD, choisi);
    }

    /**
     * Une barre de progression.
     */
    public static void jauge(class_332 ctx, int x, int y, int w, int h, double part) {
        Dui.neuf(ctx, Dui.PROGRES_VIDE, x, y, w, h);
        // part is clamped to 0..1. NaN passes the clamp, rounds to 0 and draws no fill.
        double p = Math.max(0, Math.min(1, part));
        // The fill sits 1 pixel inside the track, so w = 102 and part 0.25 give 25 pixels. A fill
        // under half a pixel draws nothing.
        int rempli = (int) Math.round((w - 2) * p);
        if (rempli <= 0) {
            return;
        }
        // A non-zero fill is at least 2 wide and 1 high, so the smallest progress stays visible.
        Dui.neuf(ctx, Dui.PROGRES_PLEIN, x + 1, y + 1, Math.max(2, rempli), Math.max(1, h - 2));
    }

    /**
     * Un interrupteur : le fond selon l'état, et une bille à gauche (éteint) ou à droite (allumé).
     */
    public static void bascule(class_332 ctx, int x, int y, boolean on) {
        Dui.neuf(ctx, on ? Dui.BASCULE_ON : Dui.BOUTON_OFF, x, y, BASCULE_L, BASCULE_H);
        // la bille : claire allumé, sourde éteint.
        int cx = on ? x + BASCULE_L - 9 : x + 4;
        // The knob is 5×7 pixels, at x + 4 when off and x + 17 when on, 4 pixels from the top and
        // bottom.
        ctx.method_25294(cx, y + 4, cx + 5, y + BASCULE_H - 4, on ? TEXTE : SOURD);
    }

    /**
     * Une case à cocher nue : vide, ou cochée.
     */
    public static void coche(class_332 ctx, int x, int y, boolean on) {
        // Always drawn 12×12, whatever the source size.
        Dui.image(ctx, on ? Dui.COCHE_ON : Dui.COCHE_OFF, x, y, 12, 12);
    }

    // ===========================================================================
    //  TEXTE
    // ===========================================================================

    public static void texte(class_332 ctx, String s, int x, int y, int c) {
        ctx.method_51433(font(), s, x, y, c, false);
    }

    public static void texteOmbre(class_332 ctx, String s, int x, int y, int c) {
        ctx.method_51433(font(), s, x, y, c, true);
    }

    public static void texteDroite(class_332 ctx, String s, int xDroite, int y, int c) {
        ctx.method_51433(font(), s, xDroite - largeur(s), y, c, false);
    }

    public static void texteCentre(class_332 ctx, String s, int cx, int y, int c) {
        // Integer halving puts odd-width text half a pixel left of centre.
        ctx.method_51433(font(), s, cx - largeur(s) / 2, y, c, false);
    }

    public static int largeur(String s) {
        return font().method_1727(s);
    }

    /**
     * Coupe un texte trop long avec « … » au lieu de le laisser déborder.
     */
    public static String tronque(String s, int w) {
        if (s == null) {
            return "";
        }
        // Text that fits comes back unchanged.
        if (largeur(s) <= w) {
            return s;
        }
        // Trimmed to leave room for the ellipsis. If w is narrower than the ellipsis itself, the
        // result is just "…", which can still overflow.
        return font().method_27523(s, Math.max(0, w - largeur("\u2026"))) + "\u2026";
    }

    /**
     * Vrai si la souris est dans le rectangle donné.
     */
    public static boolean dans(double mx, double my, int x, int y, int w, int h) {
        // Half-open: the right and bottom edges are outside, so two touching rectangles never both
        // match.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    // ===========================================================================
    //  FORMATAGE
    // ===========================================================================

    /**
     * 34120 -> "34.1k", pour que les gros compteurs tiennent.
     */
    public static String nombre(long n) {
        // Everything under 10 000, negatives included, is printed in full.
        if (n < 10_000) {
            return Long.toString(n);
        }
        if (n < 1_000_000) {
            // 34 120 becomes "34.1k". Locale.ROOT keeps the decimal point whatever the user's
            // language.
            return String.format(Locale.ROOT, "%.1fk", n / 1000.0);
        }
        return String.format(Locale.ROOT, "%.2fM", n / 1_000_000.0);
    }

    /**
     * Un débit en paquets/s : en dessous de 0.05 on dit « – » plutôt qu'un chiffre.
     */
    public static String debit(float parS) {
        // Under 0.05 shows a dash. 3.46 shows "3.5", and 12.5 rounds to "13".
        if (parS < 0.05f) {
            return "\u2013";
        }
        if (parS < 10f) {
            return String.format(Locale.ROOT, "%.1f", parS);
        }
        // NaN fails both tests above and prints as "0".
        return Integer.toString(Math.round(parS));
    }

    /**
     * Ancienneté d'un instant.
     */
    public static String age(long temps) {
        // temps is in epoch milliseconds, and a future instant clamps to 0 s. Each unit is
        // floored, so 3599 s reads "59 min" and 7200 s reads "2 h".
        long s = Math.max(0, (System.currentTimeMillis() - temps) / 1000);
        if (s < 60) {
            return s + " s";
        }
        if (s < 3600) {
            return (s / 60) + " min";
        }
        return (s / 3600) + " h";
    }
}
