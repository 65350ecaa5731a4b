package gg.solvenor.peon;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2399;
import net.minecraft.class_243;
import net.minecraft.class_2443;
import net.minecraft.class_2498;
import net.minecraft.class_2510;
import net.minecraft.class_2533;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2768;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3749;
import net.minecraft.class_5819;

/** Souterrain de la mine : surface, une galerie par palier creusé et ambiance. */
public final class PeonMineBuilder {
    private PeonMineBuilder() {}

    /** Panneaux de surface, en coordonnées locales. */
    public static final class_2338 WAREHOUSE_PANEL = new class_2338(18, 0, -9);
    public static final class_2338 ELEVATOR_PANEL = new class_2338(21, 0, -9);
    public static final class_2338 NEW_SHAFT_PANEL = new class_2338(24, 0, -9);
    public static final class_2338 VENDEUR = new class_2338(18, 0, -5);
    /** Bornes en z et hauteur d'une galerie. */
    public static final int GAL_Z0 = -1;
    public static final int GAL_Z1 = 2;
    public static final int GAL_H = 3;

    /** Panneau de la galerie du palier {@code lvl}, en local. */
    public static class_2338 galleryPanel(int lvl) { return new class_2338(4, galleryY(lvl) + 1, -2); }
    /**
     * The repeated entries make those pieces come up more often.
     */
    private static final class_2248[] MOBILIER = {
            PeonDecors.DECO_ETABLI_OUTILS, PeonDecors.DECO_SACS_CHARBON, PeonDecors.DECO_RATELIER_PIOCHES,
            PeonDecors.DECO_SEAUX_MINERAIS, PeonDecors.DECO_RESERVE_PLANCHES, PeonDecors.DECO_COFFRE_OUTILLAGE,
            PeonDecors.DECO_ETAGERE_MINERAIS, PeonDecors.DECO_TABOURET_MINEUR,
            PeonDecors.DECO_ARMOIRE_CASIERS, PeonDecors.DECO_LANTERNE_TABLE,
            PeonDecors.DECO_BARRIERE_CHANTIER, PeonDecors.DECO_LIT_CAMPEMENT,
            PeonDecors.DECO_PALAN_MURAL, PeonDecors.DECO_SACS_CHARBON, PeonDecors.DECO_SEAUX_MINERAIS
    };

    /** Espacement vertical des galeries. */
    public static final int PAS = 5;

    /** Hauteur du sol de la galerie du palier {@code lvl}, en coordonnées locales. */
    public static int galleryY(int lvl) { return -5 - PAS * lvl; }

    /** Construit le souterrain d'un coup : surface, puits et une galerie par palier creusé. */
    public static void build(class_3218 world, class_2338 anchor, PeonState.Mine mine) {
        // This clears 26 × 19 × 15 = 7410 cells above the anchor before the surface is rebuilt.
        for (int lx = -15; lx <= 10; lx++) for (int lz = -9; lz <= 9; lz++) for (int ly = 0; ly <= 14; ly++) {
            set(world, anchor, lx, ly, lz, class_2246.field_10124);
        }
        PeonSurface.rase(world, anchor);
        PeonSurface.voie(world, anchor);
        // A level gets a gallery only when its shaft count is above zero. The array index is the
        // level.
        for (int lvl = 0; lvl < mine.shafts.length; lvl++) if (mine.shafts[lvl] > 0) digGallery(world, anchor, lvl);
        // The shaft mouth is built only when the elevator is at level 0.
        if (mine.elevatorLvl == 0) PeonSurface.puitsBouche(world, anchor);
        PeonSurface.oriel(world, anchor, mine);
        PeonSurface.stations(world, anchor);
    }

    private static void stairs(class_3218 world, class_2338 anchor, int lx, int y, int lz, class_2350 facing) {
        world.method_8501(anchor.method_10069(lx, y, lz),
                class_2246.field_10569.method_9564().method_11657(class_2510.field_11571, facing));
    }

    private static void trapdoor(class_3218 world, class_2338 anchor, int lx, int y, int lz, class_2350 facing) {
        world.method_8501(anchor.method_10069(lx, y, lz), class_2246.field_10323.method_9564()
                .method_11657(class_2533.field_11177, facing).method_11657(class_2533.field_11631, true));
    }

