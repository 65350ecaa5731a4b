package gg.solvenor.peon;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2443;
import net.minecraft.class_2510;
import net.minecraft.class_2533;
import net.minecraft.class_2768;
import net.minecraft.class_3218;
import net.minecraft.class_3709;
import net.minecraft.class_3749;
import net.minecraft.class_3867;

/**
 * Finitions de surface de la parcelle : le chevalement du puits principal, la bouche du puits,
 * l'oriel (ciel, jardin, cour, hangar, étang), les postes, l'entrepôt et la voie. Tout se pose
 * depuis des coordonnées locales à la parcelle, comme PeonMineBuilder.
 */
public final class PeonSurface {

    private PeonSurface() {
    }

    private static void set(class_3218 world, class_2338 o, int x, int y, int z, class_2248 block) {
        world.method_8501(o.method_10069(x, y, z), block.method_9564());
    }

    /** Pose un escalier directement dans l'orientation voulue. */
    private static void esc(class_3218 world, class_2338 o, int x, int y, int z, class_2248 block,
                            class_2350 facing) {
        world.method_8501(o.method_10069(x, y, z),
                block.method_9564().method_11657(class_2510.field_11571, facing));
    }

    /** Pose une dalle dans son état par défaut. */
    private static void dalle(class_3218 world, class_2338 o, int x, int y, int z, class_2248 block) {
        world.method_8501(o.method_10069(x, y, z), block.method_9564());
    }

    /**
     * Chevalement du puits principal (le trou de 2x2 est entre (0,0) et (1,1)). Une semelle autour
     * du trou, quatre montants de hauteur H reliés par des traverses, un anneau au sommet et une
     * plateforme de chaque côté.
     */
    public static void chevalement(class_3218 world, class_2338 o, PeonState.Mine mine) {
        // Semelle en damier autour du trou.
        for (int x = -2; x <= 3; x++) {
            for (int z = -2; z <= 3; z++) {
                boolean trou = x >= 0 && x <= 1 && z >= 0 && z <= 1; // le trou de 2x2 reste visible
                // (x + z) % 2 is 0 for every even sum, negative ones included, and 1 or -1
                // otherwise, so the checkerboard stays regular across negative coordinates.
                if (!trou) {
                    set(world, o, x, -1, z, (x + z) % 2 == 0 ? class_2246.field_28892 : class_2246.field_28900);
                }
            }
        }
        // Bordure au sol sur les côtés nord et sud.
        for (int x = -2; x <= 3; x++) {
            if (x >= 0 && x <= 1) continue; // face au trou, la bordure reste ouverte
            set(world, o, x, 0, -2, class_2246.field_10576);
            set(world, o, x, 0, 3, class_2246.field_10576);
        }

        // Poteaux aux 4 angles du trou, de hauteur H.
        int H = 9;
        // The posts sit just outside the hole at -1 and 2 and rise from y=0 to y=H, ten blocks for
        // H=9.
        for (int y = 0; y <= H; y++) {
            set(world, o, -1, y, -1, class_2246.field_10085);
            set(world, o, 2, y, -1, class_2246.field_10085);
            set(world, o, -1, y, 2, class_2246.field_10085);
            set(world, o, 2, y, 2, class_2246.field_10085);
        }
        // Traverses entre les poteaux, un niveau sur deux.
        for (int y = 2; y <= H - 1; y += 2) {
            // With H=9 the cross-beams land on y = 2, 4, 6 and 8, and each one spans only the two
            // hole columns between two posts.
            for (int x = 0; x <= 1; x++) {
                set(world, o, x, y, -1, class_2246.field_10576);
                set(world, o, x, y, 2, class_2246.field_10576);
            }
            for (int z = 0; z <= 1; z++) {
                set(world, o, -1, y, z, class_2246.field_10576);
                set(world, o, 2, y, z, class_2246.field_10576);
            }
        }

        // Anneau au sommet.
        int ym = H + 1;
        // The ring at H+1 covers the eight cells that touch the hole's sides. The four corner
        // cells are filled separately just below.
        int[][] anneau = {{-1, 0}, {-1, 1}, {2, 0}, {2, 1}, {0, -1}, {1, -1}, {0, 2}, {1, 2}};
        for (int[] a : anneau) {
            set(world, o, a[0], ym, a[1], class_2246.field_27116);
        }
        int[][] coins = {{-1, -1}, {2, -1}, {-1, 2}, {2, 2}};
        for (int[] c : coins) {
            set(world, o, c[0], ym, c[1], class_2246.field_27124);
        }
        set(world, o, 0, ym, 0, class_2246.field_27171);
        set(world, o, 1, ym, 1, class_2246.field_27171);
        set(world, o, 0, ym + 1, 1, class_2246.field_23985);
        set(world, o, 1, ym + 1, 0, class_2246.field_23985);
        // Colonne qui descend du sommet jusqu'au sol, dans le trou.
        for (int y = 0; y < ym; y++) {
            set(world, o, 1, y, 1, class_2246.field_23985);
        }

        // Plateformes de dalles au niveau H, de part et d'autre.
        for (int x = -2; x <= 3; x++) {
            // Both platforms run the full six-block width at height H, on the z=-2 and z=3 rows
            // that are already edged at ground level.
            dalle(world, o, x, H, -2, class_2246.field_10453);
            dalle(world, o, x, H, 3, class_2246.field_10453);
        }
        set(world, o, -2, H + 1, -2, class_2246.field_16541);
        set(world, o, 3, H + 1, 3, class_2246.field_16541);

        // Bloc accroché sous le sommet, contre un montant.
        world.method_8501(o.method_10069(-1, H - 1, 3), class_2246.field_16332.method_9564()
                .method_11657(class_3709.field_16326, class_3867.field_17099));
    }

