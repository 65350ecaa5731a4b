package gg.solvenor.peon.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

/**
 * Le <b>décor</b> du menu principal : fond animé, logo, signature, socle et
 * rendu des boutons avec leur animation d'entrée.
 */
@Environment(EnvType.CLIENT)
public final class PeonMenu {
    private PeonMenu() {
    }

    /** L'adresse du serveur, surchargeable par la propriété {@code peon.serveur}. */
    public static final String ADRESSE = System.getProperty("peon.serveur", "203.0.113.10:25595");

    // ─── Textures ────────────────────────────────────────────────────────

    private static final class_2960 FOND = class_2960.method_60655("peon",
            "textures/gui/menu_fond.png");
    private static final class_2960 KEE = class_2960.method_60655("peon",
            "textures/gui/menu_kee.png");
    private static final class_2960 HALO = class_2960.method_60655("peon",
            "textures/gui/menu_halo.png");

    /** Le sceau du studio. */
    private static final class_2960 ECHELON = class_2960.method_60655("peon",
            "textures/gui/echelon.png");

    /** Les 30 images de l'animation du logo. */
    private static final int LOGO_IMAGES = 30;
    /** Le logo, en millisecondes par image. */
    private static final long LOGO_MS = 55L;
    /** Sa taille native. */
    private static final int LOGO_L = 512;
    private static final int LOGO_H = 333;

    private static final class_2960[] LOGO = new class_2960[LOGO_IMAGES];
    static {
        for (int i = 0; i < LOGO_IMAGES; i++) {
            LOGO[i] = class_2960.method_60655("peon",
                    String.format("textures/gui/logo/l_%02d.png", i));
        }
    }

    // ─── Fond ────────────────────────────────────────────────────────────

    /** Repère de l'image de fond, 1920×1080. */
    private static final int REF_L = 1920;
    private static final int REF_H = 1080;
    private static final int KEE_X = 470;
    private static final int KEE_Y = 0;
    private static final int KEE_L = 570;
    private static final int KEE_H = 510;

    /** Position de la lampe dans le repère. */
    private static final int LAMPE_X = 685;
    private static final int LAMPE_Y = 83;
    private static final int HALO_TAILLE = 256;

    private static final boolean ANCIEN_FOND = false;

    private static final long DEPART = System.currentTimeMillis();

    // ─── Socle et boutons ────────────────────────────────────────────────

    private static int socleX;
    private static int socleY;
    private static int socleL;
    private static int socleH;
    /** Limite basse du logo, en px écran. */
    private static int plafond = 9999;
    /** Ordre d'enregistrement des boutons, pour échelonner leur entrée. */
    private static final List<class_339> ORDRE = new ArrayList<>();
    private static long ouvertA = System.currentTimeMillis();
    private static class_339 primaire;

    /** Secondes écoulées depuis le chargement de la classe. */
    private static double t() {
        return (System.currentTimeMillis() - DEPART) / 1000.0;
    }

