package gg.solvenor.peon.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5944;

import org.joml.Matrix4f;

/**
 * Shaders custom du Peon — ombres, bordures, grain, reliefs.
 * Une seule primitive (rectangle arrondi SDF), core shader {@code peon_rrect}.
 */
@Environment(EnvType.CLIENT)
public final class PeonShaders {
    private PeonShaders() {}

    /**
     * Stays null until the core shader registration callback hands over the loaded program; every
     * draw checks for null and draws nothing until then.
     */
    public static class_5944 RRECT;

    public static void init() {
        // The vertex format registered here is also the one used to build the quad in the full
        // rrect overload, so the two must change together.
        CoreShaderRegistrationCallback.EVENT.register(ctx ->
                ctx.register(class_2960.method_60655("peon", "peon_rrect"), class_290.field_1575, sp -> RRECT = sp));
    }

    /** Rectangle arrondi de taille {w,h}. {@code soft} = flou d'ombre (0 = net), {@code border} = épaisseur d'un liseré. */
    public static void rrect(class_332 ctx, float x, float y, float w, float h, float radius, int argb, float soft, float border) {
        rrect(ctx, x, y, w, h, radius, argb, soft, border, 0f);
    }

    /** Idem + {@code grain} = grain de la surface. */
    public static void rrect(class_332 ctx, float x, float y, float w, float h, float radius, int argb, float soft, float border, float grain) {
        // Defaults to no toon edge, with toonUp left at 1, the raised direction.
        rrect(ctx, x, y, w, h, radius, argb, soft, border, grain, 0f, 1f);
    }

    /** Idem + bord TOON : contour de {@code toonB} px (0 = désactivé), {@code toonUp} = 1 relevé,
     *  -1 enfoncé. Base du style cartoon. */
    private static void rrect(class_332 ctx, float x, float y, float w, float h, float radius, int argb, float soft,
                              float border, float grain, float toonB, float toonUp) {
        rrect(ctx, x, y, w, h, radius, argb, soft, border, grain, toonB, toonUp, 0f, 0f, 0f, 0f);
    }

    /** Idem + STAMP : chanfrein des angles (px), hachures d'encre, période et rayon des trous de
     *  timbre (0 = sans trous). Base du style "tampon à encre". */
    private static void rrect(class_332 ctx, float x, float y, float w, float h, float radius, int argb, float soft,
                              float border, float grain, float toonB, float toonUp,
                              float chamfer, float hachure, float punchPeriod, float punchR) {
        rrect(ctx, x, y, w, h, radius, argb, soft, border, grain, toonB, toonUp,
                chamfer, hachure, punchPeriod, punchR, 0f, 0f, 0f, 0f);
    }