    /** Rebouche le puits : le trou de 2x2 est comblé, le pourtour remis en herbe. */
    public static void puitsBouche(class_3218 world, class_2338 o) {
        // This uses the same 6x6 footprint and 2x2 hole as chevalement, so the filled shaft
        // matches the headframe base. Only layers -1 and 0 are touched.
        for (int x = -2; x <= 3; x++) {
            for (int z = -2; z <= 3; z++) {
                boolean trou = x >= 0 && x <= 1 && z >= 0 && z <= 1;
                set(world, o, x, -1, z, trou ? class_2246.field_9975 : PeonSols.HERBE);
                if (trou) set(world, o, x, 0, z, class_2246.field_10323);
            }
        }
    }

    public static final class_2338 ASCENSEUR = new class_2338(-2, 0, -2);
    public static final class_2338 MAISON = new class_2338(-26, 0, -8);
    public static final class_2338 WAGON = new class_2338(12, 0, -1);

    /** Emprises x1,z1,x2,z2 en coordonnées locales. */
    public static final int[][] EMPRISES = {
            {-4, -4, 5, 5},
            {11, -2, 15, 6},
            {15, -13, 28, -1},
            {-10, -8, -3, 8},
            {12, 10, 20, 17},
            {-28, -28, 28, -14},
            {-6, 18, 6, 28}
    };

    // Rayon horizontal de l'espace aérien dégagé par ciel().
    private static final int CIEL_R = 34;

    /** Vrai si le point local (dx, dz) tombe dans une des emprises. */
    public static boolean reserve(int dx, int dz) {
        // Bounds are inclusive at both ends and each row reads x1, z1, x2, z2, so a row with x1 >
        // x2 or z1 > z2 matches nothing. Overlapping rows are harmless because the first hit
        // returns. For example, (5,5) falls in the first row and (6,5) falls in none.
        for (int[] e : EMPRISES) {
            if (dx >= e[0] && dx <= e[2] && dz >= e[1] && dz <= e[3]) return true;
        }
        return false;
    }

    /** Pose tout le décor de surface de la parcelle. */
    public static void oriel(class_3218 world, class_2338 o, PeonState.Mine mine) {
        // The sky runs first because its clearing box (y 10 to 52 above the plot) removes every
        // figure block in that band. Anything a later step places there survives.
        ciel(world, o);
        PeonAscenseur.actualise(world, o, mine);
        PeonGeants.enleve(world, o.method_10081(MAISON), "maison_vendeur", 1);
        jardin(world, o);
        cour(world, o);
        hangar(world, o);
        PeonParcelle.cloture(world, o, PeonPlots.DEMI);
        PeonMolette.pose(world, o, mine);
        etang(world, o);
    }

