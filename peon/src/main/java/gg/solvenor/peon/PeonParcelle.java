/*
 * Builds one plot's land around an origin o, with every position given relative to it: terrain
 * clears a slab, lays the surface, rock and a bottom layer in each column, scatters decor outside
 * the plot and hedges inside it, then calls montagne, plante and cloture in that order. The plot
 * spans -DEMI..DEMI on x and z, and the mountain rises behind the wall at dz <= MUR_Z. Decor is
 * picked by the bruitSol hash of coordinates, and plante also hashes the origin, so rebuilding the
 * same plot repeats the same layout. mur and section carve the mine niches separately, with
 * centreSection and dansSection mapping a niche index to its area.
 */
package gg.solvenor.peon;

import net.minecraft.class_2246;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * La parcelle d'un plot : terrain, montagne, niches de mine et cloture.
 */
public final class PeonParcelle {
    private PeonParcelle() {}

    private static final Logger LOG = LoggerFactory.getLogger("peon-parcelle");

    // === Donnees ===
    public static final int MUR_Z = -14;   // face avant de la montagne
    /**
     * Niche centres are SECTION blocks apart on x, and each niche covers SECTION / 2 = 2 blocks on
     * either side of its centre.
     */
    public static final int SECTION = 5;   // largeur d'une niche
    /**
     * terrain fills rock from y -2 down to -PROFONDEUR and puts the bottom layer one block lower.
     */
    public static final int PROFONDEUR = 52; // profondeur du socle rocheux
    public static final int MUR_H = 4;
    public static final int MUR_EP = 3;

    // === API ===

    /** Pose un arbre : sapins via PeonPersonnages, autres essences via PeonGeants. */
    public static void arbre(net.minecraft.class_3218 w, net.minecraft.class_2338 centre, String essence, int quart) {
        // Any essence starting with this prefix goes to PeonPersonnages with no centring; every
        // other essence goes through the PeonGeants shell table.
        if (essence.startsWith("sapin_traversier")) {
            PeonPersonnages.pose(w, centre, essence, quart, true);
            return;
        }
        PeonGeants.Coque cq = PeonGeants.coque(essence);
        // An essence with no shell places nothing. A shell is shifted by half its size so that
        // centre lands in its middle: sx 7 and sz 5 give an offset of (-3, 0, -2).
        if (cq != null) {
            PeonGeants.pose(w, centre.method_10069(-cq.sx() / 2, 0, -cq.sz() / 2), essence, quart);
        }
    }

    /** Vrai si un tronc ou une ancre geante occupe deja le secteur. */
    public static boolean arbreProche(net.minecraft.class_3218 w, net.minecraft.class_2338 autour, int rayon) {
        // Giant anchors are checked first. After that the scan covers a box of ±rayon horizontally
        // and y -1..1 around the point, which is 13 × 3 × 13 = 507 positions for rayon 6.
        if (PeonGeants.ancreProche(w, autour, rayon) != null) return true;
        for (net.minecraft.class_2338 p : net.minecraft.class_2338.method_10097(
                autour.method_10069(-rayon, -1, -rayon), autour.method_10069(rayon, 1, rayon))) {
            if (w.method_8320(p).method_27852(PeonPersonnages.BLOC)) return true;
        }
        return false;
    }

    /** Centre de la niche d'index i : 0 au milieu, puis alternance de part et d'autre. */
    public static net.minecraft.class_2338 centreSection(int i) {
        // Traced values: i=0 gives x 0; i=1 gives rang 1 and side +1, so x 5; i=2 gives rang 1 and
        // side -1, so x -5; i=3 gives x 10; i=4 gives x -10. Every niche sits on the wall line z =
        // MUR_Z.
        int rang = (i + 1) / 2;
        int cote = (i % 2 == 0) ? -1 : 1;
        if (i == 0) { rang = 0; cote = 0; }
        return new net.minecraft.class_2338(rang * SECTION * cote, 0, MUR_Z);
    }

