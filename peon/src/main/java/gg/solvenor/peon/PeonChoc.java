package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.joml.Vector3f;

/**
 * LE CHOC — ondes et gerbes de particules, et la caméra des joueurs proches
 * qui tremble, de façon PROPORTIONNELLE à la force et à la distance.
 */
public final class PeonChoc {
    private PeonChoc() {}

    /** Portée du tremblement en blocs. Au-delà, la caméra ne bouge pas. */
    private static final double PORTEE = 26.0;

    /** Une onde qui s'élargit depuis son centre, tick après tick. */
    private static final class Onde {
        class_3218 w; double x, y, z;          // centre
        double rayon; double fin; Vector3f teinte; int pas;
    }
    /**
     * This list is unsynchronized, so frappe, tick and vide must run on the same thread.
     */
    private static final List<Onde> ONDES = new ArrayList<>();

    /**
     * Une onde pour une frappe : elle part petite et s'élargit jusqu'à
     * {@code rayon}, et secoue les caméras proches.
     */
    public static void frappe(class_3218 w, class_243 centre, double rayon,
                              double force, Vector3f teinte) {
        Onde o = new Onde();
        o.w = w; o.x = centre.field_1352; o.y = centre.field_1351; o.z = centre.field_1350;
        // Starting at 0.6 with an end of at least 1.5 means the first tick always draws a ring, so
        // the centre halo always appears.
        o.rayon = 0.6; o.fin = Math.max(1.5, rayon); o.teinte = teinte;
        ONDES.add(o);
        // L'onde vibre les caméras proches.
        secoue(w, centre, force);
    }

    /**
     * Fait trembler la caméra des joueurs proches.
     * @param force proposée par l'appelant selon la puissance
     */
    public static void secoue(class_3218 w, class_243 centre, double force) {
        // Only players in w are shaken.
        for (class_3222 p : w.method_18456()) {
            if (PeonNpcs.isNpc(p.method_5667())) continue;
            double d2 = p.method_5707(centre);
            // Squared distances are compared first, so players out of range cost no square root.
            if (d2 > PORTEE * PORTEE) continue;
            double d = Math.sqrt(d2);
            // Atténuation quadratique : la secousse chute vite avec la distance.
            double att = 1.0 - d / PORTEE;
            // With force 1 at 13 blocks, att is 0.5 and f is 0.25. With force 1, the 0.02 floor
            // cuts everything beyond about 22.3 blocks.
            float f = (float) (force * att * att);
            if (f < 0.02f) continue; // trop faible pour être ressentie
            PeonNet.envoie(p, new PeonNet.Choc(f));
        }
    }

    /**
     * Une colonne de particules en spirale qui monte droit au-dessus du bloc,
     * avec une gerbe de pièces et un halo.
     */
    public static void colonne(class_3218 w, class_2338 pos, Vector3f teinte) {
        double cx = pos.method_10263() + 0.5;
        double cy = pos.method_10264() + 0.2;
        double cz = pos.method_10260() + 0.5;
        for (int i = 0; i < 26; i++) {
            // The 26 points rise 0.16 each, topping out 4.0 above cy. The radius widens from 0.10
            // to 0.40 while turning 1.1 radians per step.
            double h = i * 0.16;
            double r = 0.10 + i * 0.012;          // la colonne s'évase un peu
            double a = i * 1.1;
            w.method_14199(PeonParticules.ETINCELLE,
                    cx + Math.cos(a) * r, cy + h, cz + Math.sin(a) * r,
                    1, 0.02, 0.02, 0.02, 0.0);
        }
        w.method_14199(PeonParticules.PIECE, cx, cy + 0.5, cz, 16, 0.22, 0.35, 0.22, 0.3);
        w.method_14199(PeonParticules.HALO, cx, cy + 0.35, cz, 1, 0, 0, 0, 0);
    }

    /**
     * Un cercle d'étincelles à plat autour du centre, avec un halo au milieu.
     */
    public static void anneau(class_3218 w, class_243 centre, double rayon, Vector3f teinte) {
        // The spark count grows with the radius: rayon 2 gives 34, and rayon 0 still puts 18
        // sparks on the centre.
        int n = (int) (18 + rayon * 8);
        for (int i = 0; i < n; i++) {
            double a = i * Math.PI * 2 / n;
            w.method_14199(PeonParticules.ETINCELLE,
                    centre.field_1352 + Math.cos(a) * rayon, centre.field_1351 + 0.05,
                    centre.field_1350 + Math.sin(a) * rayon, 1, 0, 0, 0, 0);
        }
        w.method_14199(PeonParticules.HALO, centre.field_1352, centre.field_1351 + 0.1, centre.field_1350, 1, 0, 0, 0, 0);
    }

    public static void tick() {
        Iterator<Onde> it = ONDES.iterator();
        while (it.hasNext()) {
            Onde o = it.next();
            o.pas++;
            // The step is a seventh of the end radius, but at least 0.35. For an end of 7 the ring
            // grows by 1 per tick, is drawn at 1.6 through 6.6 (six ticks), and is removed at 7.6.
            o.rayon += Math.max(0.35, o.fin / 7.0);
            if (o.rayon > o.fin) { it.remove(); continue; }
            // Wider rings get more particles: radius 4.6 gives 51.
            int n = (int) (10 + o.rayon * 9);
            for (int i = 0; i < n; i++) {
                double a = i * Math.PI * 2 / n + o.pas * 0.12; // elle tourne
                double dx = Math.cos(a), dz = Math.sin(a);
                // Éclats projetés vers l'extérieur, qui montent avec l'âge de l'onde.
                o.w.method_14199(PeonParticules.ECLAT,
                        o.x + dx * o.rayon, o.y + 0.1 + o.pas * 0.06, o.z + dz * o.rayon,
                        0, dx * 0.18, 0.06, dz * 0.18, 1.0);
                // Only every fourth point also gets a spark.
                if (i % 4 == 0) {
                    o.w.method_14199(PeonParticules.ETINCELLE,
                            o.x + dx * o.rayon, o.y + 0.2, o.z + dz * o.rayon,
                            1, 0.05, 0.02, 0.05, 0.01);
                }
            }
            // Un éclat de halo au centre à la naissance de l'onde.
            if (o.pas == 1)
                o.w.method_14199(PeonParticules.HALO, o.x, o.y + 0.2, o.z, 1, 0, 0, 0, 0);
        }
    }

    /** Vide toutes les ondes en cours. */
    public static void vide() {
        // Waves cleared here stop at once, with no final frame drawn.
        ONDES.clear();
    }
}
