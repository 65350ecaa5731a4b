/*
 * Draws a procedural sky each time rendre is called: a color-graded dome, cirrus streaks, a
 * layered sun, dense cloud clusters and fast high clouds. Each layer builds fresh vertex buffers,
 * passes positions through the caller's view matrix and gives colors per vertex. rendre sets the
 * render state and derives one wall-clock time value that the cloud layers share. It then draws
 * the layers back to front, so later ones blend over earlier ones and the clouds cover the sun.
 * Each cloud is an ellipse placed on the sphere of radius R, spanned by two vectors tangent to
 * that sphere.
 */
package gg.solvenor.peon.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_757;
import net.minecraft.class_758;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Ciel procédural : dôme atmosphérique (horizon chaud → zénith bleu),
 * soleil avec halos, paquets de nuages, nuages hauts et cirrus, chaque nuage
 * étant un disque posé sur le dôme et tourné vers son centre.
 *
 * <p>Le maillage (format position-couleur) est reconstruit à chaque frame, dans le
 * repère donné par la matrice de vue de la caméra.</p>
 */
@Environment(EnvType.CLIENT)
public final class PeonCiel {

    /** Rayon du dôme et des nuages. */
    private static final float R = 100.0f;

    /** Anneaux du dôme : {élévation°, rouge, vert, bleu} (zénith → horizon → nadir). */
    private static final float[][] BANDES = {
            { 90f, 0.28f, 0.55f, 0.86f },
            { 42f, 0.42f, 0.64f, 0.92f },
            { 16f, 0.68f, 0.76f, 0.96f },
            {  4f, 0.92f, 0.84f, 0.94f },
            {  0f, 0.98f, 0.90f, 0.88f },
            { -8f, 0.88f, 0.84f, 0.90f },
            { -90f, 0.55f, 0.58f, 0.72f }
    };

    private PeonCiel() {}

    /**
     * Trace le ciel avec la matrice de vue {@code vueDuJeu} ; {@code cam} n'est pas
     * utilisé. Renvoie {@code false} s'il n'y a pas de monde chargé.
     */
    public static boolean rendre(Matrix4f vueDuJeu, class_4184 cam) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn when field_1687 is null, and no render state has been changed yet at
        // that point.
        if (mc.field_1687 == null) return false;
        Matrix4f vue = new Matrix4f(vueDuJeu);

        // Depth writes stay off while the sky is drawn and come back on at the end; cull is
        // disabled because the ellipse fans wind either way, depending on the sign of their v
        // axis.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        class_758.method_23792();

        // Seconds within the current hour, in [0, 3600); each layer divides this into a drift in
        // degrees, e.g. at t = 700 the cirrus shift by -50°, dense clouds by about +116.7° and
        // high clouds by 200°.
        float t = (System.currentTimeMillis() % 3_600_000L) / 1000f; // horloge du ciel

