/*
 * Carries the rule state from EyesConfig to the panel: three switches, five integer settings,
 * blocked keys, per-key limits, inspector switches and per-key policies as int arrays. de builds
 * it from the config, copying the blocked list and the limit and inspector maps into new
 * collections. The codec writes the booleans, then the five ints, then four count-prefixed
 * collections, and decode reads them back in exactly that order. Each policy takes exactly
 * Politique.CHAMPS.length ints on the wire.
 */
package gg.solvenor.eyes.net;

import gg.solvenor.eyes.EyesConfig;
import gg.solvenor.eyes.Politique;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** État des règles que le panneau édite. */
public record ReglesPayload(
        boolean actif, boolean absorber, boolean fusible,
        int limiteDefaut, int limiteTotale, int seuilFusible, int quarantaine,
        int seuilGlitch,
        List<String> bloques,
        Map<String, Integer> limites,
        Map<String, Boolean> inspecteurs,
        Map<String, int[]> politiques) implements class_8710 {

    public static final class_8710.class_9154<ReglesPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("thousandeyes", "regles"));

    /**
     * The config's quarantaineSecondes becomes the quarantaine field, and each policy becomes its
     * valeurs() array. Linked maps keep the config's iteration order on the wire.
     */
    public static ReglesPayload de(EyesConfig c) {
        Map<String, int[]> pol = new LinkedHashMap<>();
        for (var e : c.politiques.entrySet()) pol.put(e.getKey(), e.getValue().valeurs());
        return new ReglesPayload(c.actif, c.absorber, c.fusible, c.limiteDefaut, c.limiteTotale,
                c.seuilFusible, c.quarantaineSecondes, c.seuilGlitch,
                new ArrayList<>(c.bloques), new LinkedHashMap<>(c.limites),
                new LinkedHashMap<>(c.inspecteurs), pol);
    }

    public static final class_9139<class_9129, ReglesPayload> CODEC = new class_9139<class_9129, ReglesPayload>() {
        @Override public ReglesPayload decode(class_9129 buf) {
            boolean actif = buf.readBoolean();
            boolean absorber = buf.readBoolean();
            boolean fusible = buf.readBoolean();
            // Read in the order limiteDefaut, limiteTotale, seuilFusible, quarantaine,
            // seuilGlitch, matching encode.
            int limite = buf.method_10816();
            int totale = buf.method_10816();
            int seuil = buf.method_10816();
            int quar = buf.method_10816();
            int glitch = buf.method_10816();
            int n = buf.method_10816();
            List<String> bloques = new ArrayList<>(n);
            for (int i = 0; i < n; i++) bloques.add(buf.method_10800(128));
            int m = buf.method_10816();
            // If a key arrives twice, put keeps the later value.
            Map<String, Integer> limites = new LinkedHashMap<>();
            for (int i = 0; i < m; i++) limites.put(buf.method_10800(128), buf.method_10816());
            int k = buf.method_10816();
            Map<String, Boolean> insp = new LinkedHashMap<>();
            for (int i = 0; i < k; i++) insp.put(buf.method_10800(48), buf.readBoolean());
            int q = buf.method_10816();
            Map<String, int[]> pol = new LinkedHashMap<>();
            // Each policy is read as Politique.CHAMPS.length ints whatever array length the sender
            // held, because encode always writes that many.
            for (int i = 0; i < q; i++) {
                String cle = buf.method_10800(128);
                int[] v = new int[Politique.CHAMPS.length];
                for (int t = 0; t < v.length; t++) v[t] = buf.method_10816();
                pol.put(cle, v);
            }
            return new ReglesPayload(actif, absorber, fusible, limite, totale, seuil, quar, glitch,
                    bloques, limites, insp, pol);
        }

        @Override public void encode(class_9129 buf, ReglesPayload v) {
            buf.method_52964(v.actif());
            buf.method_52964(v.absorber());
            buf.method_52964(v.fusible());
            // Keys use a 128 bound and inspector names a 48 bound, which decode must repeat.
            buf.method_10804(v.limiteDefaut());
            buf.method_10804(v.limiteTotale());
            buf.method_10804(v.seuilFusible());
            buf.method_10804(v.quarantaine());
            buf.method_10804(v.seuilGlitch());
            buf.method_10804(v.bloques().size());
            for (String s : v.bloques()) buf.method_10788(s, 128);
            buf.method_10804(v.limites().size());
            for (var e : v.limites().entrySet()) {
                buf.method_10788(e.getKey(), 128);
                buf.method_10804(e.getValue());
            }
            buf.method_10804(v.inspecteurs().size());
            for (var e : v.inspecteurs().entrySet()) {
                buf.method_10788(e.getKey(), 48);
                buf.method_52964(e.getValue());
            }
            buf.method_10804(v.politiques().size());
            for (var e : v.politiques().entrySet()) {
                buf.method_10788(e.getKey(), 128);
                // Short arrays are padded with 0 and long ones cut: with four CHAMPS entries, {3,
                // 5} is written as 3, 5, 0, 0.
                for (int t = 0; t < Politique.CHAMPS.length; t++) {
                    buf.method_10804(t < e.getValue().length ? e.getValue()[t] : 0);
                }
            }
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
