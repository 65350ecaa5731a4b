package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Moteur de layout pour l'UI PEON.
 *
 * <p>Dix outils, au lieu d'un placement x/y à la main dans chaque écran :
 * <ul>
 *   <li>{@link Stack} — empile des blocs verticalement (curseur interne), avec {@code take(h, gap)}.</li>
 *   <li>{@link #colW} / {@link #colX} — répartit N colonnes égales dans une largeur de contenu.</li>
 *   <li>{@link #label} — texte vertical-centré ; {@link #left} / {@link #right} — bord, centré.</li>
 *   <li>{@link #title} — titre de page avec repli sur le texte simple si trop large.</li>
 *   <li>{@link #badge} — capsule (compteurs, grades, chips sélectionnées).</li>
 *   <li>{@link #button} — bouton avec ombre, relief au survol et texte contrasté.</li>
 *   <li>{@link #iconButton} — cartel carré pour les barres de fenêtre.</li>
 *   <li>{@link #rowBg} — fond de rangée de liste (sélection, survol, arrondis).</li>
 *   <li>{@link #scrollbar} — curseur de défilement d'une liste.</li>
 *   <li>{@link #brighten} / {@link #mix} / {@link #luma} — mélange de couleurs.</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public final class PeonLayout {

    private PeonLayout() {
    }

    /** Marge intérieure standard. */
    public static final int PAD = 24;
    /** Hauteur d'une ligne de texte. */
    public static final int TEXT_H = 9;
    /** Hauteur standard d'une rangée de liste. */
    public static final int ROW_H = 30;
    /** Hauteur standard d'un bouton. */
    public static final int BTN_H = 22;
    /** Écart vertical standard entre deux blocs. */
    public static final int GAP = 8;

    /** Rayon de courbure des corps. */
    public static final int RADIUS = 10;
    /** Taille des cartels carrés. */
    public static final int BOX = 11;
    /** Décalage du titre par rapport au haut du corps. */
    public static final int TITLE_DY = 8;
    /** Position verticale du contenu après l'en-tête de page. */
    public static final int TITLE_BLOCK = 40;

    // ─── Palette ─────────────────────────────────────────────────────────
    /** Nuit profonde — fond, texte sur clair. */
    public static final int NAVY = 0xFF0D181E;
    /** Vert — accent par défaut des boutons. */
    public static final int GREEN = 0xFF5AE68C;
    /** Crème chaude — texte principal. */
    public static final int CREAM = 0xFFF2E9DA;
    /** Encre profonde — texte posé sur clair. */
    public static final int INK = 0xFF17242A;
    /** Or — titres de section. */
    public static final int GOLD = 0xFFF2B33D;

    /** Sarcelle. */
    public static final int TEAL = 0xFF2AA88C;
    /** Bordure discrète. */
    public static final int SUBTLE = 0x88C9D4D0;
    /** Texte pâle. */
    public static final int PALE = 0xCCF5E3B8;
    /** Remplissage panneau translucide. */
    public static final int PANEL_BG = 0x40000000;
    /** Remplissage case de grille translucide. */
    public static final int SLOT_BG = 0x26000000;

    // ─── Texte ───────────────────────────────────────────────────────────

    /** Y du titre dans un corps commençant à {@code bodyY}. */
    public static int titleY(int bodyY) {
        return bodyY + TITLE_DY;
    }

    /** Origine Y du contenu sous le titre. */
    public static int contentY(int bodyY) {
        return bodyY + TITLE_BLOCK;
    }

    /** Libellé centré dans {@code (x,y,w,h)}. */
    public static void label(class_332 ctx, class_327 tr, class_2561 t, int x, int y, int w, int h, int color) {
        // The text is centred on both axes and may overflow both sides equally when wider than w.
        // Vertically it sits at (h - TEXT_H) / 2 + 1, so h = 22 puts it 7 px down; the +1 lowers
        // the glyphs by one pixel.
        ctx.method_51439(tr, t, x + (w - tr.method_27525(t)) / 2, y + (h - TEXT_H) / 2 + 1, color, false);
    }

    /** Chaîne traduite centrée — {@link #label(class_332, class_327, class_2561, int, int, int, int, int)}. */
    public static void label(class_332 ctx, class_327 tr, String s, int x, int y, int w, int h, int color) {
        label(ctx, tr, PeonUi.t(s), x, y, w, h, color);
    }

    /** Libellé à gauche, vertical-centré dans une bande de hauteur {@code h}. */
    public static void left(class_332 ctx, class_327 tr, class_2561 t, int x, int y, int h, int color) {
        ctx.method_51439(tr, t, x, y + (h - TEXT_H) / 2 + 1, color, false);
    }

    /** Chaîne traduite à gauche — {@link #left(class_332, class_327, class_2561, int, int, int, int)}. */
    public static void left(class_332 ctx, class_327 tr, String s, int x, int y, int h, int color) {
        left(ctx, tr, PeonUi.t(s), x, y, h, color);
    }

    /** Libellé aligné à droite sur {@code rightX}, vertical-centré dans une bande de hauteur {@code h}. */
    public static void right(class_332 ctx, class_327 tr, class_2561 t, int rightX, int y, int h, int color) {
        // The text's right edge lands exactly on rightX, using the same vertical rule as label.
        ctx.method_51439(tr, t, rightX - tr.method_27525(t), y + (h - TEXT_H) / 2 + 1, color, false);
    }

    /** Chaîne traduite à droite — {@link #right(class_332, class_327, class_2561, int, int, int, int)}. */
    public static void right(class_332 ctx, class_327 tr, String s, int rightX, int y, int h, int color) {
        right(ctx, tr, PeonUi.t(s), rightX, y, h, color);
    }

    /** Titre de page en grand, avec repli sur le texte simple si trop large. */
    public static void title(class_332 ctx, class_327 tr, int x, int y, String label, int maxW, int color) {
        title(ctx, tr, x, y, PeonUi.big(label), maxW, color);
    }

    /** Variante avec un texte déjà mis en forme par l'appelant. */
    public static void title(class_332 ctx, class_327 tr, int x, int y, class_2561 label, int maxW, int color) {
        // When too wide, the plain string from getString() is drawn without the caller's styling,
        // 4 px lower than the styled title would be.
        if (tr.method_27525(label) > maxW) {
            ctx.method_51439(tr, PeonUi.t(label.getString()), x, y + 4, color, false);
        } else {
            ctx.method_51439(tr, label, x, y, color, false);
        }
    }

    /** Titre de section tout en capitales or, ancré à gauche. */
    public static void sectionHeader(class_332 ctx, class_327 tr, int x, int y, String label) {
        ctx.method_51439(tr, PeonUi.t("§6" + label.toUpperCase()), x, y, GOLD, false);
    }

    /** Capsule arrondie alignée à droite sur {@code rightX}, vertical-centrée dans {@code h} ; renvoie sa largeur. */
    public static int badge(class_332 ctx, class_327 tr, class_2561 t, int rightX, int y, int h, int color) {
        // Adds 10 px of padding on each side, and radius h / 2 makes round ends. The width is
        // returned so callers can place the next item to its left.
        int w = tr.method_27525(t) + 20;
        PeonShaders.rrect(ctx, rightX - w, y, w, h, h / 2f, 0x4D17242A);
        label(ctx, tr, t, rightX - w, y, w, h, color);
        return w;
    }

    /** Chaîne traduite — {@link #badge(class_332, class_327, class_2561, int, int, int, int)}. */
    public static int badge(class_332 ctx, class_327 tr, String s, int rightX, int y, int h, int color) {
        return badge(ctx, tr, PeonUi.t(s), rightX, y, h, color);
    }

    /** Le point {@code (mx,my)} est-il dans le rectangle, bords inclus ? */
    public static boolean hit(double mx, double my, int x, int y, int w, int h) {
        // Both edges count, so a rectangle answers for w + 1 by h + 1 pixels, and two abutting
        // rectangles both hit on their shared edge.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    // ─── Boutons & entrées ───────────────────────────────────────────────

    /**
     * Bouton : ombre, corps de la couleur d'accent (éclairci au survol), texte
     * encre ou crème selon la luminosité. Désactivé : accent terni vers le navy.
     */
    public static void button(class_332 ctx, class_327 tr, int x, int y, int w, int h, class_2561 label,
                              boolean hovered, boolean enabled, int accent) {
        if (w <= 0 || h <= 0) return;
        int base = enabled ? accent : mix(accent, NAVY, 0.62f);
        int lift = hovered && enabled ? 1 : 0; // le survol soulève le bouton
        // Corner radius is 30 % of the height, capped at 7: h = 22 gives 6.6.
        float ch = Math.min(7f, h * 0.3f);
        // The shadow is drawn first so the body covers it. On hover it drops 1 px while the body
        // rises 1 px, widening the gap by 2.
        PeonShaders.shadow(ctx, x + 1, y + 2 + lift, w - 3, h - 3, ch, 3.5f, 0x2E000000);
        int col = hovered && enabled ? brighten(base, 14) : base;
        // Body and label use w - 3 and h - 3, leaving 3 px on the right and bottom for the shadow.
        PeonShaders.key(ctx, x, y - lift, w - 3, h - 3, ch, col, true);
        // Text colour follows the colour actually drawn, after brightening, with a luma threshold
        // of 150 on a 0..255 scale.
        int tc = !enabled ? 0x99B9C6CC : luma(col) > 150 ? INK : CREAM;
        label(ctx, tr, PeonUi.bold(label), x, y - lift, w - 3, h - 3, tc);
    }

    /** Chaîne traduite — {@link #button(class_332, class_327, int, int, int, int, class_2561, boolean, boolean, int)}. */
    public static void button(class_332 ctx, class_327 tr, int x, int y, int w, int h, String s,
                              boolean hovered, boolean enabled, int accent) {
        button(ctx, tr, x, y, w, h, PeonUi.t(s), hovered, enabled, accent);
    }

    /** Variante rapide : accent vert activé. */
    public static void button(class_332 ctx, class_327 tr, int x, int y, int w, int h, String s, boolean hovered) {
        button(ctx, tr, x, y, w, h, PeonUi.t(s), hovered, true, GREEN);
    }

    /** Cartel carré pour un glyphe ; atténué hors survol. */
    public static void iconButton(class_332 ctx, class_327 tr, int x, int y, int s, String glyph,
                                  boolean hovered, int col) {
        // Radius is min(5, 0.28·s), so s = BOX gives about 3.1. When not hovered, alpha becomes (a
        // & 0x66) | 0x66, which is always 0x66 whatever col's alpha; RGB is kept.
        PeonShaders.key(ctx, x, y, s, s, Math.min(5f, s * 0.28f),
                hovered ? col : (col & 0x66FFFFFF) | 0x66000000, true);
        label(ctx, tr, PeonUi.bold(PeonUi.t(glyph)), x, y, s, s, hovered ? NAVY : CREAM);
    }

    // ─── Rangées & barres ────────────────────────────────────────────────

    /** Fond de rangée de liste arrondi : sélection contourée, survol éclairci. */
    public static void rowBg(class_332 ctx, int x, int y, int w, int h, boolean selected, boolean hovered) {
        PeonShaders.rrect(ctx, x, y, w, h, 9f,
                selected ? 0x55F7B722 : hovered ? 0x22FFFFFF : 0x26000000);
        if (selected) PeonShaders.outline(ctx, x, y, w, h, 9f, 1.2f, 0xAAF7B722);
    }

    /** Curseur de défilement vertical ; rien si tout est visible. */
    public static void scrollbar(class_332 ctx, int sx, int sy, int trackH, int total, int visible, int start) {
        if (total <= visible) return;
        // All values are in the same unit, and start is expected in 0..total - visible. For
        // example, total 40, visible 10 and trackH 100 give a 25 px thumb; start 30 gives pos 1,
        // so the thumb sits at sy + 75. The thumb is never shorter than 18 px.
        float frac = visible / (float) total;
        float pos = start / (float) Math.max(1, total - visible);
        float thumbH = Math.max(18f, trackH * frac);
        PeonShaders.rrect(ctx, sx, sy, 3, trackH, 1.5f, 0x33FFFFFF);
        PeonShaders.rrect(ctx, sx, sy + (trackH - thumbH) * pos, 3, thumbH, 1.5f, 0xAAF7B722);
    }

    /**
     * Empilable vertical : curseur interne portant la coordonnée Y courante du contenu
     * et la largeur de bloc. Chaque bloc est posé par {@link #take} (ou {@link #gap}
     * entre deux).
     */
    @Environment(EnvType.CLIENT)
    public static final class Stack {
        /**
         * Only y moves; x and w are kept for callers to read.
         */
        public int x, y, w;
        private int startY;

        /**
         * Records startY so used() measures from this point, and returns this for chaining.
         */
        public Stack reset(int x, int y, int w) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.startY = y;
            return this;
        }

        /** Pose un bloc de hauteur {@code h} sans gap ; renvoie son Y. */
        public int take(int h) {
            int r = y;
            y += h;
            return r;
        }

        /** Pose un bloc de hauteur {@code h} suivi d'un écart {@code g} ; renvoie son Y. */
        public int take(int h, int g) {
            int r = y;
            y += h + g;
            return r;
        }

        public void gap(int g) {
            y += g;
        }

        /** Hauteur totale posée depuis le {@link #reset}. */
        public int used() {
            return y - startY;
        }
    }

    /** Largeur d'une colonne quand {@code n} colonnes séparées par {@code gut} se partagent {@code totalW}. */
    public static int colW(int totalW, int gut, int n) {
        // Integer division drops the remainder, and n = 0 throws ArithmeticException. For example,
        // 101 wide with gut 8 and n 3 gives 28, so columns start at 0, 36 and 72, and the last
        // pixel stays unused.
        return (totalW - gut * (n - 1)) / n;
    }

    /** X gauche de la colonne {@code i} (répartition {@link #colW}). */
    public static int colX(int x, int totalW, int gut, int n, int i) {
        return x + i * (colW(totalW, gut, n) + gut);
    }

    // ─── Couleurs ────────────────────────────────────────────────────────

    static int brighten(int argb, int d) {
        // Adds d to each RGB channel, capped at 255, and keeps alpha.
        int r = Math.min(255, ((argb >> 16) & 0xFF) + d);
        int g = Math.min(255, ((argb >> 8) & 0xFF) + d);
        int b = Math.min(255, (argb & 0xFF) + d);
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    static int mix(int a, int b, float f) {
        // Blends every channel, alpha included: f = 0 gives a, and f = 1 gives b. The result is
        // truncated, so 90 mixed with 13 at 0.62 gives 42.
        int aa = (int) (((a >>> 24) & 0xFF) * (1 - f) + ((b >>> 24) & 0xFF) * f);
        int ar = (int) (((a >> 16) & 0xFF) * (1 - f) + ((b >> 16) & 0xFF) * f);
        int ag = (int) (((a >> 8) & 0xFF) * (1 - f) + ((b >> 8) & 0xFF) * f);
        int ab = (int) ((a & 0xFF) * (1 - f) + (b & 0xFF) * f);
        return (aa << 24) | (ar << 16) | (ag << 8) | ab;
    }

    static int luma(int argb) {
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // Integer luma with weights 299/587/114, giving 0 to 255; alpha is ignored.
        return (r * 299 + g * 587 + b * 114) / 1000;
    }
}