    /** La cour : allées, coin d'entretien et terre battue devant le hangar. */
    private static void cour(class_3218 world, class_2338 o) {
        // L'allée principale.
        for (int x = 4; x <= 11; x++) {
            for (int z = 0; z <= 2; z++) {
                set(world, o, x, -1, z, PeonSols.CHEMIN);
            }
        }
        // This short spur at x=9 starts on the main path's z=2 row and extends it to z=5.
        for (int z = 2; z <= 5; z++) set(world, o, 9, -1, z, PeonSols.CHEMIN);
        set(world, o, 7, 0, 1, PeonDecors.DECO_PAS_JAPONAIS);
        // Le coin d'entretien.
        set(world, o, 5, 0, -3, PeonDecors.DECO_TONNEAU_CERCLES);
        set(world, o, 6, 0, -3, PeonDecors.DECO_CAISSES_PROVISIONS);
        set(world, o, 7, 0, -4, PeonDecors.DECO_RESERVE_PLANCHES);
        set(world, o, -5, 0, -4, PeonDecors.DECO_BUCHES_RANGEES);
        set(world, o, -5, 0, 4, PeonDecors.DECO_SACS_CHARBON);
        set(world, o, -6, 0, 5, PeonDecors.DECO_SEAUX_MINERAIS);

        // Le chemin qui file vers l'est.
        for (int x = 12; x <= 22; x++) {
            for (int z = 0; z <= 1; z++) set(world, o, x, -1, z, PeonSols.CHEMIN);
        }
        for (int z = -2; z <= -1; z++) {
            for (int x = 20; x <= 22; x++) set(world, o, x, -1, z, PeonSols.CHEMIN);
        }
        // Terre battue dégagée devant le hangar.
        for (int x = 17; x <= 26; x++) {
            // The layer above the dirt is cleared as well, so nothing left from an earlier pass
            // stands in front of the hangar.
            for (int z = -11; z <= -3; z++) {
                set(world, o, x, -1, z, PeonSols.TERRE);
                set(world, o, x, 0, z, class_2246.field_10124);
            }
        }
    }

    /** Le hangar et ses portes. */
    private static void hangar(class_3218 world, class_2338 o) {
        class_2338 portes = o.method_10069(21, 0, -7);
        // The doors are at local (21,0,-7), so the hangar corner lands at local (16,0,-12).
        class_2338 coin = portes.method_10069(-5, 0, -5);
        // On pose le hangar seulement s'il n'y est pas déjà.
        if (PeonGeants.ancreProche(world, coin, 1) == null) {
            PeonGeants.pose(world, coin, "hangar", 2);
        }
        // The doors are placed on every call, unlike the hangar itself.
        PeonPersonnages.pose(world, portes, "hangar_portes", 2, false);
    }

    private static void etang(class_3218 world, class_2338 o) {
        int cx = 16, cz = 13;
        for (int x = 12; x <= 20; x++) {
            for (int z = 10; z <= 17; z++) {
                // This is an ellipse centred on (16,13) with squared semi-axes of 12.5 on x and 8
                // on z. For example, (19,13) gives 9/12.5 = 0.72 and is water, (20,13) gives 1.28
                // and is bank, and (16,13) gives 0 and is water two layers deep.
                double r = (double) ((x - cx) * (x - cx)) / 12.5 + (double) ((z - cz) * (z - cz)) / 8.0;
                if (r > 1.60) continue;            // hors de l'anse
                // Cells with r <= 1 are open water and cells up to 1.6 are damp bank. Cells with r
                // <= 0.45 also get a second water layer underneath.
                if (r <= 1.0) {
                    set(world, o, x, -1, z, class_2246.field_10382);
                    set(world, o, x, -2, z, r <= 0.45 ? class_2246.field_10382 : PeonSols.TERRE_HUMIDE);
                    set(world, o, x, -3, z, PeonSols.TERRE_HUMIDE);
                    // x and z are always positive here, so the remainder is never negative and the
                    // same cells get a plant on every run.
                    if (((x * 3 + z * 5) % 7) == 0) set(world, o, x, 0, z, class_2246.field_10588);
                } else {
                    set(world, o, x, -1, z, PeonSols.TERRE_HUMIDE);
                    // b lies in 0..4, so two of the five values give a bank plant.
                    int b = (x * 7 + z * 11) % 5;
                    if (b == 0) set(world, o, x, 0, z, PeonDecors.DECO_FOUGERE_BASSE);
                    else if (b == 1) set(world, o, x, 0, z, PeonDecors.DECO_HERBES_FINES);
                }
            }
        }
        // quelques galets qui bordent le talus, pour casser la symétrie de l'ellipse.
        set(world, o, 20, 0, 11, PeonDecors.DECO_GALETS_MOUSSUS);
        set(world, o, 12, 0, 16, PeonDecors.DECO_GALETS_MOUSSUS);
        set(world, o, 19, 0, 17, PeonDecors.DECO_BRANCHE_TOMBEE);
    }

