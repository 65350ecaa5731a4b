package gg.solvenor.peon;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

/**
 * Sylviculture du Royaume.
 *
 * Tout est PLANTÉ, un arbre à la fois, selon de petits motifs
 * EXPLICITES choisis par zone (pas de bruit aveugle).
 * Jamais trop près d'un arbre déjà planté.
 */
public final class PeonBois {
    private PeonBois() {}

    private static final String FUTAIE_A = "sapin_forestier"; // dense
    private static final String COMPACT = "sapin_bleu";
    private static final String VIEUX = "vieux_sapin";        // isolé
    private static final String MELE = "sapin_traversier";    // bosquets
    private static final int ZONE = 64;                        // taille d'une zone de motif

    /** Hash déterministe positif — fait varier n'importe quel arbre. */
    private static int hash(int x, int z, int sel) {
        // Mixes the three inputs into one value, so the same coordinates and selector always give
        // the same tree and the forest comes out identical on every run.
        long h = x * 7919L + z * 104729L + sel * 15485863L;
        h = (h ^ (h >>> 13)) * 1274126177L;
        // Masking to 31 bits keeps the result non-negative, so every "% n" below stays in 0..n-1,
        // even for the negative x of the left band.
        return (int) ((h ^ (h >>> 16)) & 0x7FFFFFFFL);
    }

    /** Plante un arbre au sol (y=64) avec le quart demandé, sauf si un arbre est déjà à moins de 4 blocs. */
    private static void plante(class_3218 w, int x, int z, String essence, int quart) {
        class_2338 p = new class_2338(x, PeonWorlds.Y, z);
        // A tree within 4 blocks of an earlier one blocks this one, so planting order decides
        // which trees survive.
        if (PeonParcelle.arbreProche(w, p, 4)) return;
        PeonParcelle.arbre(w, p, essence, quart);
    }

    /**
     * Pose la sylviculture générale : deux bandes de zones de part et
     * d'autre de l'axe, chacune en futaie, clairière, alignement,
     * bosquets, arbres isolés ou trouée ouverte.
     */
    public static void pose(class_3218 w, int rangs) {
        int z0 = -ZONE * 3;
        // The Z range grows with rangs. For rangs = 1, z1 = 160 and cz runs -192, -128, ..., 128,
        // which is six zone rows.
        int z1 = (rangs - 1) * PeonPlots.PAS + 160;
        for (int cz = z0; cz <= z1; cz += ZONE) {
            // Each band has three zone columns, at |x| = 192, 256 and 320.
            for (int cx = 192; cx <= 320; cx += ZONE) {
                for (int cote = -1; cote <= 1; cote += 2) {
                    int bx = cote * cx;
                    int v = hash(bx, cz, 1);
                    // Case 5 plants nothing.
                    int motif = v % 6;
                    switch (motif) {
                        case 0 -> futaie(w, bx, cz, v);
                        case 1 -> clairiere(w, bx, cz, v);
                        case 2 -> alignement(w, bx, cz, v);
                        case 3 -> bosquets(w, bx, cz, v);
                        case 4 -> isoles(w, bx, cz, v);
                        // 5 : trouée ouverte — on laisse l'herbe / le chemin respirer
                        default -> {}
                    }
                }
            }
        }
    }

    /** FUTAIE : grille 6x6 décalée, une case sur 9 laissée vide. */
    private static void futaie(class_3218 w, int bx, int bz, int v) {
        for (int i = 0; i < 6; i++) for (int j = 0; j < 6; j++) {
            int h = hash(bx + i, bz + j, 2);
            // Roughly one cell in nine stays empty.
            if (h % 9 == 0) continue; // trouée naturelle
            // Cells sit 9 apart with 0..2 jitter and odd rows shift by 4. The grid reaches at most
            // 51 blocks in X and 47 in Z, inside the 64-block zone.
            int x = bx + i * 9 + (j % 2) * 4 + (h % 3);
            int z = bz + j * 9 + ((h / 3) % 3);
            plante(w, x, z, FUTAIE_A, (h / 9) % 4);
        }
    }

    /** CLAIRIÈRE : anneau lâche de 14 arbres autour du centre de la zone. */
    private static void clairiere(class_3218 w, int bx, int bz, int v) {
        int cx = bx + ZONE / 2, cz = bz + ZONE / 2;
        int r = 20;
        for (int k = 0; k < 14; k++) {
            // v % 100 / 100 rotates the whole ring by 0 to 0.99 radians.
            double a = (k * Math.PI * 2.0 / 14.0) + (v % 100) / 100.0;
            int h = hash(cx + k, cz, 3);
            // The radius is 20..26 around the zone centre, which keeps trees between offsets 6 and
            // 58.
            int rayon = r + (h % 7);
            int x = cx + (int) (Math.cos(a) * rayon);
            int z = cz + (int) (Math.sin(a) * rayon);
            plante(w, x, z, (h % 3 == 0) ? COMPACT : FUTAIE_A, (h / 7) % 4);
        }
    }

    /** ALIGNEMENT : rangée de 8 sapins bleus, selon X ou selon Z. */
    private static void alignement(class_3218 w, int bx, int bz, int v) {
        boolean selonZ = (v % 2 == 0);
        for (int k = 0; k < 8; k++) {
            int h = hash(bx + k * 3, bz, 4);
            int x = selonZ ? bx + 8 + (h % 4) : bx + k * 8;
            int z = selonZ ? bz + k * 8 : bz + 8 + (h % 4);
            plante(w, x, z, COMPACT, (h / 5) % 4);
        }
    }

    /** BOSQUETS : 4 îlots denses de 3 arbres. */
    private static void bosquets(class_3218 w, int bx, int bz, int v) {
        for (int k = 0; k < 4; k++) {
            int h = hash(bx, bz + k * 11, 5);
            // Clump centres land 8..55 blocks into the zone. Each tree then strays -5..+5, so the
            // 4-block spacing may drop some of the three.
            int px = bx + 8 + (h % 48);
            int pz = bz + 8 + ((h / 97) % 48);
            for (int j = 0; j < 3; j++) {
                int g = hash(px + j, pz, 6);
                // The first tree of each clump is always a blue fir.
                String e = (j == 0) ? COMPACT : (g % 2 == 0 ? FUTAIE_A : MELE);
                plante(w, px + (g % 11) - 5, pz + ((g / 11) % 11) - 5, e, (g / 3) % 4);
            }
        }
    }

    /** ISOLÉS : 2 vieux sapins à travers la zone. */
    private static void isoles(class_3218 w, int bx, int bz, int v) {
        for (int k = 0; k < 2; k++) {
            int h = hash(bx + k * 31, bz, 7);
            // Offsets of 12..51 keep both old firs away from the zone edges.
            plante(w, bx + 12 + (h % 40), bz + 12 + ((h / 71) % 40), VIEUX, (h / 13) % 4);
        }
    }
}