    /** Vrai si la position relative appartient a la niche i ou a son puits. */
    public static boolean dansSection(net.minecraft.class_2338 rel, int i) {
        net.minecraft.class_2338 c = centreSection(i);
        int demi = SECTION / 2;
        // The surface part is a 5-wide strip around the niche centre, from z -16 to the wall, and
        // from y 0 up to just below the mountain height of that column.
        boolean surface = rel.method_10263() >= c.method_10263() - demi
                && rel.method_10263() <= c.method_10263() + demi
                && rel.method_10260() >= -16 && rel.method_10260() <= MUR_Z
                && rel.method_10264() >= 0 && rel.method_10264() < montagneH(rel.method_10263(), rel.method_10260());
        if (surface) return true;
        // Le puits de la galerie compte aussi.
        int gy = PeonMineBuilder.galleryY(i);
        // The shaft test ignores the niche's x position. It matches only column x 15, the
        // gallery's z span, and the GAL_H rows that start at galleryY(i).
        return rel.method_10263() == 15
                && rel.method_10260() >= PeonMineBuilder.GAL_Z0 && rel.method_10260() <= PeonMineBuilder.GAL_Z1
                && rel.method_10264() >= gy && rel.method_10264() < gy + PeonMineBuilder.GAL_H;
    }

    // Profondeur croissante : plus on descend, meilleure la roche.
    private static final net.minecraft.class_2248[][] VEINES = {
        { class_2246.field_10418, class_2246.field_10418, class_2246.field_10418, class_2246.field_27120 },
        { class_2246.field_10418, class_2246.field_27120, class_2246.field_27120, class_2246.field_10212 },
        { class_2246.field_27120, class_2246.field_10212, class_2246.field_10212, class_2246.field_10080 },
        { class_2246.field_10212, class_2246.field_10080, class_2246.field_10080, class_2246.field_10090 },
        { class_2246.field_10080, class_2246.field_10090, class_2246.field_10090, class_2246.field_10571 },
        { class_2246.field_10090, class_2246.field_10571, class_2246.field_10571, class_2246.field_10442 },
        { class_2246.field_10571, class_2246.field_10571, class_2246.field_10442, class_2246.field_10442 },
        { class_2246.field_10571, class_2246.field_10442, class_2246.field_10442, class_2246.field_10442 },
    };

    // Cour : zone plate, sans plantations.
    public static final int COUR_X0 = -8;
    public static final int COUR_Z1 = 10;
    /**
     * This is a bare rectangle test; terrain also requires the point to lie inside the plot before
     * treating it as courtyard.
     */
    static boolean cour(int dx, int dz) { return dx >= COUR_X0 && dz <= COUR_Z1; }

    // Relief du terrain : plat pour l'instant.
    private static final int MASSE = 18;
    private static int relief(int dx, int dz) { return 0; }