    /** Le jardin fleuri à l'ouest du puits, traversé par un chemin en z=0. */
    private static void jardin(class_3218 world, class_2338 o) {
        class_2248[] fleurs = {PeonDecors.DECO_MARGUERITES, PeonDecors.DECO_FLEURS_MAUVES,
                PeonDecors.DECO_FLEURS_BLEUES, PeonDecors.DECO_HERBES_FINES};
        // x is negative throughout the garden, so floorMod keeps both the parity test and the
        // flower index in 0..3. Plain % would give negative indices. For example, x=-9, z=-5 gives
        // -52, which is even, and floorMod(-14, 4) = 2 selects the third flower.
        for (int x = -9; x <= -4; x++) {
            for (int z = -6; z <= 6; z++) {
                if (z == 0) {                              // le chemin
                    set(world, o, x, -1, z, PeonSols.CHEMIN);
                } else {
                    set(world, o, x, -1, z, PeonSols.HERBE_FLEURIE);
                    // couronne fleurie irrégulière — décor vivant, pas strié régulier
                    if (Math.floorMod(x * 3 + z * 5, 2) == 0) {
                        set(world, o, x, 0, z, fleurs[Math.floorMod(x + z, fleurs.length)]);
                    }
                }
            }
        }
        // deux bordures de buissons.
        for (int x = -9; x <= -4; x++) {
            set(world, o, x, 0, -7, PeonDecors.DECO_POUSSES_BUISSON);
            set(world, o, x, 0, 7, PeonDecors.DECO_POUSSES_BUISSON);
        }
        // un banc et un tabouret au bord du jardin.
        set(world, o, -4, 0, -4, PeonDecors.DECO_BANC_FORESTIER);
        set(world, o, -4, 0, 4, PeonDecors.DECO_TABOURET_MINEUR);
    }

    /**
     * Le ciel : jusqu'à quatre nuages hauts tirés de façon déterministe selon la position de la
     * parcelle, une montgolfière et deux oiseaux.
     */
    private static void ciel(class_3218 world, class_2338 o) {
        // On retire les anciens personnages de l'espace aérien avant de reposer.
        for (class_2338 c : class_2338.method_10097(o.method_10069(-CIEL_R, 10, -CIEL_R), o.method_10069(CIEL_R, 52, CIEL_R))) {
            // Only figure blocks are removed, so clouds and birds from an earlier run do not pile
            // up when the sky is redrawn. Other blocks in the box stay as they are.
            if (world.method_8320(c).method_27852(PeonPersonnages.BLOC)) {
                world.method_8501(c, class_2246.field_10124.method_9564());
            }
        }
        String[] nuages = {"nuage_flaneur_a", "nuage_flaneur_b", "nuage_flaneur_c"};
        // The seed depends only on the plot origin's x and z, and long overflow just wraps, so a
        // given plot always gets the same sky.
        long g = o.method_10263() * 341873128712L + o.method_10260() * 132897987541L;
        // Jusqu'à 4 nuages, hors du centre et écartés les uns des autres.
        int[] px = new int[4], pz = new int[4];
        int pose = 0;
        // Draws are capped at 60, so a plot can end up with fewer than four clouds.
        for (int i = 0; i < 60 && pose < 4; i++) {
            long h = g + i * 6364136223846793005L;
            h = (h ^ (h >>> 27)) * 1274126177L;
            // Masking with 0x7FFFFFFF keeps v non-negative, so every % and / below stays in range.
            int v = (int) ((h ^ (h >>> 31)) & 0x7FFFFFFF);
            // dx and dz fall in -32..32, inside the 34-block box cleared above. For example,
            // v=1000 gives dx = 25-32 = -7 and dz = 15-32 = -17. It is accepted because |dz| >=
            // 11, and it gives y=31, the first cloud name and rotation 0.
            int dx = (v % 65) - 32;
            int dz = ((v / 65) % 65) - 32;
            if (Math.abs(dx) < 11 && Math.abs(dz) < 11) continue;             // trop près du centre
            boolean colle = false;
            for (int k = 0; k < pose; k++) {                                 // écarte les nuages entre eux
                // Two clouds clash only when both |Δx| and |Δz| are under 20.
                if (Math.abs(dx - px[k]) < 20 && Math.abs(dz - pz[k]) < 20) {
                    colle = true;
                }
            }
            if (colle) continue;
            // Cloud heights span 31..41, which lies within the cleared band.
            int y = 31 + (v / 2207 % 11);
            PeonPersonnages.pose(world, o.method_10069(dx, y, dz), nuages[(v / 101) % nuages.length], (v / 13) % 4, false);
            px[pose] = dx;
            pz[pose] = dz;
            pose++;
        }
        PeonPersonnages.pose(world, o.method_10069(16, 17, -14), "montgolfiere", 0, false);
        PeonPersonnages.pose(world, o.method_10069(-12, 14, 6), "mouette", 0, false);
        PeonPersonnages.pose(world, o.method_10069(9, 12, 14), "hirondelle", 0, false);
    }

