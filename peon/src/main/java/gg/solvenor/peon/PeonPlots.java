package gg.solvenor.peon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;

/**
 * Géométrie des plots de l'atelier : deux colonnes, un côté puis l'autre, un rang
 * tous les PAS blocs. La persistance ne retient que l'index de plot du mineur.
 */
public final class PeonPlots {
    private PeonPlots() {}

    public static final int TAILLE = 56;    // côté de l'aire de travail
    public static final int CHEMIN = 16;    // largeur du chemin
    public static final int PAS = 72;       // écart entre deux rangs
    public static final int RUE = 12;       // largeur de la rue
    public static final int COLONNES = 2;   // un côté de l'atelier, puis l'autre
    public static final int DEMI = TAILLE / 2;
    public static final int Y = 64;         // hauteur du sol
    /** yaw des mineurs. */
    public static final float YAW = 180f;

    /**
     * Even plots sit on the negative x side and odd plots on the positive side, two to a row. Plot
     * 5 gives (43, 64, 144).
     */
    public static class_2338 origin(int plot) {
        int cote = plot % COLONNES == 0 ? -1 : 1;
        int rang = plot / COLONNES;
        int x = cote * 43;
        int z = rang * PAS;
        return new class_2338(x, Y, z);
    }

    /** Où se plante le panneau d'un plot. */
    public static class_2338 panneauCoin(int plot) {
        class_2338 o = origin(plot);
        // The sign position depends only on the side, not on the row's x. Only z moves, two blocks
        // before the origin.
        return new class_2338(o.method_10263() < 0 ? -11 : 10, Y, o.method_10260() - 2);
    }

    /** Quart d'orientation du panneau du plot. */
    public static int panneauQuart(int plot) {
        return origin(plot).method_10263() < 0 ? 1 : 3;
    }

    /** Le bord de l'aire de travail côté rue. */
    public static class_2338 bordRue(int plot) {
        class_2338 o = origin(plot);
        // This steps DEMI (28) toward x = 0. Plot 0 at x -43 gives -15, plot 1 at x 43 gives 15.
        return o.method_10069(o.method_10263() < 0 ? DEMI : -DEMI, 0, 0);
    }

    /** Point d'apparition dans le plot. */
    public static class_2338 spawn(int plot) {
        // The spawn is 24 blocks along +z from the origin (DEMI - 4).
        return origin(plot).method_10069(0, 0, DEMI - 4);
    }

    /** Le plus petit index libre, retenu dans la mine du joueur. */
    public static int assign(PeonState state, UUID id) {
        PeonState.Mine m = state.of(id);
        // An index already held is returned unchanged, even if another mine holds the same one.
        if (m.plot >= 0) return m.plot;
        Set<Integer> pris = new HashSet<>();
        state.mines.forEach((u, mm) -> { if (mm.plot >= 0) pris.add(mm.plot); });
        // This takes the lowest unused index. An index is free again once its mine's plot is
        // negative, and m's own plot is negative here, so it is not counted.
        int n = 0; while (pris.contains(n)) n++;
        m.plot = n;
        return n;
    }
}