    /** Genere le sol : surface, roche, socle et decor des abords. */
    public static void terrain(net.minecraft.class_3218 w, net.minecraft.class_2338 o) {
        long debut = System.nanoTime();
        net.minecraft.class_5819 rnd = w.method_8409();
        // bord widens the work area to 8 blocks beyond the plot on every side, so the surrounding
        // land is rebuilt too.
        int demi = PeonPlots.DEMI;
        int bord = demi + 8;
        // This clears y 0 to 14 over every column before any surface or decor, so earlier builds
        // vanish but the flowers, trees and hedges set below survive. montagne refills behind the
        // wall afterwards.
        for (int dx = -bord; dx <= bord; dx++)
            for (int dz = -bord; dz <= bord; dz++)
                for (int y = 0; y <= 14; y++) w.method_8652(o.method_10069(dx, y, dz), class_2246.field_10124.method_9564(), 18);
        for (int dx = -bord; dx <= bord; dx++) {
            for (int dz = -bord; dz <= bord; dz++) {
                boolean chezSoi = Math.abs(dx) <= demi && Math.abs(dz) <= demi;
                boolean dansCour = chezSoi && cour(dx, dz);
                // The height is forced to 0 in the courtyard, outside the plot and on reserved
                // cells, so all of those stay flat.
                int h = (dansCour || !chezSoi || PeonSurface.reserve(dx, dz)) ? 0 : relief(dx, dz);
                // Surface : cour, parcelle ou abords.
                if (dansCour) {
                    w.method_8501(o.method_10069(dx, -1, dz),
                            (chemin(dx, dz) ? PeonSols.CHEMIN : PeonSols.HERBE).method_9564());
                } else if (chezSoi) {
                    for (int y = 0; y < h; y++) w.method_8501(o.method_10069(dx, -1 + y, dz), PeonSols.TERRE.method_9564());
                    w.method_8501(o.method_10069(dx, -1 + h, dz), surface(dx, dz, h).method_9564());
                } else {
                    // sortie is the road 5 blocks wide (|dx| <= 2) leaving through the front, and
                    // transversale is a 3-row band on each of the outermost lines |dz| = demi+8.
                    boolean sortie = Math.abs(dx) <= 2 && dz > demi;
                    boolean transversale = Math.abs(Math.abs(dz) - (demi + 8)) <= 1 && Math.abs(dz) > demi;
                    w.method_8501(o.method_10069(dx, -1, dz),
                            ((sortie || transversale) ? PeonSols.CHEMIN : PeonSols.HERBE).method_9564());
                }
                // Rock layers: y -2..-5 are the base rock. Down to -13, one block in 9 on average
                // is a second rock. Down to -25, a 1-in-5 mix of two others is used. Below that
                // the rock is uniform. These draws use the world random, so they differ between
                // builds.
                for (int y = -2; y >= -PROFONDEUR; y--) {
                    net.minecraft.class_2248 roche = y > -6 ? class_2246.field_10340
                            : (y > -14 ? ((rnd.method_43048(9) == 0) ? class_2246.field_10115 : class_2246.field_10340)
                            : (y > -26 ? ((rnd.method_43048(5) == 0) ? class_2246.field_27165 : class_2246.field_28888)
                            : class_2246.field_28888));
                    w.method_8652(o.method_10069(dx, y, dz), roche.method_9564(), 18);
                }
                w.method_8652(o.method_10069(dx, -PROFONDEUR - 1, dz), class_2246.field_9987.method_9564(), 18);
                // Abords : fleurs et arbres epars.
                if (!chezSoi) {
                    // Decor goes only on grass with air above. The 977 and -431 offsets keep this
                    // noise apart from the bruitSol(dx, dz) value that surface uses for the same
                    // column.
                    boolean sol = w.method_8320(o.method_10069(dx, -1, dz)).method_27852(PeonSols.HERBE);
                    int vb = bruitSol(dx + 977, dz - 431);
                    if (sol && vb % 6 == 0 && w.method_8320(o.method_10069(dx, 0, dz)).method_26215()) {
                        // The default case catches both 4 and 5, so the last decor comes up twice
                        // as often as each of the other four.
                        net.minecraft.class_2248 t = switch ((vb / 6) % 6) { case 0 -> PeonDecors.DECO_MARGUERITES;
                                case 1 -> PeonDecors.DECO_FLEURS_BLEUES; case 2 -> PeonDecors.DECO_FLEURS_MAUVES;
                                case 3 -> PeonDecors.DECO_HERBES_FINES; default -> PeonDecors.DECO_TOUFFE_EVENTAIL_V2; };
                        w.method_8501(o.method_10069(dx, 0, dz), t.method_9564());
                    } else if (sol && vb % 173 == 0
                            && !arbreProche(w, o.method_10069(dx, 0, dz), 6)) {
                        String[] essences = { "bouleau_clair", "sapin_traversier", "chene_forestier", "sapin_traversier" };
                        arbre(w, o.method_10069(dx, 0, dz), essences[(vb / 173) % essences.length], (vb / 7) % 4);
                    }
                }
                if (chezSoi && dz > MUR_Z + 1 && !dansCour) {
                    // Hedge bushes go on the ring one block inside the side and front edges, on
                    // every third diagonal. On the front row they appear only where |dx| >
                    // SECTION+2 = 7, which leaves the middle of the front open.
                    boolean haie = (Math.abs(dx) == demi - 1 || dz == demi - 1)
                            && Math.floorMod(dx + dz, 3) == 0 && (dz < demi - 1 || Math.abs(dx) > SECTION + 2);
                    if (haie && !PeonSurface.reserve(dx, dz)) {
                        w.method_8501(o.method_10069(dx, h, dz),
                                PeonDecors.DECO_POUSSES_BUISSON.method_9564());
                    }
                }
            }
        }
        // La montagne grignote la plaine juste derriere le mur.
        montagne(w, o, demi);
        // Semis vivant : hasard deterministe par parcelle (replantation identique).
        plante(w, o, demi);
        cloture(w, o, demi);
        // Logs how long the whole build took, in milliseconds.
        LOG.info("[Peon] parcelle batie en {} ms", (System.nanoTime() - debut) / 1_000_000);
    }