    private static void paliers(class_3218 world, class_2338 o, PeonState.Mine mine) {
        for (int i = 0; i < mine.shafts.length; i++) {
            // A shaft entry of zero or less gets no landing.
            if (mine.shafts[i] <= 0) continue; // galerie pas encore ouverte
            int y = PeonMineBuilder.galleryY(i);
            for (int dx = -2; dx <= 3; dx++) {
                for (int dz = -2; dz <= 3; dz++) {
                    // The landing uses the headframe's 6x6 footprint and 2x2 hole, and its outer
                    // ring gets a different block.
                    if (dx >= 0 && dx <= 1 && dz >= 0 && dz <= 1) continue; // le trou du puits
                    boolean bord = dx == -2 || dx == 3 || dz == -2 || dz == 3;
                    set(world, o, dx, y - 1, dz, bord ? class_2246.field_10071 : class_2246.field_9975);
                }
            }
            set(world, o, -2, y, -2, class_2246.field_16541);
            set(world, o, 3, y, 3, class_2246.field_16541);
        }
    }

    /** Une aire au sol de sx×sz à partir de coin, entourée d'une bordure. */
    private static void aire(class_3218 world, class_2338 o, class_2338 coin, int sx, int sz) {
        // Both loops run from -1 to sx (or sz) inclusive, so the border sits one block outside an
        // sx×sz interior. For example, sx=3 and sz=2 cover 5×4 blocks with 3×2 inside.
        for (int x = -1; x <= sx; x++) {
            for (int z = -1; z <= sz; z++) {
                class_2338 p = o.method_10069(coin.method_10263() + x, -1, coin.method_10260() + z);
                boolean bord = x < 0 || z < 0 || x == sx || z == sz;
                world.method_8501(p, (bord ? class_2246.field_10115 : class_2246.field_10093).method_9564());
            }
        }
    }