    private static void melange() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }

    /**
     * Le fond (zoom et dérive lents, assombri), le logo et la signature.
     */
    public static void fond(class_332 ctx, int largeur, int hauteur) {
        double t = t();
        // The larger ratio makes the image cover both dimensions, for example 960×600 gives
        // max(0.5, 0.556). The zoom then breathes between 1.055 and 1.085 of that over 48 s,
        // leaving margin for the drift.
        double couvre = Math.max(largeur / (double) REF_L, hauteur / (double) REF_H);
        double zoom = couvre * (1.07 + 0.015 * Math.sin(t * Math.PI * 2.0 / 48.0));
        int dw = (int) Math.ceil(REF_L * zoom);
        int dh = (int) Math.ceil(REF_H * zoom);
        // The drift is capped by the overflow on each axis (at most 18 px on X, and 0.3·margin up
        // to 12 px on Y), so no screen edge is ever uncovered. The 0.55 shift favours the lower
        // part of the image.
        double margeX = Math.max(0.0, (dw - largeur) / 2.0);
        double margeY = Math.max(0.0, (dh - hauteur) / 2.0);
        int x = (int) ((largeur - dw) / 2.0 + Math.sin(t * Math.PI * 2.0 / 61.0) * Math.min(margeX, 18.0));
        int y = (int) ((hauteur - dh) / 2.0 + margeY * 0.55
                + Math.cos(t * Math.PI * 2.0 / 73.0) * Math.min(margeY * 0.3, 12.0));
        ctx.method_25293(FOND, x, y, dw, dh, 0f, 0f, REF_L, REF_H, REF_L, REF_H);
        ctx.method_25294(0, 0, largeur, hauteur, 0x59000000);

        logo(ctx, largeur, hauteur);
        signature(ctx, largeur, hauteur);
    }

    /** Le bas du logo (en px écran). */
    public static int basDuLogo(int largeur, int hauteur) {
        int[] r = cadreLogo(largeur, hauteur);
        return r[1] + r[3];
    }

    /**
     * Emboîte l'image dans le cadre (ratio gardé, centrée) sans dépasser le
     * plafond (cf. {@link #plafondLogo}).
     */
    private static int[] cadreLogo(int largeur, int hauteur) {
        // The logo starts at 5 % of the height, is min(280, 46 % of width) wide, and keeps the
        // 512:333 ratio, so 280 gives 182 high. Above the ceiling the height is capped at no less
        // than 24 and the width is recomputed. For example, y 20 and plafond 150 give 130×199.
        int y = (int) (hauteur * 0.05);
        int l = Math.min(280, (int) (largeur * 0.46));
        int h = l * LOGO_H / LOGO_L;
        int dispo = Math.max(24, plafond - y);
        if (h > dispo) {
            h = dispo;
            l = h * LOGO_L / LOGO_H;
        }
        return new int[]{(largeur - l) / 2, y, l, h};
    }

    private static void logo(class_332 ctx, int largeur, int hauteur) {
        int[] r = cadreLogo(largeur, hauteur);
        int x = r[0], y = r[1], l = r[2], h = r[3];

        // Image courante de l'animation : LOGO_MS par image.
        int i = (int) (System.currentTimeMillis() / LOGO_MS % LOGO_IMAGES);
        melange();
        ctx.method_25293(LOGO[i], x, y, l, h, 0f, 0f, LOGO_L, LOGO_H, LOGO_L, LOGO_H);
        ctx.method_51452();
    }

    /** Notre signature, tout en bas du menu : le sceau, et notre nom. */
    private static void signature(class_332 ctx, int largeur, int hauteur) {
        class_310 mc = class_310.method_1551();
        class_2561 nom = class_2561.method_43471("peon.menu.studio");

        int lt = mc.field_1772.method_27525(nom);
        int icone = 16;
        int total = icone + 5 + lt;
        // The seal (16 px), a 5 px gap and the name are centred together 16 px above the bottom.
        int x = (largeur - total) / 2;
        int y = hauteur - 16;

        melange();
        ctx.method_25293(ECHELON, x, y, icone, icone, 0f, 0f, 256, 256, 256, 256);
        ctx.method_51452();

        ctx.method_27535(mc.field_1772, nom, x + icone + 5, y + 4, 0xFFB9C2CE);
    }

    /** Grains de poussière qui montent, visibles près de la lampe. */
    private static void poussiere(class_332 ctx, int ox, int oy, double zoom, double t) {
        for (int i = 0; i < 28; i++) {
            double a = i * 127.1 % 1.0;
            double b = i * 311.7 % 1.0;
            double c = i * 74.3 % 1.0;
            double px = 495.0 + a * 520.0;
            double vitesse = 9.0 + c * 14.0;
            double py = REF_H - (t * vitesse + b * REF_H) % 1200.0 + 60.0;
            px += Math.sin(t * 0.6 + i) * 11.0;
            double d = Math.hypot(px - LAMPE_X, py - LAMPE_Y);
            double vu = Math.max(0.0, 1.0 - d / 620.0);
            if (!(vu <= 0.04)) {
                int alpha = (int) (vu * vu * 150.0 * (0.5 + 0.5 * Math.sin(t * 1.7 + i * 2.1)));
                if (alpha >= 6) {
                    int sx = ox + (int) (px * zoom);
                    int sy = oy + (int) (py * zoom);
                    int taille = c > 0.72 ? 2 : 1;
                    ctx.method_25294(sx, sy, sx + taille, sy + taille, alpha << 24 | 0xFFE6B4);
                }
            }
        }
    }

    /** Libère les textures du menu. */
    public static void liberer() {
        class_310 mc = class_310.method_1551();
        if (mc.method_1531() == null) {
            return;
        }
        mc.method_1531().method_4615(FOND);
        mc.method_1531().method_4615(KEE);
        mc.method_1531().method_4615(HALO);
        mc.method_1531().method_4615(ECHELON);
        for (class_2960 id : LOGO) {
            mc.method_1531().method_4615(id);
        }
    }

    /** Fixe la limite basse du logo (au moins 24 px). */
    public static void plafondLogo(int h) {
        plafond = Math.max(24, h);
    }

    /** Réinitialise l'animation d'entrée des boutons. */
    public static void rouvre() {
        // This clears the order, so buttons must be registered again afterwards or they skip the
        // entry animation.
        ORDRE.clear();
        ouvertA = System.currentTimeMillis();
    }

    /** Enregistre un bouton dans l'ordre d'entrée ; le renvoie. */
    public static class_339 enregistre(class_339 w) {
        ORDRE.add(w);
        return w;
    }

    public static void poseSocle(int x, int y, int l, int h) {
        socleX = x;
        socleY = y;
        socleL = l;
        socleH = h;
    }

    /** Le panneau sous les boutons, s'il a été posé. */
    public static void socle(class_332 ctx) {
        // A width of 0, the static default, means poseSocle has not run yet.
        if (socleL <= 0) {
            return;
        }
        melange();
        PeonKit.panneau(ctx, socleX, socleY, socleL, socleH);
        PeonDui.neuf(ctx, PeonDui.CADRE, socleX, socleY, socleL, socleH);
        ctx.method_51452();
    }

    public static void marquerPrimaire(class_339 w) {
        primaire = w;
    }

    /** Décalage vertical et opacité d'entrée d'un bouton, échelonnés selon son rang. */
    private static float[] entree(class_339 w) {
        int i = ORDRE.indexOf(w);
        // A button that was never registered is drawn immediately in its final state.
        if (i < 0) {
            return new float[]{0.0F, 1.0F};
        }
        // Each rank starts 80 ms after the previous one and animates for 220 ms with a cubic
        // ease-out, from 10 px lower and transparent to in place and opaque. For example, rank 2
        // at 200 ms gets p ≈ 0.45 and an offset of about 5.5 px.
        double t = (System.currentTimeMillis() - ouvertA) / 1000.0 - i * 0.08;
        if (t <= 0.0) {
            return new float[]{10.0F, 0.0F};
        }
        if (t >= 0.22) {
            return new float[]{0.0F, 1.0F};
        }
        double p = t / 0.22;
        p = 1.0 - Math.pow(1.0 - p, 3.0);
        return new float[]{(float) ((1.0 - p) * 10.0), (float) p};
    }

    /** Dessine un bouton du menu ; le primaire pulse doucement hors survol. */
    public static void bouton(class_332 ctx, class_310 mc, class_339 w) {
        // Hover counts only when field_22763 is set, so an inactive button never shows hover art.
        boolean survol = w.method_25367() && w.field_22763;
        float[] e = entree(w);
        if (e[1] <= 0.01F) {
            return;
        }
        // The push and pop must stay paired so the entry offset does not move later draws.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0.0F, e[0], 0.0F);
        melange();
        // The shader alpha fades the frame. It is reset to 1 before the text, which fades through
        // its own colour instead.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, e[1]);
        PeonDui.Piece p;
        if (w == primaire) {
            p = survol ? PeonDui.OR_HOVER : PeonDui.OR_NORMAL;
        } else if (!w.field_22763) {
            p = PeonDui.GRIS;
        } else {
            p = survol ? PeonDui.CASE_SURVOL : PeonDui.CARTE;
        }
        PeonDui.neuf(ctx, p, w.method_46426(), w.method_46427(), w.method_25368(), w.method_25364());
        ctx.method_51452();
        if (w == primaire && !survol) {
            // The pulse overlay's alpha swings between 0 and 0.36 every 3 s, scaled by the entry
            // opacity.
            float k = (float) (0.18 + 0.18 * Math.sin(t() * Math.PI * 2.0 / 3.0));
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, k * e[1]);
            PeonDui.neuf(ctx, PeonDui.OR_HOVER, w.method_46426(), w.method_46427(), w.method_25368(), w.method_25364());
            ctx.method_51452();
        }
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        class_2561 t = PeonUi.bold(w.method_25369());
        int lt = mc.field_1772.method_27525(t);
        int couleur = !w.field_22763 ? 0xFF9A8FB0 : w == primaire ? 0xFFF4FBF5 : survol ? 0xFFFFF3D6 : 0xFFFFEDBD;
        // Replaces the colour's alpha byte with the entry opacity, so 0.5 gives 127.
        couleur = Math.max(4, (int) (255.0F * e[1])) << 24 | couleur & 0xFFFFFF;
        ctx.method_51439(mc.field_1772, t, w.method_46426() + (w.method_25368() - lt) / 2,
                w.method_46427() + (w.method_25364() - 8) / 2, couleur, false);
        ctx.method_51448().method_22909();
    }

}
