package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2709;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * Code côté serveur de la cabine d'ascenseur : elle monte et descend le joueur
 * en passant par chaque puits traversé. Chaque galerie passée ramasse son tas
 * d'un coup, et l'arrivée est annoncée.
 *
 * Le joueur est un vrai passager : sa hauteur suit la cabine et il est tenu
 * dans son emprise pendant tout le trajet.
 */
public final class PeonCabine {
    /** Demi-largeur de l'emprise de la cabine autour de son axe. */
    private static final double RAYON = 1.1;

    private PeonCabine() {}

    /**
     * One trip in progress. de and vers are cabin stops, cible is the gallery asked for (negative
     * for the surface), debut is the game time at boarding, duree is the animation length in
     * seconds and ramasse is the ore picked up so far. A record cannot change, so tick replaces it
     * to update ramasse.
     */
    private record Course(UUID joueur, class_3218 monde, class_2338 o, int de, int vers,
                          long debut, float duree, int cible, List<Integer> etages,
                          double ramasse) {}

    /**
     * Trips in progress, held only in memory. tick walks the list from the end so removing by
     * index skips nothing.
     */
    private static final List<Course> EN_COURS = new ArrayList<>();

    public static boolean occupe(UUID joueur) {
        for (Course c : EN_COURS) if (c.joueur().equals(joueur)) return true;
        return false;
    }

    /** Une montée sur cette mine, un seul passager à la fois. */
    public static boolean occupeMine(class_2338 o) {
        for (Course c : EN_COURS) if (c.o().equals(o)) return true;
        return false;
    }

    /**
     * Starts a trip from gallery depuis to gallery cible, a negative value meaning the surface. It
     * returns false and changes nothing when the rider is already travelling, the mine has no
     * elevator, the cabin entity is missing or moving, both galleries map to the same stop, or the
     * model lacks a positive-length animation for this pair of stops.
     */
    public static boolean lance(class_3222 p, PeonState.Mine m, int cible, int depuis) {
        if (occupe(p.method_5667()) || m.elevatorLvl <= 0) return false;
        class_3218 w = p.method_51469();
        class_2338 o = class_2338.method_10092(m.minePos);
        var ent = w.method_8321(o.method_10081(PeonAscenseur.ANCRE));
        if (!(ent instanceof PeonAscenseur.AscEntity e) || e.enTrajet()) return false;

        int de = PeonAscenseur.arretDeGalerie(m, depuis);
        int vers = PeonAscenseur.arretDeGalerie(m, cible);
        if (de == vers) return false;

        // La durée du trajet vient de l'animation du modèle de la cabine.
        // Sans le bon modèle on ne peut pas embarquer.
        var mod = PeonSquelette.charge("ascenseurs/" + PeonAscenseur.fichier(e.modele()));
        if (mod == null) return false;
        float duree = PeonSquelette.longueur(mod, "trajet_" + de + "_" + vers);
        if (duree <= 0f) return false;

        // Si la cabine n'est pas à l'arrêt de départ, on l'y ramène sans trajet.
        if (e.etage() != de) {
            PeonAscenseur.plancher(w, o, m, e.etage(), false);
            e.arrive(de);
            PeonAscenseur.plancher(w, o, m, de, true);
        }

        // Galeries traversées ; au tick on vérifie quand la cabine passe à leur hauteur
        List<Integer> traverses = new ArrayList<>();
        // The surface counts as height 0 when bounding the galleries crossed.
        double y0 = depuis < 0 ? 0 : PeonMineBuilder.galleryY(depuis);
        double y1 = cible < 0 ? 0 : PeonMineBuilder.galleryY(cible);
        for (int i = 0; i < m.shafts.length; i++) {
            if (m.shafts[i] <= 0) continue;
            double yi = PeonMineBuilder.galleryY(i);
            // Bounds are inclusive, so the start and target galleries are collected too when they
            // have a shaft.
            if (yi <= Math.max(y0, y1) && yi >= Math.min(y0, y1)) traverses.add(i);
        }

        long now = w.method_8510();
        // The cabin leaves 44 ticks after boarding. tick uses the same 44-tick door phase, so both
        // must change together.
        e.depart(de, vers, now + 44L, now);
        EN_COURS.add(new Course(p.method_5667(), w, o, de, vers, now, duree, cible, traverses, 0));

        class_2338 porte = class_2338.method_49637(o.method_10263() + 1.0 + 2.0,
            o.method_10264() + PeonAscenseur.niveauArret(m, de), o.method_10260() + 1.0);
        w.method_8396(null, porte, class_3417.field_15131, class_3419.field_15245, 0.6f, 1.1f);
        return true;
    }

