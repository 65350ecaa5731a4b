package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonGeants;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_761;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rendu des géants : le maillage (assets/peon/geants/&lt;nom&gt;.mesh) est tracé ancré à
 * l'origine du bloc de l'ancre, avec sa texture (textures/geant/&lt;nom&gt;.png).
 * Maillage absent ou illisible = rien.
 */
@Environment(EnvType.CLIENT)
public class PeonGeantRenderer implements class_827<PeonGeants.AncreEntity> {

    private static final Logger LOG = LoggerFactory.getLogger("peon-geant-rendu");
    /**
     * Indexed by the face byte of the mesh file. Out-of-range bytes fall back to the last entry.
     */
    private static final float[][] NORMALES = {
            {0, 0, -1}, {0, 0, 1}, {1, 0, 0},     // nord -Z, sud +Z, est +X
            {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}};   // ouest -X, haut +Y, bas -Y

    /**
     * Maillage chargé : le quad i occupe {@code sommets[i*20 … i*20+19]}
     * (x,y,z,u,v × 4 coins) ; {@code faces[i]} est l'indice de sa normale dans NORMALES.
     */
    @Environment(EnvType.CLIENT) public record Maillage(int sx, int sy, int sz, float[] sommets, byte[] faces) {
        public int quads() { return faces.length; }
    }
    /**
     * Never evicted. It also holds null for missing or unreadable meshes.
     */
    private static final Map<String, Maillage> CACHE = new HashMap<>();

    /**
     * CACHE DE LUMIÈRE (OPTIM) : la lumière brute de chaque face, échantillonnée au centre
     * du quad poussé vers l'extérieur, par origine d'ancre — pour ne pas la relever à chaque frame.
     */
    @Environment(EnvType.CLIENT)
    private record Lum(int[] brut, long tick) {}
    /**
     * Keyed by anchor origin, so anchors sharing an origin share one entry. Entries are never
     * removed here.
     */
    private static final Map<class_2338, Lum> LUMIERE = new HashMap<>();
    /** Durée de validité du cache, en ticks (2 s). */
    private static final int RAFRAICHI = 40;

    @SuppressWarnings("unused")
    public PeonGeantRenderer(class_5614.class_5615 ctx) {}

    /** Charge le maillage binaire (null si absent). */
    private static Maillage maillage(String nom) {
        // Uses containsKey rather than a null check, so a cached null is not reloaded.
        if (CACHE.containsKey(nom)) return CACHE.get(nom);
        Maillage m = null;
        try (InputStream in = PeonGeantRenderer.class.getResourceAsStream("/assets/peon/geants/" + nom + ".mesh")) {
            if (in != null) {
                DataInputStream d = new DataInputStream(in);
                byte[] magie = new byte[6];
                d.readFully(magie);
                // En-tête « PEONM1 », dimensions, nombre de quads, puis par quad : face + 20 floats.
                if (new String(magie).equals("PEONM1")) {
                    int sx = d.readUnsignedShort(), sy = d.readUnsignedShort(), sz = d.readUnsignedShort();
                    int n = d.readInt();
                    // 20 floats per quad: four corners of x, y, z, u, v.
                    float[] s = new float[n * 20];
                    byte[] f = new byte[n];
                    for (int i = 0; i < n; i++) {
                        f[i] = d.readByte();
                        for (int k = 0; k < 20; k++) s[i * 20 + k] = d.readFloat();
                    }
                    // Set only after every quad is read. A truncated file ends in an EOFException
                    // and leaves m null.
                    m = new Maillage(sx, sy, sz, s, f);
                }
            }
        } catch (IOException e) {
            LOG.warn("maillage illisible : {} ({})", nom, e.toString());
        }
        // A missing or unreadable mesh is logged at most once, then skipped by the cache check.
        CACHE.put(nom, m);   // null mémorisé = pas de relecture inutile
        return m;
    }

