/*
 * Live snapshot pushed from server to panel: tick rate, global in and out rates, one row per key
 * and one per player. Encode writes three floats, then the two count-prefixed row lists, and
 * decode reads them in the same order with the same string bounds.
 */
package gg.solvenor.eyes.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Photographie live : débits globaux, par clé et par joueur. */
public record SnapshotPayload(
        float tps,
        float entrantsParS, float sortantsParS,
        List<SnapshotPayload.Ligne> lignes,
        List<SnapshotPayload.Joueur> joueurs) implements class_8710 {

    /**
     * Per-key row: rates per second as floats, cumulative in and out counts as longs, rejection
     * and error counts, the blocked flag and the limit from config.
     */
    public record Ligne(String cle, float entrantsParS, float sortantsParS,
                        long entrants, long sortants, int rejets, int erreurs,
                        boolean bloque, int limite) {
        /**
         * Part before the first ':', or the whole key if there is none: "abc:def:g" gives "abc",
         * and "abc" stays "abc".
         */
        public String mod() {
            int i = cle.indexOf(':');
            return i < 0 ? cle : cle.substring(0, i);
        }
    }

    /**
     * quarantaines travels as one string bounded at 512, and the name at 48.
     */
    public record Joueur(String nom, float entrantsParS, float sortantsParS,
                         int rejets, int erreurs, String quarantaines) {}

    public static final class_8710.class_9154<SnapshotPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("thousandeyes", "snapshot"));

    public static final class_9139<class_9129, SnapshotPayload> CODEC = new class_9139<class_9129, SnapshotPayload>() {
        @Override public SnapshotPayload decode(class_9129 buf) {
            float tps = buf.readFloat();
            float in = buf.readFloat();
            float out = buf.readFloat();
            int n = buf.method_10816();
            List<Ligne> lignes = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                // Java evaluates constructor arguments left to right, so the reads happen in
                // argument order, which must match the encode order of the fields.
                lignes.add(new Ligne(buf.method_10800(128), buf.readFloat(), buf.readFloat(),
                        buf.method_10792(), buf.method_10792(), buf.method_10816(), buf.method_10816(),
                        buf.readBoolean(), buf.method_10816()));
            }
            int m = buf.method_10816();
            List<Joueur> joueurs = new ArrayList<>(m);
            for (int i = 0; i < m; i++) {
                joueurs.add(new Joueur(buf.method_10800(48), buf.readFloat(), buf.readFloat(),
                        buf.method_10816(), buf.method_10816(), buf.method_10800(512)));
            }
            return new SnapshotPayload(tps, in, out, lignes, joueurs);
        }

        @Override public void encode(class_9129 buf, SnapshotPayload v) {
            buf.method_52941(v.tps());
            buf.method_52941(v.entrantsParS());
            buf.method_52941(v.sortantsParS());
            buf.method_10804(v.lignes().size());
            for (Ligne l : v.lignes()) {
                buf.method_10788(l.cle(), 128);
                buf.method_52941(l.entrantsParS());
                buf.method_52941(l.sortantsParS());
                // The two cumulative counts use method_10791 and are read back with method_10792;
                // the int fields use method_10804 and method_10816.
                buf.method_10791(l.entrants());
                buf.method_10791(l.sortants());
                buf.method_10804(l.rejets());
                buf.method_10804(l.erreurs());
                buf.method_52964(l.bloque());
                buf.method_10804(l.limite());
            }
            buf.method_10804(v.joueurs().size());
            for (Joueur j : v.joueurs()) {
                buf.method_10788(j.nom(), 48);
                buf.method_52941(j.entrantsParS());
                buf.method_52941(j.sortantsParS());
                buf.method_10804(j.rejets());
                buf.method_10804(j.erreurs());
                // The same 512 bound is used in decode; the two bounds have to match.
                buf.method_10788(j.quarantaines(), 512);
            }
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