    public static void tick(MinecraftServer srv) {
        for (int k = EN_COURS.size() - 1; k >= 0; k--) {
            Course c = EN_COURS.get(k);
            class_3218 w = c.monde();
            class_3222 p = srv.method_3760().method_14602(c.joueur());
            PeonState.Mine m = PeonState.get(srv).of(c.joueur());
            var ent = w.method_8321(c.o().method_10081(PeonAscenseur.ANCRE));
            PeonAscenseur.AscEntity e = ent instanceof PeonAscenseur.AscEntity asc ? asc : null;
            long t = w.method_8510() - c.debut();

            if (p == null || e == null) {
                if (e != null) { e.arrive(c.vers()); PeonAscenseur.plancher(w, c.o(), m, c.vers(), true); }
                EN_COURS.remove(k);
                continue;
            }

            var mod = PeonSquelette.charge("ascenseurs/" + PeonAscenseur.fichier(e.modele()));
            double y;
            if (t < 44L) {
                // Portes encore ouvertes à l'arrêt de départ — on tient le joueur au plancher
                y = PeonAscenseur.niveauArret(m, c.de());
            } else {
                if (t == 44L) PeonAscenseur.plancher(w, c.o(), m, c.de(), false);
                // Animation time in seconds, capped at duree: t = 64 gives (64 - 44) / 20 = 1.0 s.
                float tAnim = Math.min(c.duree(), (float) (t - 44L) / 20f);
                // Without the model the cabin offset is 0, which leaves the rider at y0 plus
                // 0.6875.
                double pos = mod == null ? 0
                    : PeonSquelette.positionY(mod, "trajet_" + c.de() + "_" + c.vers(), "cabine", tAnim);
                y = PeonAscenseur.y0(m) + PeonAscenseur.PLANCHER + pos;
            }

            // On garde le joueur dans l'emprise de la cabine : hors d'elle, on le ramène au bord
            class_2338 o = c.o();
            double cx = o.method_10263() + 1.0;
            double cz = o.method_10260() + 1.0;
            double dx = p.method_23317() - cx;
            double dz = p.method_23321() - cz;
            // Outside the ±1.1 square around the axis, the position is clamped to its edge and set
            // absolutely. The two flags keep the remaining components relative with a zero offset,
            // so they do not change.
            if (Math.abs(dx) > RAYON || Math.abs(dz) > RAYON) {
                dx = Math.max(-RAYON, Math.min(RAYON, dx));
                dz = Math.max(-RAYON, Math.min(RAYON, dz));
                p.field_13987.method_14360(cx + dx, o.method_10264() + y, cz + dz, 0f, 0f,
                    Set.of(class_2709.field_12397, class_2709.field_12401));
            } else {
                // Inside the square, x and z are sent as relative zero offsets so the player moves
                // freely and only the height is imposed.
                p.field_13987.method_14360(0, o.method_10264() + y, 0, 0f, 0f,
                    Set.of(class_2709.field_12400, class_2709.field_12403, class_2709.field_12397,
                        class_2709.field_12401));
            }
            // Clearing the fall distance every tick keeps the moving cabin from causing fall
            // damage on arrival.
            p.field_6017 = 0f;

            // Ramassage : chaque puits traversé dont la hauteur est atteinte par la cabine
            double pris = c.ramasse();
            // Direction comes from stop order: an arrival stop with a lower index counts as going
            // down.
            boolean descend = c.vers() < c.de();
            for (int g : c.etages()) {
                double yi = PeonMineBuilder.galleryY(g);
                // A gallery counts as passed once the cabin is within 0.6 of its height on the
                // side it travels towards.
                boolean passe = descend ? y <= yi + 0.6 : y >= yi - 0.6;
                // Zeroing the ore makes each gallery collect only once. Amounts up to 0.01 are
                // left in place.
                if (passe && m.shaftOre[g] > 0.01) {
                    pris += m.shaftOre[g];
                    m.elevatorBuffer += m.shaftOre[g];
                    m.shaftOre[g] = 0;
                }
            }

            // Arrival tick is the door phase plus the animation rounded up to whole ticks, e.g.
            // duree 2.3 s gives 44 + 46 = 90.
            long arrivee = 44L + (long) Math.ceil(c.duree() * 20);
            if (t >= arrivee) {
                EN_COURS.remove(k);
                // On recale la cabine et son plancher à l'arrêt d'arrivée.
                e.arrive(c.vers());
                PeonAscenseur.plancher(w, c.o(), m, c.vers(), true);
                w.method_8396(null, p.method_24515(), class_3417.field_17265,
                    class_3419.field_15245, 0.4f, 1.6f);
                // Galleries are shown numbered from 1.
                p.method_7353((c.cible() < 0
                    ? class_2561.method_43471("peon.msg.surface")
                    : class_2561.method_43469("peon.msg.shaft_go", new Object[]{c.cible() + 1}))
                    .method_27692(class_124.field_1065), true);
                if (pris > 0.01) {
                    p.method_7353(class_2561.method_43469("peon.cabine.ramasse",
                        new Object[]{PeonEconomy.fmt(pris)}).method_27692(class_124.field_1065), true);
                }
            } else {
                // Le cumul ramassé est gardé dans la course pour l'annonce d'arrivée.
                EN_COURS.set(k, new Course(c.joueur(), w, c.o(), c.de(), c.vers(),
                    c.debut(), c.duree(), c.cible(), c.etages(), pris));
            }
        }
    }
}