    @Override
    public void method_3569(PeonGeants.AncreEntity ancre, float tickDelta,
                            class_4587 ms, class_4597 vcp, int light, int overlay) {
        String nom = ancre.modele();
        if (nom == null || nom.isEmpty()) return;
        Maillage m = maillage(nom);
        if (m == null) return;                 // sans maillage → invisible

        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        // Timing is taken only while profiling is active.
        long t0 = PeonProfil.ACTIF ? System.nanoTime() : 0;
        class_2338 origine = ancre.method_11016();
        double dy = ancre.decalage();

        // HORS CHAMP (OPTIM) : boîte englobant le maillage (échelle, décalages, marge) ;
        // rien à tracer si elle n'est pas visible.
        if (PeonProfil.OPTIM) {
            // The larger horizontal size, with scale taken as at least 1, plus a margin of 2,
            // applied on every side of the origin so any quarter turn stays inside. Example: sx
            // 12, sz 8 and scale 1.5 give r = 20.
            double r = Math.max(m.sx(), m.sz()) * Math.max(1f, ancre.echelle()) + 2;
            double dx0 = ancre.decalageX(), dz0 = ancre.decalageZ();
            if (!PeonProfil.visible(mc,
                    origine.method_10263() - r + Math.min(dx0, 0), origine.method_10264() + Math.min(dy, 0) - 1,
                    origine.method_10260() - r + Math.min(dz0, 0),
                    origine.method_10263() + r + 1 + Math.max(dx0, 0),
                    origine.method_10264() + m.sy() * Math.max(1f, ancre.echelle()) + Math.max(dy, 0) + 1,
                    origine.method_10260() + r + 1 + Math.max(dz0, 0))) return;
        }

        class_2960 tex = class_2960.method_60655("peon", "textures/geant/" + nom + ".png");
        class_4588 vc = vcp.getBuffer(class_1921.method_23576(tex));
        Matrix4f base = new Matrix4f(ms.method_23760().method_23761());

        ms.method_22903();
        // 1. DÉCALAGES de l'ancre.
        if (dy != 0.0 || ancre.decalageX() != 0.0 || ancre.decalageZ() != 0.0)
            ms.method_22904(ancre.decalageX(), dy, ancre.decalageZ());
        // 2. ÉCHELLE autour du pied (la base reste à l'ancre), 3. ROTATION par quarts de tour.
        float ech = ancre.echelle();
        // Scales around the horizontal centre at y = 0, so the base stays at anchor height.
        // Example: sx 4 and sz 6 pivot on (2, 0, 3).
        if (ech != 1.0f) { ms.method_22904(m.sx() / 2.0, 0, m.sz() / 2.0); ms.method_22905(ech, ech, ech); ms.method_22904(-m.sx() / 2.0, 0, -m.sz() / 2.0); }
        int q = ancre.quart();
        if (q != 0) {
            // recale le maillage dans son emprise une fois tourné
            if (q == 1) ms.method_46416(m.sz() - 1, 0.0F, 0.0F);
            else if (q == 2) ms.method_46416(m.sx() - 1, 0.0F, m.sz() - 1);
            else ms.method_46416(0.0F, 0.0F, m.sx() - 1);
            // Pivots on the centre of the first block, so a quarter turn maps whole blocks onto
            // whole blocks.
            ms.method_22904(0.5, 0, 0.5);
            ms.method_22907(class_7833.field_40716.rotationDegrees(-90.0f * q));
            ms.method_22904(-0.5, 0, -0.5);
        }

        class_4587.class_4665 entree = ms.method_23760();
        Matrix4f mat = entree.method_23761();
        // Passage du repère du maillage (décalages, échelle, rotation) au repère de l'origine.
        Matrix4f place = base.invert().mul(mat);
        Vector3f centre = new Vector3f(), dir = new Vector3f();

        float[] s = m.sommets();
        byte[] faces = m.faces();
        int[] lum = null;
        if (PeonProfil.OPTIM) {
            long now = mc.field_1687.method_8510();
            Lum c = LUMIERE.get(origine);
            // The cache is reused only with the same quad count, at most 40 ticks old and not from
            // the future. World time going backwards forces a fresh sample.
            if (c != null && c.brut.length == faces.length && now - c.tick <= RAFRAICHI && now >= c.tick) {
                lum = c.brut;
            } else {
                lum = new int[faces.length];
                // -1 marks a face not yet sampled in this cache entry.
                Arrays.fill(lum, -1);   // -1 = pas encore relevée
                LUMIERE.put(origine.method_10062(), new Lum(lum, now));
            }
        }
        int releves = 0;
        // Feuillage des arbres : ondulation nulle au pied, maximale au sommet,
        // avec une phase propre à chaque origine.
        boolean feuillage = PeonGeants.estArbre(nom);
        // At least 1, so a flat mesh does not divide by zero.
        double phase = 0;
        float ampl = 0f, hMax = Math.max(1, m.sy());
        if (feuillage) {
            long t = System.currentTimeMillis();
            // Advances one radian per 900 ms, offset by position so neighbouring trees sway out of
            // step.
            phase = (t / 900.0) + (origine.method_10263() * 0.7 + origine.method_10260() * 1.3);
            ampl = 0.055f;   // en blocs, amplitude au sommet
        }
        // Computed once per frame. Z moves at 0.7 speed with a phase shift and 60% amplitude.
        float sinA = (float) Math.sin(phase), sinB = (float) Math.sin(phase * 0.7 + 1.3);
        for (int i = 0; i < faces.length; i++) {
            int b = i * 20;
            // Read unsigned, so a negative byte clamps to the last normal instead of indexing
            // below 0.
            int fi = faces[i] & 0xFF;
            float[] nrm = NORMALES[Math.min(fi, NORMALES.length - 1)];
            // Centre du quad poussé ~0.6 bloc vers l'extérieur.
            place.transformPosition(centre.set((s[b] + s[b + 5] + s[b + 10] + s[b + 15]) / 4,
                    (s[b + 1] + s[b + 6] + s[b + 11] + s[b + 16]) / 4,
                    (s[b + 2] + s[b + 7] + s[b + 12] + s[b + 17]) / 4));
            place.transformDirection(dir.set(nrm[0], nrm[1], nrm[2])).normalize();
            float cx = centre.x + dir.x * 0.6f;
            float cy = centre.y + dir.y * 0.6f;
            float cz = centre.z + dir.z * 0.6f;
            // Lumière relevée au bloc de ce centre ; OPTIM : reprise du cache si déjà relevée.
            int brut;
            if (lum != null && lum[i] >= 0) {
                brut = lum[i];
            } else {
                brut = class_761.method_23794(mc.field_1687,
                        origine.method_10069(plancher(cx), plancher(cy), plancher(cz)));
                if (lum != null) lum[i] = brut;
                releves++;
            }
            // Each channel keeps the brighter of the sampled light and the anchor's own light.
            int l = clair(brut, light);
            for (int k = 0; k < 4; k++) {
                int o = b + k * 5;
                float vx = s[o], vy = s[o + 1], vz = s[o + 2];
                if (feuillage) {
                    // Sway grows with height squared: at half height it is 0.25 × 0.055 ≈ 0.014
                    // block.
                    float haut = Math.min(1f, vy / hMax);   // le pied du tronc reste à l'ancre
                    float d = haut * haut * ampl;
                    vx += sinA * d;
                    vz += sinB * d * 0.6f;
                }
                vc.method_22918(mat, vx, vy, vz)
                        .method_1336(255, 255, 255, 255)
                        .method_22913(s[o + 3], s[o + 4])
                        .method_22922(class_4608.field_21444)
                        .method_60803(l)
                        .method_60831(entree, nrm[0], nrm[1], nrm[2]);
            }
        }
        ms.method_22909();
        // releves counts samples taken this frame. It is 0 when every face came from the cache.
        if (PeonProfil.ACTIF) PeonProfil.rendu(faces.length, releves, System.nanoTime() - t0);
    }

    /** Le packedLight le plus CLAIR : max du ciel et max des blocs. */
    private static int clair(int a, int b) {
        // Sky is in the high 16 bits and block in the low 16, each maxed separately. Example: sky
        // 15/block 0 and sky 0/block 12 give sky 15/block 12.
        int cielA = (a >> 16) & 0xFFFF, blocA = a & 0xFFFF;
        int cielB = (b >> 16) & 0xFFFF, blocB = b & 0xFFFF;
        return (Math.max(cielA, cielB) << 16) | Math.max(blocA, blocB);
    }

    /**
     * Uses Math.floor, not a cast, so -0.4 goes to block -1, not 0.
     */
    private static int plancher(float v) { return (int) Math.floor(v); }

    /** Distance de rendu : les géants se voient de loin. */
    public int method_33893() { return 192; }
    @Override public boolean method_3563(PeonGeants.AncreEntity e) { return true; }
}
