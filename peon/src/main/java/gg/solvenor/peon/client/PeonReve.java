package gg.solvenor.peon.client;

import gg.solvenor.peon.client.mixin.PeonGameRendererAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_279;
import net.minecraft.class_284;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5944;
import net.minecraft.class_757;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * La passe d'image « rêve », posée sur l'image du monde. Quand quelqu'un frappe, l'image donne un
 * coup — une fraction de seconde, jamais plus.
 *
 * <p>Si la passe ne se charge pas, on le note une fois et le jeu continue sans elle.
 */
@Environment(EnvType.CLIENT)
public final class PeonReve {

    private static final Logger LOG = LoggerFactory.getLogger("peon/reve");
    public static final class_2960 EFFET = class_2960.method_60655("peon", "shaders/post/reve.json");

    private static boolean charge = false;
    /** Le chargement a échoué une fois : on ne réessaie pas. */
    private static boolean casse = false;
    /** Dernier coup, en millisecondes d'horloge murale. */
    private static long coupDepuis = 0L;
    private static float coupForce = 0f;
    /** Combien dure un coup sur l'image, en millisecondes. */
    private static final long COUP_DUREE = 240L;
    /** L'heure de référence de {@link #temps()}. */
    private static final long T0 = System.currentTimeMillis();

    private PeonReve() {}

    public static boolean actif() { return PeonPrefs.reve; }

    public static void bascule() {
        PeonPrefs.reve = !PeonPrefs.reve;
        PeonPrefs.sauve();
    }

    /** On rechargera la passe à la prochaine image. */
    public static void oublie() { charge = false; }

    // --- le coup

    public static void coup(float force) {
        float reste = coupForce * coupReste();
        coupDepuis = System.currentTimeMillis();
        // The remaining faded strength is kept if it is stronger. The new force is ×2.5, capped at
        // 1: 0.2 gives 0.5, and 0.4 or more gives 1.
        coupForce = Math.max(reste, Math.min(1f, force * 2.5f));
    }

    private static float coupReste() {
        long dt = System.currentTimeMillis() - coupDepuis;
        if (dt >= COUP_DUREE) return 0f;
        // At dt = 120 ms, u = 0.5 and the result is 0.25. It reaches 0 at 240 ms.
        float u = 1f - dt / (float) COUP_DUREE;
        return u * u; // retombée en carré
    }

    /** Secondes écoulées depuis T0, données à la passe. */
    public static float temps() {
        // Seconds since the class loaded, as a float, so precision drops over a long session.
        return (float) ((System.currentTimeMillis() - T0) / 1000.0);
    }

    // --- l'image

    /** Charge, règle et active la passe ; si elle refuse de se charger, on n'y revient plus. */
    public static void image(class_757 gr) {
        class_310 mc = class_310.method_1551();
        // With no world loaded, the pass is marked unloaded so it reloads when a world returns.
        if (mc.field_1687 == null) { charge = false; return; }
        PeonGameRendererAccessor acces = (PeonGameRendererAccessor) gr;

        // When turned off, the pass is dropped only if this class had loaded it.
        if (!actif()) {
            // On rend la main : l'image retrouve son chemin habituel.
            if (charge) { gr.method_3207(); charge = false; }
            return;
        }
        // casse is only ever set to true here, so one failure disables the pass for the rest of
        // the session.
        if (casse) return;

        // Also reloads when the renderer no longer holds a pass, even though charge is still true.
        if (!charge || acces.peon$post() == null) {
            acces.peon$charge(EFFET);
            if (acces.peon$post() == null) {
                casse = true;
                LOG.warn("la passe d'image peon:reve n'a pas pu se charger : le jeu continue sans");
                return;
            }
            charge = true;
        }
        acces.peon$active(true);
        class_279 post = acces.peon$post();
        // Both uniforms are set every frame. Coup is the strength remaining at this moment, which
        // is 0 after 240 ms.
        post.method_57799("Loin", gr.method_32796());
        post.method_57799("Coup", coupForce * coupReste());
    }

    /** Donne la position de la caméra et l'heure aux programmes qui lisent PeonCam. */
    public static void monde(class_4184 cam) {
        class_243 pos = cam.method_19326();
        float secondes = temps();
        pose(class_757.method_34495(), pos, secondes);
        pose(class_757.method_34497(), pos, secondes);
        pose(class_757.method_34496(), pos, secondes);
        pose(class_757.method_34498(), pos, secondes);
    }

    private static void pose(class_5944 prog, class_243 pos, float secondes) {
        // A program can be null, so it is skipped.
        if (prog == null) return;
        class_284 uniforme = prog.method_34582("PeonCam");
        // PeonCam packs the camera x, y, z and the seconds into one vec4.
        if (uniforme != null) uniforme.method_35657((float) pos.field_1352, (float) pos.field_1351, (float) pos.field_1350, secondes);
    }
}
