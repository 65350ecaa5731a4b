package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonCaisses;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_761;
import net.minecraft.class_7833;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_827;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rendu des caisses : modèle animé (.anim, os hiérarchiques) lu depuis {@code assets/peon/caisses/<tier>.anim},
 * texture {@code textures/caisse/<tier>.png}.
 */
@Environment(EnvType.CLIENT)
public class PeonCaisseRenderer implements class_827<PeonCaisses.CaisseEntity> {
    private static final Logger LOG = LoggerFactory.getLogger("peon-caisse-rendu");

    /** Un os : pivot (px,py,pz), animation (cellules keyframe aplaties [t,x,y,z]), ses quads. */
    @Environment(EnvType.CLIENT)
    public record Os(String nom, int parent, float px, float py, float pz, float[] rot, float[] pos, float[] ech,
            int[] quads, List<Integer> enfants, boolean fx) {}

    /** Modèle parsé : durée, os, racines, sommets (20 floats par quad : 4 × x,y,z,u,v) et face de chaque quad. */
    @Environment(EnvType.CLIENT)
    public record Modele(float longueur, Os[] os, List<Integer> racines, float[] sommets, byte[] faces) {}

    // Normale par index de face lu dans le fichier.
    private static final float[][] NORMALES = {
        {0, 0, -1}, {0, 0, 1}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}};

    /** Couleur du nom par tier. */
    private static final int[] TEINTES = {0xFFC8C8C8, 0xFFE0955A, 0xFF8ADCFF, 0xFFF4C75A};

    private static final int OR = 0xFFF4C75A;
    private static final int GRIS = 0xFF8D8D8D;

    private static final float SECOUSSE = 0.72f; // durée de la secousse passive, en secondes

    /** Cache des modèles parsés, clé = tier. Null = caisse illisible/manquante. */
    private static final Map<String, Modele> CACHE = new HashMap<>();

    public int method_33893() { return 96; }
    @Override public boolean method_3563(PeonCaisses.CaisseEntity e) { return true; }

    public PeonCaisseRenderer(class_5614.class_5615 ctx) {}

    // ── Chargement du modèle ──

    private static float[] courbe(DataInputStream d) throws IOException {
        int n = d.readUnsignedShort();
        float[] c = new float[n * 4];
        for (int i = 0; i < c.length; i++) c[i] = d.readFloat();
        return c;
    }

    private static Modele charge(String tier) {
        // containsKey, not get, so a tier whose load failed (cached as null) is not re-read on
        // every frame.
        if (CACHE.containsKey(tier)) return CACHE.get(tier);
        Modele m = null;
        try (InputStream in = PeonCaisseRenderer.class.getResourceAsStream("/assets/peon/caisses/" + tier + ".anim")) {
            if (in != null) {
                DataInputStream d = new DataInputStream(in);
                byte[] magie = new byte[6]; d.readFully(magie);
                // A wrong signature leaves m null, and that null is cached below like any other
                // failure.
                if (new String(magie).equals("PEONA1")) {
                    float longueur = d.readFloat();
                    int nb = d.readUnsignedShort();
                    String[] noms = new String[nb];
                    int[] parents = new int[nb];
                    float[][] pivots = new float[nb][3];
                    float[][] rot = new float[nb][], pos = new float[nb][], ech = new float[nb][];
                    for (int i = 0; i < nb; i++) {
                        byte[] n = new byte[d.readUnsignedShort()]; d.readFully(n);
                        noms[i] = new String(n, StandardCharsets.UTF_8);
                        // Signed value. A negative or out-of-range parent makes the bone a root in
                        // the children pass further down.
                        parents[i] = d.readShort();
                        pivots[i][0] = d.readFloat(); pivots[i][1] = d.readFloat(); pivots[i][2] = d.readFloat();
                        rot[i] = courbe(d); pos[i] = courbe(d); ech[i] = courbe(d);
                    }
                    int nq = d.readInt();
                    // Quad i starts at i * 20, each vertex taking 5 floats (x, y, z, u, v). For
                    // example, quad 3 starts at 60 and its third vertex at 70.
                    float[] sommets = new float[nq * 20];
                    byte[] faces = new byte[nq];
                    int[] osDuQuad = new int[nq];
                    int[] compte = new int[nb];
                    for (int i = 0; i < nq; i++) {
                        // Must be below nb, because it indexes compte and parOs.
                        osDuQuad[i] = d.readUnsignedShort();
                        faces[i] = d.readByte();
                        for (int k = 0; k < 20; k++) sommets[i * 20 + k] = d.readFloat();
                        compte[osDuQuad[i]]++;
                    }
                    // Two-pass bucketing: sizes come from compte, then cur fills each bone's
                    // array, keeping quads in file order.
                    int[][] parOs = new int[nb][];
                    for (int i = 0; i < nb; i++) parOs[i] = new int[compte[i]];
                    int[] cur = new int[nb];
                    for (int i = 0; i < nq; i++) parOs[osDuQuad[i]][cur[osDuQuad[i]]++] = i;

                    List<List<Integer>> enfants = new ArrayList<>();
                    for (int i = 0; i < nb; i++) enfants.add(new ArrayList<>());
                    List<Integer> racines = new ArrayList<>();
                    // A bone is a root unless its parent index is in 0..nb-1.
                    for (int i = 0; i < nb; i++) if (parents[i] >= 0 && parents[i] < nb) enfants.get(parents[i]).add(i); else racines.add(i);

                    Os[] os = new Os[nb];
                    for (int i = 0; i < nb; i++)
                        os[i] = new Os(noms[i], parents[i], pivots[i][0], pivots[i][1], pivots[i][2],
                                rot[i], pos[i], ech[i], parOs[i], enfants.get(i), noms[i].startsWith("fx_"));
                    m = new Modele(longueur, os, racines, sommets, faces);
                }
            }
        } catch (IOException e) {
            // A truncated file ends here too, since EOFException is an IOException. The null model
            // is then cached.
            LOG.warn("caisse illisible : {} ({})", tier, e.toString());
        }
        CACHE.put(tier, m);
        return m;
    }

    /** Interpolation linéaire d'une courbe (cellules [t,x,y,z]) à t ; écrit dans out, defaut si la courbe est vide. */
    private static void evalue(float[] c, float t, float[] out, float defaut) {
        int n = c.length / 4;
        if (n == 0) { out[0] = out[1] = out[2] = defaut; return; }
        // Times before the first key or after the last key hold that key's value.
        if (t <= c[0]) { out[0] = c[1]; out[1] = c[2]; out[2] = c[3]; return; }
        int last = (n - 1) * 4;
        if (t >= c[last]) { out[0] = c[last + 1]; out[1] = c[last + 2]; out[2] = c[last + 3]; return; }
        // Always returns, because c[0] < t < c[last] at this point.
        for (int i = 1; i < n; i++) {
            int b = i * 4, a = b - 4;
            if (t <= c[b]) {
                // Keys closer than 1e-6 take the later key instead of dividing by nearly zero.
                // Example: keys (0 s, x=0) and (1 s, x=10) at t = 0.25 give x = 2.5.
                float f = (c[b] - c[a]) < 1e-6f ? 1f : (t - c[a]) / (c[b] - c[a]);
                out[0] = c[a + 1] + (c[b + 1] - c[a + 1]) * f;
                out[1] = c[a + 2] + (c[b + 2] - c[a + 2]) * f;
                out[2] = c[a + 3] + (c[b + 3] - c[a + 3]) * f;
                return;
            }
        }
    }

    // ── Rendu ──

    private final float[] rotation = new float[3], position = new float[3], echelle = new float[3];

    @Override
    public void method_3569(PeonCaisses.CaisseEntity c, float tickDelta, class_4587 ms, class_4597 vcp, int light, int overlay) {
        // Clamped once here, so a tier outside the table read from a save draws as the nearest one.
        int tier = Math.max(0, Math.min(PeonCaisses.NB - 1, c.tier()));
        String nom = PeonCaisses.TIERS[tier];
        Modele m = charge(nom);
        if (m == null) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        // Culling caméra (OPTIM) sur une boîte englobant la caisse.
        if (PeonProfil.OPTIM) {
            var o = c.method_11016();
            if (!PeonProfil.visible(mc, o.method_10263() - 2, o.method_10264() - 1, o.method_10260() - 2,
                    o.method_10263() + 4, o.method_10264() + 5, o.method_10260() + 4)) return;
        }

        int cles = clesEnSac(tier);
        boolean ouverte = c.ouverte();
        // Ouverture : animation jouée depuis le moment d'ouverture, bornée à sa durée. Fermée : courte
        // secousse des racines toutes les 2,8 s avec clé, 11 s sinon, déphasée selon la position.
        float t, tRacine;
        if (ouverte) {
            long dt = mc.field_1687.method_8510() - c.ouvertA();
            // Ticks to seconds at 20 per second. For example, dt = 30 with tickDelta = 0.5 gives
            // 1.525 s.
            t = (dt + tickDelta) / 20f;
            if (t > m.longueur()) t = m.longueur();
            tRacine = t;
        } else {
            t = 0f;
            double periode = cles > 0 ? 2.8 : 11.0;
            var bp = c.method_11016();
            // The mask keeps 10 bits, even for negative coordinates, so the phase lies in
            // 0..1023/97 (about 10.5 s). For example, x = 10, z = 3 gives 109 / 97 ≈ 1.12 s.
            double phase = (((bp.method_10263() * 7 + bp.method_10260() * 13) & 0x3FF) / 97.0);
            double u = ((System.currentTimeMillis() / 1000.0 + phase) % periode);
            // Only the first 0.72 s of each period moves the roots. The rest of the period uses t
            // = 0.
            tRacine = (u < SECOUSSE) ? (float) u : 0f;   // 0 hors secousse
        }

        class_2960 tex = class_2960.method_60655("peon", "textures/caisse/" + nom + ".png");
        class_4588 vc = vcp.getBuffer(class_1921.method_23576(tex));
        var o = c.method_11016();
        int l = clair(class_761.method_23794(mc.field_1687, o.method_10084()), light);

        ms.method_22903();
        // Translating before the quarter turn makes the turn happen around this offset point.
        ms.method_22904(1.0, 0.0, 1.0);
        // Quart de rotation 0..3 autour de Y.
        int q = c.quart();
        if (q != 0) ms.method_22907(class_7833.field_40716.rotationDegrees(-90f * q));
        for (int racine : m.racines()) dessine(m, racine, t, tRacine, ouverte, ms, vc, l);
        if (ouverte && t < 0.62f) cle(tier, t, ms, vcp, l); // la clé n'est plus dessinée après 0,62 s
        ms.method_22909();

        etiquette(mc, c, tier, cles, ouverte, ms, vcp, l);
    }

    /** Rendu récursif d'un os : pose locale (anim) autour du pivot, puis enfants dans son repère. */
    private void dessine(Modele m, int i, float t, float tRacine, boolean ouverte, class_4587 ms, class_4588 vc, int light) {
        Os o = m.os()[i];
        // Fermée, seuls les os racines suivent la secousse ; les autres restent à t = 0.
        float tt = ouverte ? t : (o.parent() < 0 ? tRacine : 0f);
        evalue(o.rot(), tt, rotation, 0f);
        evalue(o.pos(), tt, position, 0f);
        evalue(o.ech(), tt, echelle, 1f);
        // A bone scaled to nothing is skipped together with all its children, since the return
        // comes before the recursion.
        if (Math.abs(echelle[0]) < 0.002f && Math.abs(echelle[1]) < 0.002f && Math.abs(echelle[2]) < 0.002f) return;

        ms.method_22903();
        // Translate to the pivot, rotate and scale, then translate back, so the pose happens
        // around (px, py, pz) plus the animated offset.
        ms.method_46416(position[0] + o.px(), position[1] + o.py(), position[2] + o.pz());
        if (rotation[0] != 0 || rotation[1] != 0 || rotation[2] != 0)
            ms.method_22907(new Quaternionf().rotationZYX(
                    (float) Math.toRadians(rotation[2]), (float) Math.toRadians(rotation[1]), (float) Math.toRadians(rotation[0])));
        if (echelle[0] != 1 || echelle[1] != 1 || echelle[2] != 1) ms.method_22905(echelle[0], echelle[1], echelle[2]);
        ms.method_46416(-o.px(), -o.py(), -o.pz());

        int lo = o.fx() ? 0xF000F0 : light; // os « fx_ » en pleine lumière
        var entree = ms.method_23760();
        Matrix4f mat = entree.method_23761();
        float[] s = m.sommets();
        byte[] faces = m.faces();
        for (int qi : o.quads()) {
            int b = qi * 20;
            // The mask makes the byte 0..255. Any index past 5 uses the last normal (0, -1, 0).
            float[] nrm = NORMALES[Math.min(faces[qi] & 0xFF, NORMALES.length - 1)];
            for (int k = 0; k < 4; k++) {
                int a = b + k * 5;
                vc.method_22918(mat, s[a], s[a + 1], s[a + 2])
                        .method_1336(255, 255, 255, 255)
                        .method_22913(s[a + 3], s[a + 4])
                        .method_22922(class_4608.field_21444)
                        .method_60803(lo)
                        .method_60831(entree, nrm[0], nrm[1], nrm[2]);
            }
        }
        // Children are drawn before this bone's method_22909, so they inherit its transform.
        for (int enfant : o.enfants()) dessine(m, enfant, t, tRacine, ouverte, ms, vc, light);
        ms.method_22909();
    }

    /** La clé du tier qui entre dans la serrure puis tourne, au début de l'ouverture. */
    private void cle(int tier, float t, class_4587 ms, class_4597 vcp, int light) {
        var pile = new class_1799((class_1935) class_7923.field_41178.method_10223(class_2960.method_60655("peon", PeonCaisses.cle(tier))));
        if (pile.method_7960()) return;          // clé absente
        // Timeline: it approaches from 0 to 0.18 s, turns from 0.18 to 0.40 s, and is hidden from
        // 0.62 s.
        float entre = Math.min(1f, t / 0.18f);                          // avance vers la caisse
        float tourne = Math.max(0f, Math.min(1f, (t - 0.18f) / 0.22f)); // puis tourne d'un quart,
        // Smoothstep eases both ends. For example, 0.25 becomes 0.15625 and 0.5 stays 0.5.
        tourne = tourne * tourne * (3f - 2f * tourne);                  //   lissé (smoothstep)
        ms.method_22903();
        // z goes from -1.05 to -0.89 as entre goes from 0 to 1.
        ms.method_46416(0f, 17f / 16f, -1.05f + 0.16f * entre); // 17 px de haut, devant la face, qui approche
        ms.method_22907(class_7833.field_40714.rotationDegrees(-90f));
        ms.method_22907(class_7833.field_40716.rotationDegrees(-90f * tourne));
        ms.method_22905(0.55f, 0.55f, 0.55f);
        class_310.method_1551().method_1480()
                .method_23178(pile, class_811.field_4319, light, class_4608.field_21444,
                        ms, vcp, class_310.method_1551().field_1687, 0);
        ms.method_22909();
    }

    /** Nom du tier et nombre de clés au-dessus de la caisse, affichés à moins de 14 blocs. */
    private void etiquette(class_310 mc, PeonCaisses.CaisseEntity c, int tier, int cles, boolean ouverte, class_4587 ms, class_4597 vcp, int light) {
        if (mc.field_1724 == null) return;
        var bp = c.method_11016();
        double d2 = mc.field_1724.method_5649(bp.method_10263() + 1.0, bp.method_10264() + 1.0, bp.method_10260() + 1.0);
        // Compared squared (196) to avoid a square root.
        if (d2 > 14.0 * 14.0) return;

        class_327 tr = mc.field_1772;
        ms.method_22903();
        ms.method_22904(1.0, 2.25, 1.0);
        ms.method_22907(mc.method_1561().method_24197()); // billboard
        // The negative Y flips the axis for the text. Lines are 11 units apart, at y = 0, 11 and
        // 22.
        ms.method_22905(0.025f, -0.025f, 0.025f);
        Matrix4f mat = ms.method_23760().method_23761();
        // The value returned is scaled to 0..255 and shifted into the alpha byte.
        int fond = (int) (mc.field_1690.method_19343(0.25f) * 255.0f) << 24;

        class_2561 titre = PeonUi.bold(class_2561.method_43471("peon.caisse." + PeonCaisses.TIERS[tier]));
        class_2561 sous = ouverte ? class_2561.method_43473()
                : cles > 0 ? class_2561.method_43469(cles == 1 ? "peon.caisse.cle_une" : "peon.caisse.cles", String.valueOf(cles))
                          : class_2561.method_43471("peon.caisse.sans");
        int teinte = TEINTES[tier];
        int teinteSous = cles > 0 ? OR : GRIS;
        ligne(tr, titre, 0, teinte, fond, mat, vcp, light);
        if (!ouverte) {
            ligne(tr, sous, 11, teinteSous, fond, mat, vcp, light);
            if (cles > 0) ligne(tr, class_2561.method_43471("peon.caisse.ouvrir"), 22, GRIS, fond, mat, vcp, light);
        }
        ms.method_22909();
    }

    // ── Texte, clés & lumière ──

    /** Une ligne centrée : passe avec fond à travers les blocs, puis passe normale en pleine lumière. */
    private static void ligne(class_327 tr, class_2561 t, int y, int couleur, int fond, Matrix4f mat,
            class_4597 vcp, int l) {
        float x = -tr.method_27525(t) / 2f;
        tr.method_30882(t, x, y, couleur, false, mat, vcp, class_327.class_6415.field_33994, fond, l);
        tr.method_30882(t, x, y, couleur, false, mat, vcp, class_327.class_6415.field_33993, 0, 0xF000F0);
    }

    /** Nombre de la clé de la caisse dans l'inventaire (HUD Butin) ; 0 = on ne peut pas l'ouvrir. */
    private static int clesEnSac(int tier) {
        var id = PeonCaisses.cle(tier);
        var ids = PeonClientState.butinIds;
        var n = PeonClientState.butinN;
        // Stops at the shorter of the two arrays. The first matching id wins.
        for (int i = 0; i < ids.length && i < n.length; i++) if (id.equals(ids[i])) return n[i];
        return 0;
    }

    /** Fusionne deux valeurs de lightmap en gardant la plus claire (ciel / bloc). */
    private static int clair(int a, int b) {
        // Sky light is in the high 16 bits and block light in the low 16, merged per channel. For
        // example, 0x00F00000 and 0x000000A0 give 0x00F000A0.
        int cielA = (a >> 16) & 0xFFFF, blocA = a & 0xFFFF, cielB = (b >> 16) & 0xFFFF, blocB = b & 0xFFFF;
        return (Math.max(cielA, cielB) << 16) | Math.max(blocA, blocB);
    }
}