    /** Lanterne suspendue au plafond. */
    private static void hangingLantern(class_3218 world, class_2338 anchor, int lx, int y, int lz) {
        world.method_8501(anchor.method_10069(lx, y, lz),
                class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
    }

    /** Creuse la galerie du palier {@code lvl} : puits d'accès, couloir x 2..14 de 3 de haut,
     *  étais, mobilier, rails, parois de roche avec veines, échelle, front de taille et éclairage. */
    public static void digGallery(class_3218 world, class_2338 anchor, int lvl) {
        final int y0 = galleryY(lvl);
        // Puits d'accès 2×2 depuis la surface.
        for (int y = -1; y >= y0; y--) for (int lx = 0; lx <= 1; lx++) for (int lz = 0; lz <= 1; lz++)
            set(world, anchor, lx, y, lz, class_2246.field_10124);
        for (int lx = 2; lx <= 14; lx++) for (int lz = GAL_Z0; lz <= GAL_Z1; lz++) {
            for (int ly = y0; ly < y0 + GAL_H; ly++) set(world, anchor, lx, ly, lz, class_2246.field_10124);
            set(world, anchor, lx, y0 - 1, lz, class_2246.field_9975); // sol de la galerie
        }
        // Étais posés une seule fois par emplacement.
        for (int colX = 3; colX <= 11; colX += 4) {
            class_2338 col = anchor.method_10069(colX, y0, -1);
            // Checking for a nearby anchor first means digging the same level again does not place
            // a second set of props.
            if (PeonGeants.ancreProche(world, col, 1) == null) PeonGeants.pose(world, col, "poutres_mine", 1);
        }
        // This runs after the props are placed so it can clear what they left in the ceiling row.
        // Its columns 5, 9, 13 keep the same step of 4 as the props at 3, 7, 11.
        deboise(world, anchor, y0);
        for (int lx = 3; lx <= 13; lx++) {
            // Skipping 4 and the multiples of 3 leaves furniture at lx 5, 7, 8, 10, 11, 13.
            if (lx == 4 || lx % 3 == 0) continue;
            // Sides alternate in pairs. lx 5 gives 5/2 = 2, so z=-1; lx 7 gives 3, so z=2.
            int lz = (lx / 2) % 2 == 0 ? -1 : 2;
            // For example, lx 5 on level 0 gives 35 % 15 = 5. The index is never negative because
            // lx and lvl are not negative.
            class_2248 d = MOBILIER[(lx * 7 + lvl * 5) % MOBILIER.length];
            set(world, anchor, lx, y0, lz, d);
        }
        for (int lx = 2; lx <= 14; lx++) {
            world.method_8501(anchor.method_10069(lx, y0, 1), class_2246.field_10167.method_9564()
                    .method_11657(class_2443.field_11369, class_2768.field_12674));
        }
        // Parois et plafond dans la roche du palier, sauf près de la surface.
        class_2248 mur = PeonRoches.roche(Math.min(lvl, 7));
        for (int lx = 2; lx <= 14; lx++) {
            for (int ly = y0; ly < y0 + GAL_H; ly++) {
                if (ly >= -1) continue;
                // A matching block at z=-2 skips both wall cells of that row, so its mirror at z=3
                // is also left as it is.
                if (world.method_8320(anchor.method_10069(lx, ly, -2)).method_27852(class_2246.field_10037)) continue;
                set(world, anchor, lx, ly, -2, mur);
                set(world, anchor, lx, ly, 3, mur);
            }
            // The ceiling is built only when it lies under y=-1. On level 0 it sits at -2.
            if (y0 + GAL_H < -1) for (int lz = GAL_Z0; lz <= GAL_Z1; lz++) {
                set(world, anchor, lx, y0 + GAL_H, lz, mur);
            }
        }
        for (int lx = 5; lx <= 13; lx += 3) {
            set(world, anchor, lx, y0 + 1, -2, PeonRoches.minerai(Math.min(lvl, 7)));
            if (y0 + 2 < -1) set(world, anchor, lx, y0 + 2, 3, PeonRoches.minerai(Math.min(lvl, 7)));
            // Of lx 5, 8, 11, only 5 and 11 are odd, so these blocks land at lx 6 and 12.
            if (lx % 2 == 1) set(world, anchor, lx + 1, y0 + GAL_H - 1, 0, class_2246.field_10343);
        }
        // The ladder runs up the access shaft from the gallery floor to y=-1 at column (0, 0).
        for (int y = y0; y <= -1; y++) world.method_8501(anchor.method_10069(0, y, 0), // échelle du puits d'accès
                class_2246.field_9983.method_9564().method_11657(class_2399.field_11253, class_2350.field_11035));
        oreWall(world, anchor, lvl, world.method_8409());
        // The lanterns alternate sides: lx 4 is at z=2, 7 at -1, 10 at 2, 13 at -1.
        for (int lx = 4; lx <= 13; lx += 3)
            hangingLantern(world, anchor, lx, y0 + GAL_H - 1, (lx / 3) % 2 == 0 ? -1 : 2);
        if (lvl == 0) {
            set(world, anchor, galleryPanel(lvl).method_10263(), galleryPanel(lvl).method_10264(),
                    galleryPanel(lvl).method_10260(), class_2246.field_16541);
        } else setPanel(world, anchor, galleryPanel(lvl), PeonStations.BUREAU);
    }

    /** Retire le bois sous le plafond aux emplacements des étais : pierre dans les parois, air au milieu. */
    private static void deboise(class_3218 world, class_2338 anchor, int y0) {
        class_2248 mur = class_2246.field_10340;
        for (int lx = 5; lx <= 13; lx += 4) {
            for (int lz = -2; lz <= 3; lz++) {
                class_2338 q = anchor.method_10069(lx, y0 + GAL_H - 1, lz);
                if (world.method_8320(q).method_27852(class_2246.field_9975)) {
                    boolean paroi = lz < -1 || lz > 2;
                    world.method_8501(q, paroi ? mur.method_9564() : class_2246.field_10124.method_9564());
                }
            }
        }
    }

    /** Remplit de pierre tout le volume souterrain de la mine. */
    public static void efface(class_3218 world, class_2338 anchor) {
        // The fill reaches galleryY(7) - 3 = -40 - 3 = -43, two layers under the deepest gallery
        // floor (-41). It spans x -2..17 and z -4..5, which covers the walls (z -2 and 3) and the
        // face at x=15. Galleries below level 7 lie outside it.
        int fond = galleryY(7) - 3;
        for (int lx = -2; lx <= 17; lx++) for (int lz = -4; lz <= 5; lz++)
            for (int ly = fond; ly <= -1; ly++)
                world.method_8501(anchor.method_10069(lx, ly, lz), class_2246.field_10340.method_9564());
    }

    /** Refait la roche, les veines et le front de taille de la galerie {@code lvl} sans toucher
     *  à l'air ni aux blocs qui ne sont pas de la pierre. */
    public static void reveine(class_3218 world, class_2338 anchor, int lvl) {
        final int y0 = galleryY(lvl);
        deboise(world, anchor, y0);
        class_2248 mur = PeonRoches.roche(Math.min(lvl, 7));
        for (int lx = 2; lx <= 14; lx++) {
            for (int ly = y0; ly < y0 + GAL_H; ly++) if (ly < -1) {
                remplace(world, anchor, lx, ly, -2, mur);
                remplace(world, anchor, lx, ly, 3, mur);
            }
            if (y0 + GAL_H < -1) for (int lz = GAL_Z0; lz <= GAL_Z1; lz++) remplace(world, anchor, lx, y0 + GAL_H, lz, mur);
        }
        for (int lx = 5; lx <= 13; lx += 3) remplace(world, anchor, lx, y0 + 1, -2, PeonRoches.minerai(Math.min(lvl, 7)));
        oreWall(world, anchor, lvl, world.method_8409());
    }

    /** Pose {@code bloc} seulement sur un bloc de pierre, et jamais là où se trouve un joueur. */
    private static void remplace(class_3218 world, class_2338 anchor, int lx, int y, int lz, class_2248 bloc) {
        class_2338 p = anchor.method_10069(lx, y, lz);
        class_2680 avant = world.method_8320(p);
        // Empty cells stay empty, so rerunning this never fills the corridor.
        if (avant.method_26215()) return;
        for (class_3222 j : world.method_18456())
            if (j.method_5829().method_994(class_238.method_29968(class_243.method_24954(p)).method_1014(0.55))) return;
        class_2498 g = avant.method_26231();
        // Only blocks with one of these sound groups count as rock. Anything else is left
        // untouched.
        boolean pierre = g == class_2498.field_11544
                || g == class_2498.field_29033
                || g == class_2498.field_27202
                || g == class_2498.field_11529;
        if (!pierre) return;
        world.method_8501(p, bloc.method_9564());
    }

    /** Front de taille (x=15) tiré au hasard parmi les minerais et roches du palier, éclairé de deux lanternes. */
    public static void oreWall(class_3218 world, class_2338 anchor, int lvl, class_5819 r) {
        // Levels above 7 reuse level 7's rock and ores.
        int p = Math.min(lvl, 7);
        // Weights out of 6: the level's ore 2, each neighbouring ore 1, rock 2. At p=0 or p=7 the
        // clamped neighbour equals p, so that ore rises to 3/6.
        class_2248[] pool = {PeonRoches.minerai(Math.max(0, p - 1)), PeonRoches.minerai(p), PeonRoches.minerai(p),
                PeonRoches.minerai(Math.min(7, p + 1)), PeonRoches.roche(p), PeonRoches.roche(p)};
        final int y0 = galleryY(lvl);
        for (int ly = y0; ly < y0 + GAL_H; ly++) for (int lz = GAL_Z0; lz <= GAL_Z1; lz++)
            set(world, anchor, 15, ly, lz, pool[r.method_43048(pool.length)]);
        set(world, anchor, 14, y0 + GAL_H - 1, -1, class_2246.field_16541);
        set(world, anchor, 14, y0 + GAL_H - 1, 2, class_2246.field_16541);
    }

    /** Met un bloc à la position relative {@code rel}. */
    private static void setPanel(class_3218 world, class_2338 anchor, class_2338 rel, class_2248 block) {
        world.method_8501(anchor.method_10081(rel), block.method_9564());
    }

    public static void ambient(class_3218 world, class_2338 anchor, PeonState.Mine mine) {
        class_5819 r = world.method_8409();
        for (int lvl = 0; lvl < mine.shafts.length; lvl++) {
            if (mine.shafts[lvl] <= 0) continue;
            int y0 = galleryY(lvl);
            double bx = anchor.method_10263() + 14.5, by = anchor.method_10264() + y0 + 1.2, bz = anchor.method_10260() + 1.0; // devant le front de taille
            world.method_14199(class_2398.field_11205, bx, by, bz, 6, 0.4, 0.4, 0.4, 0.05);
            // A sound plays one time in 3, with its pitch between 0.8 and 1.2.
            if (r.method_43048(3) == 0)
                world.method_8396(null, class_2338.method_49637(bx, by, bz),
                        class_3417.field_14658, class_3419.field_15245,
                        0.7f, 0.8f + r.method_43057() * 0.4f);
            // With one chance in 4 per dug level on each call, the working face is redrawn using
            // the shared random source.
            if (r.method_43048(4) == 0) oreWall(world, anchor, lvl, r);
        }
        // particules le long du puits, jusqu'à la galerie la plus profonde
        int deepest = 0; for (int lvl = 0; lvl < mine.shafts.length; lvl++) if (mine.shafts[lvl] > 0) deepest = lvl;
        // galleryY is negative, so ey runs from anchorY + g up to just under anchorY. With the
        // deepest level at 2, g = -15 and particles fall between -15 and 0. With no shaft dug,
        // deepest stays 0 and the range is -5..0.
        double ey = anchor.method_10264() + galleryY(deepest) + r.method_43058() * -galleryY(deepest);
        world.method_14199(class_2398.field_29644, anchor.method_10263() + 1.0, ey, anchor.method_10260() + 1.0, 3, 0.3, 1.2, 0.3, 0.01);
    }

    private static void set(class_3218 world, class_2338 anchor, int x, int y, int z, class_2248 block, class_2350.class_2351 axis) {
        world.method_8501(anchor.method_10069(x, y, z), block.method_9564().method_11657(class_2741.field_12496, axis));
    }

    private static void set(class_3218 world, class_2338 anchor, int x, int y, int z, class_2248 block) {
        world.method_8501(anchor.method_10069(x, y, z), block.method_9564());
    }
}