    /** Idem + texture papier riso : bruit ({@code noise}), demi-teinte ({@code halftone}),
     *  période de trame {@code screenPitch} et taille des points {@code screenDot}. */
    private static void rrect(class_332 ctx, float x, float y, float w, float h, float radius, int argb, float soft,
                              float border, float grain, float toonB, float toonUp,
                              float chamfer, float hachure, float punchPeriod, float punchR,
                              float noise, float halftone, float screenPitch, float screenDot) {
        // Empty or negative sizes and a shader not yet loaded return silently, so callers need no
        // size checks of their own.
        if (RRECT == null || w <= 0f || h <= 0f) {
            return;
        }
        ctx.method_51452(); // vide le batch vanilla avant de dessiner
        // Marge = flou + 1px d'anti-aliasing des bords
        float pad = soft > 0f ? soft * 2f + 2f : 1f;
        // The quad grows by pad on every side to leave room for blur and edge anti-aliasing; with
        // soft 4 a 100×40 box gets pad 10 and spans 120×60, with soft 0 only 1 px is added.
        float x0 = x - pad, y0 = y - pad, x1 = x + w + pad, y1 = y + h + pad;
        float uw = w + pad * 2f, uh = h + pad * 2f;

        // Every uniform is set on each call, so nothing carries over from a previous draw. USize
        // is the padded size, matching the 0..1 UV span of the quad built below.
        RRECT.method_34582("USize").method_1255(uw, uh);
        // Blur widens the radius that is sent: radius 4 with soft 6 sends 10.
        RRECT.method_34582("URadius").method_1251(radius + (soft > 0f ? soft : 0f));
        RRECT.method_34582("USoft").method_1251(soft);
        RRECT.method_34582("UBorder").method_1251(border);
        RRECT.method_34582("UGrain").method_1251(grain);
        RRECT.method_34582("UToon").method_1255(toonB, toonUp);
        RRECT.method_34582("UChamfer").method_1251(chamfer);
        RRECT.method_34582("UHachure").method_1251(hachure);
        RRECT.method_34582("UPunch").method_1255(punchPeriod, punchR);
        RRECT.method_34582("UNoise").method_1251(noise);
        RRECT.method_34582("UHalftone").method_1251(halftone);
        RRECT.method_34582("UScreen").method_1255(screenPitch, screenDot);

        // Each channel maps 0..255 to 0..1; 0x80FF0000 gives a≈0.502, r=1, g=b=0.
        float a = ((argb >>> 24) & 0xFF) / 255f, r = ((argb >> 16) & 0xFF) / 255f,
                g = ((argb >> 8) & 0xFF) / 255f, b = (argb & 0xFF) / 255f;
        // Vertices go through the current pose matrix, so any translate or scale pushed on the
        // context also moves and sizes the quad.
        Matrix4f m = ctx.method_51448().method_23760().method_23761();

        // Blending is switched on for this draw only and switched off again after the quad is
        // submitted.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(() -> RRECT);
        // Corners are emitted top-left, bottom-left, bottom-right, top-right, with UVs 0..1 spread
        // over the padded quad.
        class_287 buf = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        buf.method_22918(m, x0, y0, 0).method_22913(0, 0).method_22915(r, g, b, a);
        buf.method_22918(m, x0, y1, 0).method_22913(0, 1).method_22915(r, g, b, a);
        buf.method_22918(m, x1, y1, 0).method_22913(1, 1).method_22915(r, g, b, a);
        buf.method_22918(m, x1, y0, 0).method_22913(1, 0).method_22915(r, g, b, a);
        // The quad is submitted right here, after the earlier flush, so it stacks in call order
        // with what was drawn before it.
        class_286.method_43433(buf.method_60800());
        RenderSystem.disableBlend();
    }

    // ---- Primitives sémantiques ----

    /** Rectangle arrondi anti-aliasé. */
    public static void rrect(class_332 ctx, float x, float y, float w, float h, float radius, int argb) {
        rrect(ctx, x, y, w, h, radius, argb, 0f, 0f);
    }

    /**
     * STYLE CARTOON : corps plat + contour d'encre. {@code up} = relevé ou enfoncé.
     * En dessous de 10×14 px, simple rectangle arrondi.
     */
    public static void toon(class_332 ctx, float x, float y, float w, float h, float radius, int argb, boolean up) {
        if (w < 10f || h < 14f) {
            rrect(ctx, x, y, w, h, radius, argb);
            return;
        }
        // Edge thickness is 14 % of the shorter side, capped at 2.5 px: a 10×14 box gets 1.4 px,
        // and anything about 18 px or more on both sides gets 2.5.
        float b = Math.min(TOON_BORDER, Math.min(w, h) * 0.14f);
        rrect(ctx, x, y, w, h, radius, argb, 0f, 0f, 0f, b, up ? 1f : -1f);
    }

    /** Variante relevée. */
    public static void toon(class_332 ctx, float x, float y, float w, float h, float radius, int argb) {
        toon(ctx, x, y, w, h, radius, argb, true);
    }