    /** Dégage les trois postes et y pose chacun son gardien. */
    public static void stations(class_3218 world, class_2338 o) {
        // postes and qui are matched by index, so both must keep three entries in the same order.
        class_2338[] postes = {PeonMineBuilder.WAREHOUSE_PANEL, PeonMineBuilder.ELEVATOR_PANEL,
                PeonMineBuilder.NEW_SHAFT_PANEL};
        class_2248[] blocs = {PeonStations.DEPOT, PeonStations.TREUIL, PeonStations.PUITS};
        for (int i = 0; i < 3; i++) {
            class_2338 p = postes[i];
            // dégage la boîte de 3×3×4 autour du poste.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // A 3×3 column centred on each post is cleared from y=0 to y=3 before its
                    // keeper is placed.
                    for (int y = 0; y <= 3; y++) set(world, o, p.method_10263() + dx, y, p.method_10260() + dz, class_2246.field_10124);
                }
            }
            String[] qui = {PeonPersonnages.MAURICE, PeonPersonnages.BASILE, PeonPersonnages.OSCAR};
            PeonPersonnages.pose(world, o.method_10081(p), qui[i], 2);
        }
    }

    /**
     * L'entrepôt des ventes : un bâtiment de 9×9 avec porte sur la façade est, fenêtres au nord et
     * au sud, toit en escaliers et aménagement intérieur.
     */
    public static void entrepot(class_3218 world, class_2338 o) {
        // Both spans hold nine blocks (-12..-4 and -4..4), so z=0 is the middle row used by the
        // ridge and the lintel.
        final int x0 = -12, x1 = -4, z0 = -4, z1 = 4;
        // Le sol en damier.
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                set(world, o, x, -1, z, (x + z) % 2 == 0 ? class_2246.field_10093 : class_2246.field_28900);
            }
        }
        // Les quatre murs : poteaux aux angles, fenêtres au nord et au sud.
        for (int y = 0; y <= 3; y++) {
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    boolean bord = (x == x0 || x == x1 || z == z0 || z == z1);
                    if (!bord) continue;
                    // This leaves the door opening in the east wall at z -2..2 and y 0..2, five
                    // blocks wide and three high.
                    if (x == x1 && z >= z0 + 2 && z <= z1 - 2 && y <= 2) continue; // la porte
                    boolean poteau = (x == x0 || x == x1) && (z == z0 || z == z1);
                    // Windows sit at x = -10, -9, -6 and -5 in the north and south walls, at y 1
                    // and 2.
                    boolean fenetre = (z == z0 || z == z1) && y >= 1 && y <= 2
                            && (x == x0 + 2 || x == x0 + 3 || x == x0 + 6 || x == x0 + 7);
                    // Priority runs corner post, then top course, then window, then bottom course,
                    // then plain wall.
                    class_2248 b = poteau ? class_2246.field_27124
                            : (y == 3 ? class_2246.field_27121
                            : (fenetre ? class_2246.field_10285
                            : (y == 0 ? class_2246.field_28900 : class_2246.field_10104)));
                    set(world, o, x, y, z, b);
                }
            }
        }
        // Éléments ouverts contre les façades nord et sud.
        for (int x : new int[]{x0 + 1, x0 + 4, x0 + 5, x0 + 8}) {
            // These stand one block outside the walls at x = -11, -8, -7 and -4, next to each
            // window pair.
            for (int y = 1; y <= 2; y++) {
                world.method_8501(o.method_10069(x, y, z0 - 1), class_2246.field_10323.method_9564()
                        .method_11657(class_2533.field_11177, class_2350.field_11043)
                        .method_11657(class_2533.field_11631, true));
                world.method_8501(o.method_10069(x, y, z1 + 1), class_2246.field_10323.method_9564()
                        .method_11657(class_2533.field_11177, class_2350.field_11035)
                        .method_11657(class_2533.field_11631, true));
            }
        }
        for (int x : new int[]{x0 + 2, x0 + 7}) {
            set(world, o, x, 0, z0 - 1, class_2246.field_10495);
            set(world, o, x, 0, z1 + 1, class_2246.field_10495);
        }
        // Le toit : deux rangs d'escaliers de chaque côté, le dessus plat et un faîte en z=0.
        for (int x = x0 - 1; x <= x1 + 1; x++) {
            // The roof overhangs one block past each end wall on x. It steps in from z-1 at y=4 to
            // the wall line at y=5.
            esc(world, o, x, 4, z0 - 1, class_2246.field_28897, class_2350.field_11035);
            esc(world, o, x, 4, z1 + 1, class_2246.field_28897, class_2350.field_11043);
            esc(world, o, x, 5, z0, class_2246.field_28897, class_2350.field_11035);
            esc(world, o, x, 5, z1, class_2246.field_28897, class_2350.field_11043);
            for (int z = z0 + 1; z <= z1 - 1; z++) set(world, o, x, 5, z, class_2246.field_28896);
            set(world, o, x, 6, 0, class_2246.field_28898);
        }
        // L'auvent au-dessus de la porte est.
        for (int z = z0 + 1; z <= z1 - 1; z++) {
            // The y=2 cells cleared under the awning cover z -3..3, so the pillars and lanterns
            // placed at y=2 must come after this loop.
            esc(world, o, x1 + 1, 3, z, class_2246.field_28897, class_2350.field_11039);
            set(world, o, x1 + 1, 2, z, class_2246.field_10124);
        }
        // Les deux piliers de l'auvent.
        set(world, o, x1 + 1, 0, z0 + 1, class_2246.field_23985);
        set(world, o, x1 + 1, 1, z0 + 1, class_2246.field_23985);
        set(world, o, x1 + 1, 2, z0 + 1, class_2246.field_23985);
        set(world, o, x1 + 1, 0, z1 - 1, class_2246.field_23985);
        set(world, o, x1 + 1, 1, z1 - 1, class_2246.field_23985);
        set(world, o, x1 + 1, 2, z1 - 1, class_2246.field_23985);
        // Le seuil de la porte.
        for (int z = z0 + 2; z <= z1 - 2; z++) {
            // The slabs fill the door cells that the wall loop skipped.
            dalle(world, o, x1, 0, z, class_2246.field_27132);
            set(world, o, x1 - 1, 0, z, class_2246.field_16328);
        }
        // Éclairages suspendus.
        world.method_8501(o.method_10069(x1 + 1, 2, z0 + 2), class_2246.field_16541.method_9564()
                .method_11657(class_3749.field_16545, true));
        world.method_8501(o.method_10069(x1 + 1, 2, z1 - 2), class_2246.field_16541.method_9564()
                .method_11657(class_3749.field_16545, true));
        world.method_8501(o.method_10069(x0 + 4, 3, 0), class_2246.field_16541.method_9564()
                .method_11657(class_3749.field_16545, true));
        // Le linteau de la porte.
        set(world, o, x1, 3, 0, class_2246.field_10205);
        set(world, o, x1, 3, -1, class_2246.field_27124);
        set(world, o, x1, 3, 1, class_2246.field_27124);
        set(world, o, x1 + 2, 0, z1 - 1, class_2246.field_16328);
        set(world, o, x1 + 2, 0, z1, class_2246.field_16328);
        set(world, o, x1 + 2, 1, z1, class_2246.field_16328);
        // L'aménagement intérieur.
        set(world, o, x0 + 1, 0, z0 + 1, class_2246.field_16333);
        set(world, o, x0 + 1, 0, z1 - 1, class_2246.field_16333);
        set(world, o, x0 + 2, 0, z0 + 1, class_2246.field_10312);
        set(world, o, x0 + 2, 0, z1 - 1, class_2246.field_10312);
        set(world, o, x0 + 1, 1, 0, class_2246.field_10034);
        set(world, o, x0 + 3, 0, 0, class_2246.field_10535);
        // One block goes on every other row along the west wall, at z = -3, -1, 1 and 3.
        for (int z = z0 + 1; z <= z1 - 1; z += 2) {
            set(world, o, x0, 1, z, class_2246.field_16328);
        }
        // La cheminée au coin nord-ouest.
        for (int y = 4; y <= 7; y++) set(world, o, x0 + 1, y, z0 + 1, class_2246.field_28900);
        set(world, o, x0 + 1, 8, z0 + 1, class_2246.field_17350);
    }

    /** Vide la zone au-dessus du sol, sauf la rangée de la voie (y=0, z=0, x de -10 à -3). */
    public static void rase(class_3218 world, class_2338 o) {
        // The cleared box spans x -13..6, z -7..7 and y 0..15.
        for (int x = -13; x <= 6; x++) {
            for (int z = -7; z <= 7; z++) {
                for (int y = 0; y <= 15; y++) {
                    // The kept row holds every rail that voie places (x -9..-3), so clearing after
                    // the track is laid does not remove it.
                    if (y == 0 && z == 0 && x >= -10 && x <= -3) continue; // la voie
                    set(world, o, x, y, z, class_2246.field_10124);
                }
            }
        }
    }

    /** Pose la voie vers l'ouest puis le poste du wagon. */
    public static void voie(class_3218 world, class_2338 o) {
        // Seven rails run from x=-3 westward to x=-9, all with the same shape.
        for (int x = -3; x >= -9; x--) {
            world.method_8501(o.method_10069(x, 0, 0), class_2246.field_10167.method_9564()
                    .method_11657(class_2443.field_11369, class_2768.field_12674));
        }
        world.method_8501(o.method_10081(PeonWagon.POSTE), PeonStations.WAGON.method_9564());
    }
}