    /**
     * Hauteur de la montagne derriere le mur : profil en bosse puis descente,
     * avec un relief ondule.
     */
    public static int montagneH(int dx, int dz) {
        // The plain in front of the wall has height 0.
        if (dz > MUR_Z) return 0;
        int u = MUR_Z - dz; // profondeur derriere le mur
        // The bump follows a sine over the first 13 rows behind the wall, peaking at 3 + 6 = 9 at
        // u = 6. After that it drops by 1.5 per row and reaches 0 from u = 14.
        double profil = u <= 12 ? 3.0 + 6.0 * Math.sin(Math.PI * (u + 1) / 14.0)
                : Math.max(0.0, 3.0 - (u - 12) * 1.5);
        double relief = 1.6 * Math.sin(dx * 0.31 + u * 0.4) + 1.1 * Math.cos(dx * 0.83 - u * 0.7);
        if (u <= 3) profil = Math.min(profil, 2.0 + u); // rampe d'acces
        int h = (int) Math.round(profil + relief);
        // For the first three rows the height is clamped to 2+u..3+u. At dx 0 and u 0: the profile
        // is capped to 2, the relief adds 1.1, rounding gives 3, and 3 is within 2..3. The final
        // result is always within 0..12.
        if (u < 3) h = Math.max(2 + u, Math.min(h, 3 + u)); // rampe d'acces franche
        return Math.max(0, Math.min(12, h));
    }

    /** Montagne : herbe ou mousse en surface, terre dessous, roche au coeur. */
    public static void montagne(net.minecraft.class_3218 w, net.minecraft.class_2338 o, int demi) {
        for (int dx = -demi; dx <= demi; dx++) {
            // Runs from the wall back to the rear edge, so the mountain covers the back strip from
            // dz = MUR_Z to -demi.
            for (int dz = MUR_Z; dz >= -demi; dz--) {
                int h = montagneH(dx, dz);
                int voisin = Math.min(Math.min(montagneH(dx - 1, dz), montagneH(dx + 1, dz)),
                        Math.min(montagneH(dx, dz - 1), montagneH(dx, dz + 1)));
                // A column is steep when it stands 3 or more blocks above its lowest neighbour.
                // Steep columns and those of height 10 or more get a moss-heavy top, while the
                // others are mostly grass.
                boolean raide = h - voisin >= 3;
                for (int y = 0; y < h; y++) {
                    int b = bruitSol(dx * 3 + y, dz);
                    net.minecraft.class_2248 bloc;
                    if (y == h - 1) {
                        bloc = raide || h >= 10 ? (b % 3 == 0 ? PeonSols.HERBE : PeonSols.MOUSSE) : (b % 5 == 0 ? PeonSols.MOUSSE : PeonSols.HERBE);
                    } else if (h - y <= 3) {
                        bloc = b % 11 == 0 ? PeonSols.TERRE_RACINES : PeonSols.TERRE;
                    } else {
                        bloc = PeonRoches.roche(0);
                    }
                    w.method_8501(o.method_10069(dx, y, dz), bloc.method_9564());
                }
            }
        }
    }

    private static boolean chemin(int dx, int dz) {
        // The path runs only for dz 3..28.
        if (dz <= 2 || dz > 28) return false;
        // Serpent terreux, chemin epais.
        int largeur = 2 + (int) (1.5 * Math.abs(Math.sin(dz * 0.7)));
        return Math.abs(dx) <= largeur;
    }

    private static net.minecraft.class_2248 surface(int dx, int dz, int hauteur) {
        if (chemin(dx, dz)) return PeonSols.CHEMIN;
        int b = bruitSol(dx, dz);
        int demi = 28;
        // The first matching test wins. With b 45, height 2 or more gives coarse dirt. At height
        // 0, tests 19, 17, 23 and 31 fail, and 45 % 9 == 0 gives flowered grass.
        if (hauteur >= 2 && b % 5 == 0) return PeonSols.TERRE_GROSSIERE;
        if (hauteur == 0 && b % 19 == 0) return PeonSols.TERRE_HUMIDE;
        if (b % 17 == 0) return PeonSols.LITIERE;
        if (b % 23 == 0) return PeonSols.MOUSSE;
        if (b % 31 == 0) return PeonSols.TERRE_RACINES;
        if (b % 9 == 0) return PeonSols.HERBE_FLEURIE;
        return PeonSols.HERBE;
    }

