package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Flash plein écran : un voile teinté monte vite puis retombe, pendant que des bandes
 * dégradées sur les bords de l'écran s'estompent.
 */
@Environment(EnvType.CLIENT)
public final class PeonFlash {

    private PeonFlash() {}

    private static final long DUREE = 900;       // ms
    private static final float MONTEE = 0.07F;   // part de la durée où le flash atteint son pic

    /**
     * 0 means idle. render resets it to 0 when the flash ends.
     */
    private static long debut;
    private static int couleur = 0xFFFFFF;       // teinte du flash

    /** Lance le flash, teinté de la couleur donnée. */
    public static void go(int teinte) {
        // Alpha is dropped here because render ORs in its own.
        couleur = teinte & 0xFFFFFF;
        debut = System.currentTimeMillis();
    }

    public static void render(class_332 ctx) {
        if (debut == 0) return;
        long dt = System.currentTimeMillis() - debut;
        // A clock that moved backwards also ends the flash.
        if (dt < 0 || dt >= DUREE) { debut = 0; return; }
        float k = dt / (float) DUREE;
        // Linear rise to 1 over the first 7% (63 ms), then a linear fall to 0 at 900 ms. At 450
        // ms, a is about 0.54.
        float a = k < MONTEE ? k / MONTEE : 1f - (k - MONTEE) / (1f - MONTEE);
        a = Math.max(0f, a);
        int w = ctx.method_51421(), h = ctx.method_51443();
        // Voile teinté sur tout l'écran, en a² : il retombe plus vite que les bords.
        int centre = (int) (a * a * 175f);
        if (centre > 1) ctx.method_25294(0, 0, w, h, (centre << 24) | couleur);
        // Bandes sur les quatre bords, plus opaques vers l'extérieur.
        int bord = (int) (Math.sqrt(a) * 200D);
        if (bord <= 1) return;
        final int bandes = 10;
        int ep = Math.max(20, h / 4), el = Math.max(20, w / 6);
        for (int i = 0; i < bandes; i++) {
            float t = 1f - i / (float) bandes;
            int al = (int) (bord * t * t);
            if (al < 2) continue;
            int col = (al << 24) | couleur;
            // Integer division splits the depth into 10 contiguous strips, outermost first and
            // most opaque.
            int y0 = ep * i / bandes, y1 = ep * (i + 1) / bandes;
            ctx.method_25294(0, y0, w, y1, col);
            ctx.method_25294(0, h - y1, w, h - y0, col);
            int x0 = el * i / bandes, x1 = el * (i + 1) / bandes;
            ctx.method_25294(x0, 0, x1, h, col);
            ctx.method_25294(w - x1, 0, w - x0, h, col);
        }
    }
}
