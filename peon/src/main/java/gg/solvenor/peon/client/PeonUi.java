package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Typographie, palette et dessins partagés par les écrans du mod. */
@Environment(EnvType.CLIENT)
public final class PeonUi {
    /**
     * Le confort comme monnaie : combien de temps avant cet achat, au rythme de
     * cash actuel ; null si la réponse n'aurait aucun sens (assez de
     * cash, rythme quasi nul, ou attente au-delà d'un jour).
     */
    public static class_2561 attente(double cout) {
        double manque = cout - PeonClientState.cash;
        if (manque <= 0) return null;
        double cps = PeonClientState.cashPerSec();
        // Below 0.01 per second the wait would be huge or infinite, so no estimate is shown.
        if (cps <= 0.01) return null;
        // Rounding up never shows "0s" while something is still missing. Minutes are truncated: 45
        // gives "45s", 125 gives "2min", and 3725 gives "1h02".
        long secondes = (long) java.lang.Math.ceil(manque / cps);
        if (secondes > 86400) return null;
        String duree = secondes < 60 ? secondes + "s"
            : secondes < 3600 ? (secondes / 60) + "min"
            : (secondes / 3600) + "h" + String.format("%02d", (secondes % 3600) / 60);
        return class_2561.method_43469("peon.confort.dans", new Object[]{duree});
    }

    /** Palette. */
    public static final int GREEN = 0xFF1E8A6E, GOLD = 0xFFC77E1F, DIM = 0xFF8A8073,
        WHITE = 0xFF17242A, CREAM = 0xFFF2E9DA, INK = 0xFF17242A,
        TEAL = 0xFF2AA88C, ORANGE = 0xFFF25C2A, YELLOW = 0xFFF2B33D, LILAC = 0xFFB2A2E8, RED = 0xFFD64538;

    public static final int BRUN = 0xFF6B4708, BRUN_SOMBRE = 0xFF4A3005, PALE = 0xCCF5E3B8,
        NUGGET = 0xFFF7B722, NUGGET_DEEP = 0xFFE8890F;

    public static final int TAB_H = 22;

    private PeonUi() {}

    public static class_2561 t(String texte) {
        return class_2561.method_43470(texte).method_10862(FONT);
    }

    /** Traduction côté client d'une clé de langue. */
    public static String tr(String key, Object... args) {
        return class_1074.method_4662(key, args);
    }

    public static class_2561 big(String texte) {
        return class_2561.method_43470(texte).method_10862(TITLE);
    }

    public static class_2561 script(String texte) {
        return class_2561.method_43470(texte).method_10862(SCRIPT);
    }

    public static final class_2583 FONT = class_2583.field_24360.method_27704(class_2960.method_60655("peon", "smooth"));
    /** Police grasse. */
    public static final class_2960 FONT_BOLD_ID = class_2960.method_60655("peon", "bold");
    public static final class_2583 BOLD = class_2583.field_24360.method_27704(FONT_BOLD_ID);

    /** Copie du composant en police grasse. */
    public static class_2561 bold(class_2561 texte) {
        // The copy keeps the caller's component unchanged, and only the font is swapped, so colour
        // and other style attributes survive.
        return texte.method_27661().method_27694(style -> style.method_27704(FONT_BOLD_ID));
    }
    /** Police des titres. */
    public static final class_2583 TITLE = class_2583.field_24360.method_27704(class_2960.method_60655("peon", "title"));
    /** Police manuscrite. */
    public static final class_2583 SCRIPT = class_2583.field_24360.method_27704(class_2960.method_60655("peon", "script"));

    /** Manchette d'écran sur plaque de couleur d'accent. */
    public static void headline(class_332 ctx, class_327 tr, int x, int y, String label, int accent) {
        class_2561 b = big(label);
        // The plate starts 10 px below the text top and extends 6 px past each end, so it
        // underlines the lower half of the headline.
        PeonShaders.rrect(ctx, x - 6, y + 10, tr.method_27525(b) + 12, 14, 5, accent);
        ctx.method_51439(tr, b, x, y, INK, false);
    }