    /** STYLE TAMPON : plat + grain, hachures, chanfrein et trous de timbre si assez grand. */
    public static void stamp(class_332 ctx, float x, float y, float w, float h, int argb) {
        // Punch holes appear only when the shorter side is at least 28 px; otherwise period and
        // radius are sent as 0, which turns them off.
        boolean bigEnough = Math.min(w, h) >= 28f;
        rrect(ctx, x, y, w, h, 0f, argb, 0f, 0f, 0.40f, 0f, 1f,
                STAMP_CHAMFER, STAMP_HACHURE,
                bigEnough ? STAMP_PUNCH_PERIOD : 0f, bigEnough ? STAMP_PUNCH_R : 0f);
    }

    /**
     * STYLE CAISSE ENREGISTREUSE : touche chanfreinée à contour cartoon. En dessous de
     * 10×12 px, simple rectangle arrondi.
     */
    public static void key(class_332 ctx, float x, float y, float w, float h, float chamfer, int argb, boolean up) {
        // The fallback ignores chamfer and uses a fixed 2 px corner radius.
        if (w < 10f || h < 12f) {
            rrect(ctx, x, y, w, h, 2f, argb);
            return;
        }
        // Same thickness rule as toon: 14 % of the shorter side, at most 2.5 px.
        float b = Math.min(TOON_BORDER, Math.min(w, h) * 0.14f);
        // Corner radius is forced to 0, so only the chamfer shapes the corners.
        rrect(ctx, x, y, w, h, 0f, argb, 0f, 0f, 0f, b, up ? 1f : -1f, chamfer, 0f, 0f, 0f);
    }

    /** STYLE RISO : grain papier sur toute la fenêtre. */
    public static void risoGrain(class_332 ctx, int screenW, int screenH) {
        // Every effect is off except noise at RISO_GRAIN.
        rrect(ctx, 0, 0, screenW, screenH, 0f, 0xFFFFFFFF, 0f, 0f,
                0f, 0f, 1f, 0f, 0f, 0f, 0f, RISO_GRAIN, 0f, 0f, 0f);
    }

    /** STYLE RISO : voile sombre sur la zone, puis éclaircie au centre. */
    public static void vignette(class_332 ctx, float x, float y, float w, float h, float chamfer) {
        rrect(ctx, x, y, w, h, 0f, 0x14000000, 0f, 0f, 0f, 0f, 1f, chamfer, 0f, 0f, 0f);
        // The inset is 14 % of the shorter side; a 200×100 zone gets i=14, so the lighter inner
        // box is 172×72.
        float i = Math.min(w, h) * 0.14f;
        // The inner chamfer shrinks by the same inset and is clamped at 0.
        rrect(ctx, x + i, y + i, w - i * 2f, h - i * 2f, 0f, 0x0EFFFFFF, 0f, 0f, 0f, 0f, 1f,
                Math.max(0f, chamfer - i), 0f, 0f, 0f);
    }

    /** {@link #stamp(class_332, float, float, float, float, int)} avec chanfrein, hachures et
     *  trous choisis par l'appelant. */
    public static void stamp(class_332 ctx, float x, float y, float w, float h, int argb,
                             float chamfer, float hachure, float punchPeriod, float punchR) {
        rrect(ctx, x, y, w, h, 0f, argb, 0f, 0f, 0.40f, 0f, 1f, chamfer, hachure, punchPeriod, punchR);
    }

    /** STYLE TAMPON variante réduite (grain plus léger, chanfrein réduit, sans trous). */
    public static void stampPlain(class_332 ctx, float x, float y, float w, float h, int argb) {
        // The chamfer is 60 % of STAMP_CHAMFER, which is 7.2 px, and the grain is 0.35 instead of
        // 0.40.
        rrect(ctx, x, y, w, h, 0f, argb, 0f, 0f, 0.35f, 0f, 1f, STAMP_CHAMFER * 0.6f, STAMP_HACHURE, 0f, 0f);
    }

