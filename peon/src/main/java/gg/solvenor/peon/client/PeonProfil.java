package gg.solvenor.peon.client;

import gg.solvenor.peon.client.mixin.PeonWorldRendererAccessor;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_4604;

/** Compteurs de charge, écrits dans la console tous les cent ticks. Activé avec -Dpeon.profil ; sinon un simple test par site. */
@Environment(EnvType.CLIENT)
public final class PeonProfil {
    private PeonProfil() {}

    /**
     * Read once when the class loads, so setting the property later has no effect.
     */
    public static final boolean ACTIF = System.getProperty("peon.profil") != null;

    /** Coupe par le frustum, désactivée avec -Dpeon.lent. */
    public static final boolean OPTIM = System.getProperty("peon.lent") == null;

    private static long nanos;
    private static int rendus;
    private static int quads;
    private static int lumieres;
    private static int coupes;
    private static int images;
    private static int ticks;

    /** Un modèle a été rendu : ses quads, ses lectures de luminosité, le temps pris. */
    public static void rendu(int q, int lum, long ns) {
        rendus++;
        quads += q;
        lumieres += lum;
        nanos += ns;
    }

    /** Un modèle a été coupé par le frustum. */
    public static void coupe() {
        coupes++;
    }

    /** Une image rendue. */
    public static void image() {
        images++;
    }

    /**
     * Reports every 100 ticks, 5 seconds at 20 ticks per second. Frames are floored at 1 so the
     * averages never divide by zero.
     */
    public static void tick(class_310 mc) {
        if (!ACTIF) return;
        ticks++;
        if (ticks % 100 != 0) return;
        int img = Math.max(1, images);
        String ou = mc.field_1724 == null ? "?"
                : String.format(Locale.ROOT, "%.0f %.0f %.0f",
                mc.field_1724.method_23317(), mc.field_1724.method_23318(), mc.field_1724.method_23321());
        System.out.println(String.format(Locale.ROOT,
                "[Peon] profil : fps=%d  modeles/img=%.1f  coupes/img=%.1f  quads/img=%.0f  lum/img=%.0f  ms/img=%.2f  @ %s",
                mc.method_47599(), (double) rendus / img, (double) coupes / img,
                (double) quads / img, (double) lumieres / img, nanos / 1e6 / img, ou));
        // Counters reset after each report, so every line covers only the last 100 ticks. ticks
        // itself keeps counting.
        nanos = 0;
        images = 0;
        coupes = 0;
        rendus = lumieres = quads = 0;
    }

    /** Teste la boîte contre le frustum de l'image en cours ; vrai s'il n'y en a pas. */
    public static boolean visible(class_310 mc,
                                  double x0, double y0, double z0, double x1, double y1, double z1) {
        class_4604 fr = ((PeonWorldRendererAccessor) mc.field_1769).peon$frustum();
        // With no frustum available yet, everything counts as visible and nothing is culled.
        if (fr == null) return true;
        boolean dedans = fr.method_23093(new class_238(x0, y0, z0, x1, y1, z1));
        if (!dedans && ACTIF) coupes++;
        return dedans;
    }
}