        // Call order is draw order, and each layer alpha-blends over what came before it.
        dome(vue);
        cirrus(vue, t);
        // The angle is multiplied by 360 and used as degrees, so one unit is one full turn of the
        // sun.
        soleil(vue, mc.field_1687.method_30274(1f));
        nuages(vue, t);
        nuagesHauts(vue, t);

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        return true;
    }

    /* ====================== Dôme atmosphérique ====================== */

    private static void dome(Matrix4f m) {
        // Six band pairs times 48 segments times four vertices gives 1152 vertices in one buffer.
        int n = 48;
        class_287 b = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        for (int k = 0; k < BANDES.length - 1; k++) {
            float[] h = BANDES[k];
            float[] l = BANDES[k + 1];
            // The 90° and -90° rows collapse to a single point because cos(el) is 0, so the top
            // and bottom rings close at the zenith and nadir.
            float eh = (float) Math.toRadians(h[0]);
            float el = (float) Math.toRadians(l[0]);
            for (int i = 0; i < n; i++) {
                float a0 = (float) (i * Math.PI * 2.0 / n);
                float a1 = (float) ((i + 1) * Math.PI * 2.0 / n);
                // Each segment emits its upper edge from a0 to a1, then its lower edge back from
                // a1 to a0, each edge colored by its own row, so color blends between rows across
                // the patch.
                point(b, m, a0, eh, h);
                point(b, m, a1, eh, h);
                point(b, m, a1, el, l);
                point(b, m, a0, el, l);
            }
        }
        class_286.method_43433(b.method_60800());
    }

    private static void point(class_287 b, Matrix4f m, float az, float el, float[] c) {
        // Spherical to Cartesian with y up: az = 0, el = 0 gives (100, 0, 0), and el = 90° gives
        // (0, 100, 0).
        float x = (float) (Math.cos(el) * Math.cos(az)) * R;
        float y = (float) Math.sin(el) * R;
        float z = (float) (Math.cos(el) * Math.sin(az)) * R;
        b.method_22918(m, x, y, z).method_22915(c[1], c[2], c[3], 1f);
    }

    /* ========================== Soleil ========================== */

    private static void soleil(Matrix4f vue, float angle) {
        // c is first rotated about X by the angle, then about Y by -90°, so it traces a circle
        // across the dome; with angle 0 both leave (0, R, 0) overhead.
        Matrix4f m = new Matrix4f(vue).rotateY((float) Math.toRadians(-90))
                .rotateX((float) Math.toRadians(angle * 360f));
        Vector3f c = new Vector3f(0, R, 0);
        // u and v are the X and Z axes of the rotated frame, tangent to the dome at c.
        Vector3f u = new Vector3f(1, 0, 0);
        Vector3f v = new Vector3f(0, 0, 1);
        // Discs run from the widest, faintest halo inward; the 19-unit corona is drawn after the
        // 15-unit core, so it covers the core with alpha 0.70 at its center.
        disque(m, c, u, v, 110f, 110f, 1.00f, 0.86f, 0.78f, 0.22f, 0f); // halo extérieur chaud
        disque(m, c, u, v,  62f,  62f, 1.00f, 0.93f, 0.72f, 0.42f, 0f); // halo moyen
        disque(m, c, u, v,  30f,  30f, 1.00f, 0.96f, 0.80f, 0.55f, 0f); // halo interne
        disque(m, c, u, v,  15f,  15f, 1.00f, 0.99f, 0.90f, 1.00f, 1f); // disque brûlant
        disque(m, c, u, v,  19f,  19f, 1.00f, 0.98f, 0.86f, 0.70f, 0f); // corona
    }

    /* ===================== Nuages hauts (cirrus) ===================== */

    private static final float[][] CIRRUS = {
            {  20f, 46f,  70f, 2.2f }, {  95f, 38f,  55f, 1.6f },
            { 150f, 52f,  80f, 2.6f }, { 230f, 42f,  60f, 1.8f },
            { 300f, 58f,  66f, 2.0f }, { 345f, 35f,  48f, 1.4f }
    };

    private static void cirrus(Matrix4f vue, float t) {
        // Cirrus drift the opposite way to the other layers and at the slowest rate, 360° every
        // 5040 s.
        float derive = -t / 14f;
        for (float[] p : CIRRUS) {
            float az = (float) Math.toRadians(p[0] + derive);
            float el = (float) Math.toRadians(p[1]);
            Vector3f dir = new Vector3f((float) (Math.cos(el) * Math.cos(az)), (float) Math.sin(el),
                    (float) (Math.cos(el) * Math.sin(az)));
            Vector3f c = new Vector3f(dir).mul(R);
            // u is horizontal and perpendicular to dir (their dot product is zero), so it follows
            // the azimuth circle.
            Vector3f u = new Vector3f(-(float) Math.sin(az), 0, (float) Math.cos(az));
            // dir × u points away from the zenith: at az = 0, el = 0, dir = (1, 0, 0) and u = (0,
            // 0, 1) give v = (0, -1, 0), so positive v offsets move downward.
            Vector3f v = new Vector3f(dir).cross(u).normalize();
            disque(vue, c, u, v, p[2], p[3], 1.0f, 0.97f, 1.0f, 0.30f, 0f);
            // The second streak sits 0.35 half-width along u and 1.4 half-height along v from the
            // center, scaled 0.6 × 0.8 and fainter.
            disque(vue, new Vector3f(c).fma(p[2] * 0.35f, u).fma(p[3] * 1.4f, v), u, v,
                    p[2] * 0.6f, p[3] * 0.8f, 1.0f, 0.97f, 1.0f, 0.22f, 0f);
        }
    }

    /* ===================== Nuages hauts (billboard dense) ===================== */

    /** Nuages à élévation 22–29°, à dérive plus rapide que les autres couches. */
    private static final float[][] HAUTS = {
            {  15f, 24f, 14f, 4.5f }, {  70f, 27f, 11f, 3.8f },
            { 118f, 22f, 16f, 5.0f }, { 175f, 29f, 12f, 4.0f },
            { 222f, 25f, 15f, 4.8f }, { 268f, 23f, 10f, 3.5f },
            { 312f, 28f, 13f, 4.2f }
    };

    private static void nuagesHauts(Matrix4f vue, float t) {
        // The fastest drift, a full turn of azimuth every 1260 s.
        float derive = t / 3.5f;
        for (float[] p : HAUTS) {
            float az = (float) Math.toRadians(p[0] + derive);
            float el = (float) Math.toRadians(p[1]);
            Vector3f dir = new Vector3f((float) (Math.cos(el) * Math.cos(az)), (float) Math.sin(el),
                    (float) (Math.cos(el) * Math.sin(az)));
            Vector3f c = new Vector3f(dir).mul(R);
            Vector3f u = new Vector3f(-(float) Math.sin(az), 0, (float) Math.cos(az));
            Vector3f v = new Vector3f(dir).cross(u).normalize();
            float w = p[2], h = p[3];
            disque(vue, c, u, v, w, h, 1.0f, 0.97f, 1.0f, 0.62f, 0.10f); // enveloppe douce
            // The core is offset 0.15 w along u and 0.70 h along v, which with this v lies toward
            // the horizon.
            disque(vue, new Vector3f(c).fma(w * 0.15f, u).fma(h * 0.70f, v), u, v,
                    w * 0.50f, h * 1.10f, 1.0f, 0.98f, 1.0f, 0.66f, 0.12f); // cœur
        }
    }

    /* ========================== Nuages denses ========================== */

    /** {azimut°, élévation°, demi-largeur, demi-hauteur} — orientation + taille. */
    private static final float[][] PAQUETS = {
            {   0f, 11f, 30f, 8.0f }, {  38f, 15f, 22f, 7.0f },
            {  80f,  9f, 36f, 9.0f }, { 130f, 13f, 26f, 8.0f },
            { 165f, 18f, 18f, 6.0f }, { 205f, 10f, 34f, 9.0f },
            { 250f, 14f, 24f, 7.0f }, { 290f,  8f, 40f, 10.0f },
            { 330f, 16f, 20f, 6.0f }
    };

    private static void nuages(Matrix4f vue, float t) {
        // One degree per 6 s of clock, a full turn every 2160 s.
        float derive = t / 6f;
        for (float[] p : PAQUETS) {
            float az = (float) Math.toRadians(p[0] + derive);
            float el = (float) Math.toRadians(p[1]);
            Vector3f dir = new Vector3f((float) (Math.cos(el) * Math.cos(az)), (float) Math.sin(el),
                    (float) (Math.cos(el) * Math.sin(az)));
            Vector3f c = new Vector3f(dir).mul(R);
            Vector3f u = new Vector3f(-(float) Math.sin(az), 0, (float) Math.cos(az));
            // Here v is u × dir, the reverse of the other cloud layers, so az = 0, el = 0 gives v
            // = (0, 1, 0), and positive v offsets lift the three puffs above the base disc.
            Vector3f v = new Vector3f(u).cross(dir).normalize();
            float w = p[2], h = p[3];
            // corps de base (gris lumineux tirant sur le bleu)
            disque(vue, c, u, v, w, h, 0.96f, 0.90f, 0.96f, 0.80f, 0.22f);
            // volume : disques empilés au-dessus du corps
            disque(vue, new Vector3f(c).fma(-w * 0.30f, u).fma(h * 0.55f, v), u, v, w * 0.40f, h * 0.95f, 1.0f, 0.95f, 0.98f, 0.85f, 0.28f);
            disque(vue, new Vector3f(c).fma( w * 0.12f, u).fma(h * 0.80f, v), u, v, w * 0.46f, h * 1.15f, 1.0f, 0.96f, 0.98f, 0.88f, 0.30f);
            disque(vue, new Vector3f(c).fma( w * 0.48f, u).fma(h * 0.40f, v), u, v, w * 0.32f, h * 0.80f, 0.99f, 0.94f, 0.97f, 0.82f, 0.26f);
        }
    }

    /* ====================== Primitive : disque billboard ====================== */

    /** Disque/ellipse en éventail dans le plan (u, v) : alpha a0 au centre, a1 au bord. */
    private static void disque(Matrix4f m, Vector3f c, Vector3f u, Vector3f v,
                               float rx, float ry, float r, float g, float bl, float a0, float a1) {
        // 24 triangles of three vertices each, 72 in all, every one sharing the center vertex c.
        int n = 24;
        class_287 b = class_289.method_1348().method_60827(class_293.class_5596.field_27379, class_290.field_1576);
        for (int i = 0; i < n; i++) {
            float t0 = (float) (i * Math.PI * 2.0 / n);
            float t1 = (float) ((i + 1) * Math.PI * 2.0 / n);
            // Rim points are c + cos t · rx · u + sin t · ry · v, so with unit u and v the
            // half-axes are rx and ry; t = 0 lands at c + rx · u.
            Vector3f p0 = new Vector3f(c).fma((float) Math.cos(t0) * rx, u).fma((float) Math.sin(t0) * ry, v);
            Vector3f p1 = new Vector3f(c).fma((float) Math.cos(t1) * rx, u).fma((float) Math.sin(t1) * ry, v);
            // Alpha is a0 at the center and a1 on the rim, so a1 = 0 fades the edge to
            // transparent.
            b.method_22918(m, c.x, c.y, c.z).method_22915(r, g, bl, a0);
            b.method_22918(m, p0.x, p0.y, p0.z).method_22915(r, g, bl, a1);
            b.method_22918(m, p1.x, p1.y, p1.z).method_22915(r, g, bl, a1);
        }
        // Each call builds and submits its own buffer, so every disc is a separate submission.
        class_286.method_43433(b.method_60800());
    }
}