    /** Pseudo-bruit stable : memes coordonnees, meme decor apres rejeu. */
    private static int bruitSol(int a, int b) {
        // The int multiplications may overflow and wrap, which is still deterministic. The final
        // mask clears the sign bit, so every % test on the result gets a remainder from 0 to n-1.
        int h = a * 374761393 + b * 668265263;
        h = (h ^ (h >> 13)) * 1274126177;
        return (h ^ (h >> 16)) & 0x7fffffff;
    }

    static void plante(net.minecraft.class_3218 w, net.minecraft.class_2338 o, int demi) {
        String[] arbres = { "sapin_traversier", "sapin_traversier", "sapin_traversier",
                "chene_forestier", "chene_forestier", "bouleau_clair", "bouleau_clair",
                "chene_automne", "saule_pleureur" };
        net.minecraft.class_2248[] buissons = {
            PeonDecors.DECO_PETITS_CHAMPIGNONS, PeonDecors.DECO_GALETS_MOUSSUS,
            PeonDecors.DECO_PETITE_SOUCHE, PeonDecors.DECO_BRANCHE_TOMBEE, PeonDecors.DECO_RACINES_AFFLEURANTES,
            PeonDecors.DECO_BUCHES_RANGEES, PeonDecors.DECO_TONNEAU_CERCLES, PeonDecors.DECO_BANC_FORESTIER };
        net.minecraft.class_2248[] plantes = {
            PeonDecors.DECO_HERBES_FINES, PeonDecors.DECO_HERBES_FINES,
            PeonDecors.DECO_HERBES_FINES, PeonDecors.DECO_HERBES_FINES,
            PeonDecors.DECO_MARGUERITES, PeonDecors.DECO_FLEURS_BLEUES,
            PeonDecors.DECO_FLEURS_MAUVES, PeonDecors.DECO_FOUGERE_BASSE,
            PeonDecors.DECO_POUSSES_BUISSON };
        // The seed comes from the origin's x and z, so plots at different places get different
        // planting, while rebuilding the same plot repeats it exactly.
        long graine = o.method_10263() * 341873128712L + o.method_10260() * 132897987541L; // graine propre a la parcelle
        for (int dx = -demi + 2; dx <= demi - 2; dx++) for (int dz = -demi + 2; dz <= demi - 2; dz++) {
            if (cour(dx, dz) || PeonSurface.reserve(dx, dz)) continue;
            // Together with the courtyard and reserved checks, this skips every column with dx >=
            // -10 and dz <= 12.
            if (dx >= -10 && dz <= 12) continue;
            long h = graine + dx * 7919L + dz * 104729L;
            h = (h ^ (h >>> 13)) * 1274126177L;
            int v = (int) ((h ^ (h >>> 16)) & 0x7fffffff);
            // Only about one column in three is considered at all.
            if (v % 3 != 0) continue;
            int hauteur = relief(dx, dz);
            net.minecraft.class_2338 p = o.method_10069(dx, hauteur, dz);
            // On a path, 1 in 4 of the considered columns gets a stepping stone. On grass, 3 in 4
            // get a small plant.
            if (w.method_8320(p.method_10074()).method_27852(PeonSols.CHEMIN)) {
                if ((v / 3) % 4 == 0) w.method_8501(p, PeonDecors.DECO_PAS_JAPONAIS.method_9564());
            }
            else if (PeonSols.estHerbe(w.method_8320(p.method_10074()))) {
                if ((v / 3) % 4 != 0) w.method_8501(p, plantes[(v / 7) % plantes.length].method_9564());
                // A tree (v % 47) is tried before a bush (v % 53), and either one replaces the
                // plant just set. The tree is skipped if another lies within 5 blocks.
                if (v % 47 == 0) {
                    String essence = arbres[(v / 131) % arbres.length];
                    if (!arbreProche(w, p, 5)) arbre(w, p, essence, (v / 17) % 4);
                } else if (v % 53 == 0) {
                    w.method_8501(p, buissons[(v / 137) % buissons.length].method_9564());
                }
            }
        }
    }