    /** Panneau jouet : ombre portée, contre-plaque d'encre, corps crème, embossage du haut. */
    public static void panel(class_332 ctx, int x, int y, int w, int h) {
        // The body is w - 3 by h - 3 so the ink plate offset by 3 px still ends inside w by h.
        // Draw order matters, because each layer covers the previous one.
        PeonShaders.shadow(ctx, x + 2, y + 4, w - 3, h - 3, 10, 5, 0x3317242A);
        PeonShaders.rrect(ctx, x + 3, y + 3, w - 3, h - 3, 10, INK);
        PeonShaders.rrect(ctx, x, y, w - 3, h - 3, 10, PeonUi.CREAM);
        PeonShaders.embossTop(ctx, x, y, w - 3, h - 3, 10);
    }

    /** Variante encre. */
    public static void inkCard(class_332 ctx, int x, int y, int w, int h) {
        PeonShaders.rrect(ctx, x, y, w, h, 10, INK);
    }

    /** Case d'item (ombre portée, fond clair, embossage rentrant). */
    public static void slot(class_332 ctx, int x, int y, int size) {
        PeonShaders.rrect(ctx, x + 1, y + 1, size, size, 4, 0x3017242A);
        PeonShaders.rrect(ctx, x, y, size, size, 4, 0xFFE4D9C6);
        PeonShaders.embossInset(ctx, x, y, size, size, 4);
    }

    /** Le corps de la chemise de dossier commence là. */
    public static int bodyY(int y) {
        return y + TAB_H;
    }

    /**
     * Chemise de dossier (onglets rétro) : languettes au-dessus du corps,
     * l'actif touchant le panneau. Renvoie l'onglet survolé (-1 sinon).
     */
    public static int folder(class_332 ctx, class_327 tr, int x, int y, int w, int h, String[] tabs,
                             int selected, int mouseX, int mouseY, int color, int colorDark) {
        final int tabH = TAB_H;
        int bodyY = bodyY(y);
        // h includes the tab strip, so only h - tabH belongs to the body.
        PeonShaders.shadow(ctx, x + 2, bodyY + 9, w, h - tabH, 14, 9, 0x9917242A);
        int hovered = -1;
        int tx = x + 14;
        for (int i = 0; i < tabs.length; i++) {
            // The 26 px padding leaves 13 px on each side of the label, matching the text offset
            // below.
            int tw = 26 + tr.method_27525(t(tabs[i]));
            // The hover area is inclusive and runs from the tab strip's top down to the body's top
            // edge, whether or not the tab is lowered.
            boolean hov = mouseX >= tx && mouseX <= tx + tw && mouseY >= y && mouseY <= bodyY;
            if (hov) hovered = i;
            boolean sel = i == selected;
            // Les languettes sont hautes et s'encastrent dans le front du corps ;
            // les inactives sont abaissées de 4 px.
            PeonShaders.rrect(ctx, tx, y + (sel ? 0 : 4), tw, tabH + 12, 8, sel ? color : colorDark, 0, 0, 0.1f);
            ctx.method_51439(tr, t(tabs[i]), tx + 13, y + 6 + (sel ? 0 : 4), sel ? CREAM : 0xCCF5E3B8, false);
            tx += tw + 6;
        }
        PeonShaders.stamp(ctx, x, bodyY, w, h - tabH, color);
        PeonShaders.vignette(ctx, x, bodyY, w, h - tabH, 12);
        return hovered;
    }

    /** Sous-titre librement placé, souligné d'une plaque translucide sous le texte. */
    public static void title(class_332 ctx, class_327 tr, int x, int y, String label) {
        int w = tr.method_27525(t(label));
        PeonShaders.rrect(ctx, x - 3, y + 5, w + 6, 6, 3, 0x66F2B33D);
        ctx.method_51439(tr, t(label), x, y, INK, false);
    }
}
