/*
 * Loads skeletal models from .anim resources under /assets/peon/, each a bone tree, quads attached
 * to bones, and keyframe curves per bone, and samples those curves. charge reads a six-byte magic
 * and dispatches to litV1 or litV2. Both read bone headers and curves, then pass the rest of the
 * stream to assemble, which reads the quads, buckets them by bone and builds the child and root
 * lists. Results, including null for any failed load, stay in a static cache that only the
 * synchronized charge touches. evalue interpolates one curve linearly, and positionY and longueur
 * are lookups on a loaded Modele.
 */
package gg.solvenor.peon;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lit un squelette d'animation ({@code .anim}) : arbre d'os, mesh en quads rattachés aux os,
 * courbes d'animation par os.
 */
public final class PeonSquelette {

    private PeonSquelette() {
    }

    private static final Logger LOG = LoggerFactory.getLogger("peon-squelette");

    /** Un os : pivot, quads qui lui sont rattachés et os enfants. */
    public record Os(String nom, int parent, float px, float py, float pz, int[] quads,
                     List<Integer> enfants) {
    }

    /** Une animation nommée : par os, une courbe de rotation, de position et d'échelle. */
    public record Clip(String nom, float longueur, float[][] rot, float[][] pos, float[][] ech) {
    }

    /**
     * Loaded model: bones indexed by their order in the file, the indices of root bones, clips by
     * name, 20 floats of vertex data per quad in sommets, and one face byte per quad.
     */
    public record Modele(Os[] os, List<Integer> racines, Map<String, Clip> clips,
                         float[] sommets, byte[] faces) {
        /**
         * faces holds exactly one byte per quad read by assemble, so its length is the quad count.
         */
        public int quads() {
            return faces.length;
        }

        public Clip clip(String nom) {
            return clips.get(nom);
        }

        /**
         * Linear search that returns the first match, so duplicate names resolve to the lowest
         * index; -1 means no bone has that name.
         */
        public int os(String nom) {
            for (int i = 0; i < os.length; i++) {
                if (os[i].nom().equals(nom)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Keyed by resource path. Entries are never removed, and a null value records a failed load so
     * that it is not attempted again.
     */
    private static final Map<String, Modele> CACHE = new HashMap<>();

    /**
     * Reads an unsigned short key count (0 to 65535), then 4 floats per key; for example 3 keys
     * give a 12-float array. A count of 0 gives an empty array, which evalue answers with its
     * default.
     */
    private static float[] courbe(DataInputStream d) throws IOException {
        int n = d.readUnsignedShort();
        float[] c = new float[n * 4];
        for (int i = 0; i < c.length; i++) {
            c[i] = d.readFloat();
        }
        return c;
    }

    /**
     * Charge un squelette, format détecté à la MAGIE : "PEONA1" = un seul clip "ouverture",
     * "PEONA2" = clips nommés. Jamais d'exception : un .anim absent, illisible ou d'une version
     * inconnue donne null (résultat mis en cache lui aussi).
     */
    public static synchronized Modele charge(String chemin) {
        // containsKey is used instead of checking get for null, so a cached failure returns null
        // at once without reopening the resource.
        if (CACHE.containsKey(chemin)) {
            return CACHE.get(chemin);
        }
        Modele m = null;
        try (InputStream in = PeonSquelette.class.getResourceAsStream("/assets/peon/" + chemin + ".anim")) {
            if (in != null) {
                DataInputStream d = new DataInputStream(in);
                byte[] magie = new byte[6];
                // readFully throws EOFException, an IOException, when the stream holds fewer than
                // six bytes, so a truncated file lands in the catch and is cached as null.
                d.readFully(magie);
                String v = new String(magie, StandardCharsets.US_ASCII);
                if (v.equals("PEONA1")) {
                    m = litV1(d);
                } else if (v.equals("PEONA2")) {
                    m = litV2(d);
                } else {
                    LOG.warn("squelette inconnu : {} ({})", chemin, v);
                }
            } else {
                LOG.warn("squelette absent : {}", chemin);
            }
        } catch (IOException e) {
            LOG.warn("squelette illisible : {} ({})", chemin, e.toString());
        }
        // Reached after success and after every handled failure, so the path is cached either way.
        CACHE.put(chemin, m);
        return m;
    }

    /**
     * Length-prefixed UTF-8 string: an unsigned short byte count, then that many bytes.
     */
    private static String nom(DataInputStream d) throws IOException {
        byte[] n = new byte[d.readUnsignedShort()];
        d.readFully(n);
        return new String(n, StandardCharsets.UTF_8);
    }

    /**
     * V1 layout: clip length, bone count, then for each bone its name, signed short parent, three
     * pivot floats and its rotation, position and scale curves, read in that order. All curves go
     * into the single clip named "ouverture".
     */
    private static Modele litV1(DataInputStream d) throws IOException {
        float longueur = d.readFloat();
        int nb = d.readUnsignedShort();
        String[] noms = new String[nb];
        int[] parents = new int[nb];
        float[][] pivots = new float[nb][3];
        float[][] rot = new float[nb][];
        float[][] pos = new float[nb][];
        float[][] ech = new float[nb][];
        for (int i = 0; i < nb; i++) {
            noms[i] = nom(d);
            // readShort is signed, so a stored -1, like any value outside 0..nb-1, makes the bone
            // a root in assemble.
            parents[i] = d.readShort();
            pivots[i][0] = d.readFloat();
            pivots[i][1] = d.readFloat();
            pivots[i][2] = d.readFloat();
            rot[i] = courbe(d);
            pos[i] = courbe(d);
            ech[i] = courbe(d);
        }
        Map<String, Clip> clips = new HashMap<>();
        clips.put("ouverture", new Clip("ouverture", longueur, rot, pos, ech));
        return assemble(d, noms, parents, pivots, clips);
    }

    /**
     * V2 layout: all bone headers first, then a clip count and, for each clip, its name, its
     * length and a rotation, position and scale curve for every bone in bone order. A repeated
     * clip name replaces the earlier clip in the map.
     */
    private static Modele litV2(DataInputStream d) throws IOException {
        int nb = d.readUnsignedShort();
        String[] noms = new String[nb];
        int[] parents = new int[nb];
        float[][] pivots = new float[nb][3];
        for (int i = 0; i < nb; i++) {
            noms[i] = nom(d);
            parents[i] = d.readShort();
            pivots[i][0] = d.readFloat();
            pivots[i][1] = d.readFloat();
            pivots[i][2] = d.readFloat();
        }
        int nc = d.readUnsignedShort();
        Map<String, Clip> clips = new HashMap<>();
        for (int c = 0; c < nc; c++) {
            String cn = nom(d);
            float longueur = d.readFloat();
            float[][] rot = new float[nb][];
            float[][] pos = new float[nb][];
            float[][] ech = new float[nb][];
            for (int i = 0; i < nb; i++) {
                rot[i] = courbe(d);
                pos[i] = courbe(d);
                ech[i] = courbe(d);
            }
            clips.put(cn, new Clip(cn, longueur, rot, pos, ech));
        }
        return assemble(d, noms, parents, pivots, clips);
    }

    /**
     * Reads the quad section that follows bones and clips in both formats: an int quad count, then
     * for each quad an unsigned short bone index, a face byte and 20 floats.
     */
    private static Modele assemble(DataInputStream d, String[] noms, int[] parents,
                                   float[][] pivots, Map<String, Clip> clips) throws IOException {
        int nb = noms.length;
        int nq = d.readInt();
        float[] sommets = new float[nq * 20];
        byte[] faces = new byte[nq];
        int[] osDuQuad = new int[nq];
        // Counting then filling is a two-pass bucket sort: compte sizes each bone's array exactly
        // and cur tracks its next free slot, so every bone lists its quads in file order. Example:
        // owners [1, 0, 1] give bone 0 {1} and bone 1 {0, 2}.
        int[] compte = new int[nb];
        for (int i = 0; i < nq; i++) {
            osDuQuad[i] = d.readUnsignedShort();
            faces[i] = d.readByte();
            for (int k = 0; k < 20; k++) {
                sommets[i * 20 + k] = d.readFloat();
            }
            compte[osDuQuad[i]]++;
        }
        int[][] quads = new int[nb][];
        for (int i = 0; i < nb; i++) {
            quads[i] = new int[compte[i]];
        }
        int[] cur = new int[nb];
        for (int i = 0; i < nq; i++) {
            quads[osDuQuad[i]][cur[osDuQuad[i]]++] = i;
        }
        List<List<Integer>> enfants = new ArrayList<>();
        for (int i = 0; i < nb; i++) {
            enfants.add(new ArrayList<>());
        }
        List<Integer> racines = new ArrayList<>();
        for (int i = 0; i < nb; i++) {
            // A parent outside 0..nb-1 makes the bone a root; children are appended in increasing
            // bone index.
            if (parents[i] >= 0 && parents[i] < nb) {
                enfants.get(parents[i]).add(i);
            } else {
                racines.add(i);
            }
        }
        Os[] os = new Os[nb];
        for (int i = 0; i < nb; i++) {
            os[i] = new Os(noms[i], parents[i], pivots[i][0], pivots[i][1], pivots[i][2],
                    quads[i], enfants.get(i));
        }
        return new Modele(os, racines, clips, sommets, faces);
    }

    /**
     * Échantillonne une courbe (clés de 4 floats : temps puis x, y, z) par interpolation
     * linéaire ; {@code out} reçoit x, y, z, ou {@code defaut} partout si la courbe est vide.
     */
    public static void evalue(float[] c, float t, float[] out, float defaut) {
        // n counts whole 4-float keys, so trailing floats beyond a multiple of 4 are ignored; a
        // null curve counts as empty.
        int n = c == null ? 0 : c.length / 4;
        if (n == 0) {
            out[2] = defaut;
            out[1] = defaut;
            out[0] = defaut;
            return;
        }
        // Before the first key or after the last, the result is clamped to that key's x, y, z
        // rather than extrapolated.
        if (t <= c[0]) {
            out[0] = c[1];
            out[1] = c[2];
            out[2] = c[3];
            return;
        }
        int last = (n - 1) * 4;
        if (t >= c[last]) {
            out[0] = c[last + 1];
            out[1] = c[last + 2];
            out[2] = c[last + 3];
            return;
        }
        // Finds the first key b whose time is at least t and blends it with the key before it.
        // Example: keys (0; 0, 0, 0) and (2; 4, 0, 0) at t = 0.5 give f = 0.25 and x = 1. Keys
        // less than 1e-6 apart take f = 1, giving key b's value without dividing by zero.
        for (int i = 1; i < n; i++) {
            int b = i * 4;
            int a = b - 4;
            if (t <= c[b]) {
                float f = c[b] - c[a] < 1.0E-6f ? 1.0f : (t - c[a]) / (c[b] - c[a]);
                out[0] = c[a + 1] + (c[b + 1] - c[a + 1]) * f;
                out[1] = c[a + 2] + (c[b + 2] - c[a + 2]) * f;
                out[2] = c[a + 3] + (c[b + 3] - c[a + 3]) * f;
                return;
            }
        }
    }

    /** Y de la position d'un os à l'instant t d'un clip, 0 si clip ou os absent. */
    public static float positionY(Modele m, String clip, String os, float t) {
        // An empty position curve also yields 0 through the default passed to evalue.
        Clip c = m.clip(clip);
        int i = m.os(os);
        if (c == null || i < 0) {
            return 0f;
        }
        float[] out = new float[3];
        evalue(c.pos()[i], t, out, 0f);
        return out[1];
    }

    /** Longueur d'un clip nommé, 0 si absent. */
    public static float longueur(Modele m, String clip) {
        Clip c = m.clip(clip);
        return c == null ? 0f : c.longueur();
    }
}