    // === Cloture et barrieres ===
    public static void cloture(net.minecraft.class_3218 w, net.minecraft.class_2338 o, int demi) {
        int dz = demi; // facade : barrieres de part et d'autre du portail
        // Front posts sit at odd |dx| from 3 to demi-1 on both sides. The gap at |dx| < 3 is left
        // for the gate placed afterwards.
        for (int dx = 3; dx <= demi - 1; dx += 2) {
            poseCloture(w, o.method_10069(dx, 0, dz), 0);
            poseCloture(w, o.method_10069(-dx, 0, dz), 0);
        }
        // Flancs : barrieres jusqu'a la montagne.
        for (int z = demi - 1; z >= -13; z -= 2) { poseCloture(w, o.method_10069(demi, 0, z), 1); poseCloture(w, o.method_10069(-demi, 0, z), 1); }
        // Portail sur l'allee centrale.
        PeonPersonnages.pose(w, o.method_10069(0, 0, demi), "portail", 0, false);
    }

    private static final net.minecraft.class_2248[] BARRIERES = {
        PeonDecors.DECO_BARRIERE_DROITE_0, PeonDecors.DECO_BARRIERE_DROITE_1,
        PeonDecors.DECO_BARRIERE_DROITE_2, PeonDecors.DECO_BARRIERE_DROITE_3, };

    /**
     * quart picks the BARRIERES variant, with 0 for the front and 1 for the sides.
     */
    private static void poseCloture(net.minecraft.class_3218 w, net.minecraft.class_2338 p, int quart) {
        net.minecraft.class_2680 s = w.method_8320(p);
        // A post is placed only on air, on that one block type, or where the shape at p is empty,
        // so solid blocks built earlier are never replaced.
        if (s.method_26215() || s.method_27852(net.minecraft.class_2246.field_10020) || s.method_26220(w, p).method_1110())
            w.method_8501(p, BARRIERES[quart].method_9564());
    }

    public static void mur(net.minecraft.class_3218 w, net.minecraft.class_2338 o, PeonState.Mine m) {
        int ouverts = 0;
        while (ouverts < m.shafts.length && m.shafts[ouverts] > 0) ouverts++;
        for (int i = 0; i < Math.max(1, ouverts); i++) section(w, o, i);
    }

    /** Une niche : trois rangees de roche, quelques filons visibles. */
    public static void section(net.minecraft.class_3218 w, net.minecraft.class_2338 o, int i) {
        net.minecraft.class_5819 rnd = w.method_8409();
        net.minecraft.class_2338 c = centreSection(i);
        // Roche et minerais selon le rang de la niche.
        int p = Math.min(i, 7);
        net.minecraft.class_2248[] veine = { PeonRoches.minerai(Math.max(0, p - 1)), PeonRoches.minerai(p),
            PeonRoches.minerai(p), PeonRoches.minerai(Math.min(7, p + 1)) };
        net.minecraft.class_2248 roche = PeonRoches.roche(p);
        int demi = SECTION / 2;
        for (int dx = -demi; dx <= demi; dx++) {
            for (int dz = 0; dz < MUR_EP; dz++) {
                int x = c.method_10263() + dx;
                int h = montagneH(x, MUR_Z - dz);
                // devant is the height of the column one row nearer the front. Blocks above it
                // face open air.
                int devant = dz == 0 ? 0 : montagneH(x, MUR_Z - dz + 1);
                for (int y = 0; y < h; y++) {
                    net.minecraft.class_2338 q = o.method_10069(x, y, MUR_Z - dz);
                    // Only exposed blocks (front face, top, or above the front neighbour) can be
                    // ore, with a 66 in 100 chance each from the world random. Hidden blocks stay
                    // plain rock.
                    boolean expose = dz == 0 || y == h - 1 || y >= devant;
                    net.minecraft.class_2248 b = (expose && rnd.method_43048(100) < 66)
                            ? veine[rnd.method_43048(veine.length)] : roche;
                    w.method_8501(q, b.method_9564());
                }
            }
        }
    }

}