    /** Encre du cartoon pour une couleur de remplissage : teinte désaturée assombrie à ~20 %, alpha conservé. */
    public static int toonInk(int argb) {
        // Each channel is mixed 58 % of its own value with 42 % of the grey average, then scaled
        // to 20–22 %. For example, 0xFF3366CC becomes 0xFF0F1823.
        int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        int m = (r + g + b) / 3;
        r = (int) ((r * 0.58f + m * 0.42f) * 0.20f);
        g = (int) ((g * 0.58f + m * 0.42f) * 0.22f);
        b = (int) ((b * 0.58f + m * 0.42f) * 0.21f);
        // Scaled channels are at most 56, so none spills into its neighbour; alpha is copied
        // unchanged.
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    /** Texte cartoon : ombre d'encre 4 px dessous, rehaut {@code lip} 3 px dessous, contour
     *  d'encre 1 px sur les 8 voisins, puis corps {@code face}. */
    public static void toonText(class_332 ctx, class_327 tr, class_2561 t, int x, int y, int face, int lip) {
        // Layers are drawn back to front. The face goes last, so the outline and lip show only
        // around it.
        int o = toonInk(face);
        ctx.method_51439(tr, t, x, y + 4, o, false);
        ctx.method_51439(tr, t, x, y + 3, lip, false);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx != 0 || dy != 0) {
                    ctx.method_51439(tr, t, x + dx, y + dy, o, false);
                }
            }
        }
        ctx.method_51439(tr, t, x, y, face, false);
    }

    /** Ombre douce de la forme, de couleur {@code argb}. */
    public static void shadow(class_332 ctx, float x, float y, float w, float h, float radius, float blur, int argb) {
        rrect(ctx, x, y, w, h, radius, argb, blur, 0f);
    }

    /** Liseré anti-aliasé d'épaisseur {@code thickness}. */
    public static void outline(class_332 ctx, float x, float y, float w, float h, float radius, float thickness, int argb) {
        rrect(ctx, x, y, w, h, radius, argb, 0f, thickness);
    }

    // ---- Relief ----
    public static final int HILITE = 0x2BFFFFFF;          // arête claire
    public static final int HILITE_SOFT = 0x1CFFFFFF;     // arête claire douce
    public static final int INNER_SHADOW = 0x2E000000;    // arête sombre
    public static final float RISO_GRAIN = 0.055f;        // grain papier (STYLE RISO)
    public static final float TOON_BORDER = 2.5f;         // épaisseur du contour cartoon (STYLE CARTOON)
    public static final float STAMP_CHAMFER = 12f;        // chanfrein des angles (STYLE TAMPON)
    public static final float STAMP_HACHURE = 4.5f;       // hachures d'encre
    public static final float STAMP_PUNCH_PERIOD = 17f;   // trous de timbre : période
    public static final float STAMP_PUNCH_R = 4f;         // trous : rayon

    /** Retrait latéral des arêtes de relief. */
    private static float bevelInset(float radius) {
        // Never below 3.5 px: radius 0 gives 3.5 and radius 10 gives 9.
        return Math.max(2.5f, radius * 0.8f) + 1f;
    }

    /** Relief bombé avec les couleurs d'arête par défaut. */
    public static void embossTop(class_332 ctx, float x, float y, float w, float h, float radius) {
        embossTop(ctx, x, y, w, h, radius, HILITE, INNER_SHADOW);
    }

    /**
     * Relief bombé : bandes claires depuis le haut, bandes sombres vers le bas, arête
     * {@code hiArgb} en haut et {@code loArgb} en bas, puis léger voile granuleux.
     */
    public static void embossTop(class_332 ctx, float x, float y, float w, float h, float radius,
                                 int hiArgb, int loArgb) {
        if (w <= 4f || h <= 4f) return;
        float ins = bevelInset(radius);
        float bw = w - ins * 2f;
        // Also stops when the two side insets use up the width: w=20 with radius 10 leaves bw=2,
        // and w=18 leaves 0.
        if (bw <= 0f) return;
        // The inner face is the box shrunk by 1 px on each side. Its radius is also reduced by 1
        // and capped at half the inner height.
        float ix = x + 1f, iy = y + 1f, iw = w - 2f, ih = h - 2f;
        float ir = Math.max(0f, Math.min(radius - 1f, ih / 2f));
        // Bandes claires empilées depuis le haut
        capDown(ctx, ix, iy, iw, ih * 0.45f, ir, 0x08FFFFFF);
        // Bands are stacked widest first with rising alpha, so the overlaps build up toward the
        // edge; with ih=40 they are 18, 10.4 and 4.8 px tall.
        capDown(ctx, ix, iy, iw, ih * 0.26f, ir, 0x0EFFFFFF);
        capDown(ctx, ix, iy, iw, ih * 0.12f, ir, 0x16FFFFFF);
        // Bandes sombres empilées depuis le bas
        capUp(ctx, ix, iy, iw, ih, ih * 0.18f, ir, 0x10000000);
        // With ih=40 the bottom bands are 7.2 and 3.2 px. Once ih drops below about 16.7, the 12 %
        // top band falls under 2 px and is skipped.
        capUp(ctx, ix, iy, iw, ih, ih * 0.08f, ir, 0x1A000000);
        // Arêtes haute et basse
        rrect(ctx, x + ins, y + 1f, bw, 1.5f, 0.75f, hiArgb);
        // The lower edge line starts 2.7 px above the bottom and is 1.5 px tall, so it ends 1.2 px
        // above the bottom.
        rrect(ctx, x + ins, y + h - 2.7f, bw, 1.5f, 0.75f, loArgb);
        // Voile clair + grain sur toute la face
        rrect(ctx, ix, iy, iw, ih, ir, 0x12FFFFFF, 0f, 0f, 0.55f);
    }

    /** Bande collée en haut de la zone intérieure. */
    private static void capDown(class_332 ctx, float ix, float iy, float iw, float capH, float ir, int argb) {
        // Bands under 2 px are skipped.
        if (capH < 2f) return;
        // The band radius is capped at half its own height, so a 4 px band gets a radius of at
        // most 2.
        rrect(ctx, ix, iy, iw, capH, Math.min(ir, capH / 2f), argb);
    }

    /** Bande collée en bas de la zone intérieure. */
    private static void capUp(class_332 ctx, float ix, float iy, float iw, float ih, float capH, float ir, int argb) {
        if (capH < 2f) return;
        // The band is placed so that its bottom lines up with the bottom of the inner face.
        rrect(ctx, ix, iy + ih - capH, iw, capH, Math.min(ir, capH / 2f), argb);
    }

    /**
     * Relief creux (inverse de {@link #embossTop}) : bandes sombres depuis le haut, bandes
     * claires vers le bas, arête sombre en haut et claire en bas, puis léger voile granuleux.
     */
    public static void embossInset(class_332 ctx, float x, float y, float w, float h, float radius) {
        // Same size guards and geometry as embossTop; only the colours change, and the edge
        // colours are fixed instead of passed in.
        if (w <= 4f || h <= 4f) return;
        float ins = bevelInset(radius);
        float bw = w - ins * 2f;
        if (bw <= 0f) return;
        float ix = x + 1f, iy = y + 1f, iw = w - 2f, ih = h - 2f;
        float ir = Math.max(0f, Math.min(radius - 1f, ih / 2f));
        // Bandes sombres empilées depuis le haut
        capDown(ctx, ix, iy, iw, ih * 0.45f, ir, 0x0A000000);
        capDown(ctx, ix, iy, iw, ih * 0.26f, ir, 0x12000000);
        capDown(ctx, ix, iy, iw, ih * 0.12f, ir, 0x1A000000);
        // Bandes claires empilées depuis le bas
        capUp(ctx, ix, iy, iw, ih, ih * 0.18f, ir, 0x0AFFFFFF);
        capUp(ctx, ix, iy, iw, ih, ih * 0.08f, ir, 0x12FFFFFF);
        // Arêtes : sombre en haut, claire en bas
        rrect(ctx, x + ins, y + 1f, bw, 1.5f, 0.75f, INNER_SHADOW);
        rrect(ctx, x + ins, y + h - 2.7f, bw, 1.5f, 0.75f, HILITE_SOFT);
        // Voile sombre + grain sur toute la face
        rrect(ctx, ix, iy, iw, ih, ir, 0x0E000000, 0f, 0f, 0.45f);
    }
}
