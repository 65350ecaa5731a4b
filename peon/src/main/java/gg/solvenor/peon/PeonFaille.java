package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5251;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

import org.slf4j.LoggerFactory;

/**
 * La faille : une pastille lumineuse (text display) posée sur la paroi nord d'un puits,
 * tournée vers le sud. Une seule faille par joueur.
 */
public final class PeonFaille {

    private PeonFaille() {}

    /**
     * Every pastille carries this tag, so sweep can find them even when FAILLES, which lives only
     * in memory, no longer knows them.
     */
    private static final String TAG = "peon_faille";

    private static final class_2960 SMOOTH = class_2960.method_60655("peon", "smooth");
    private static final String PASTILLE = "\uf00f";
    private static final int CYAN = 0x4DE8FF;

    public static final double PRIME = 4.0;
    public static final int BOND_COMBO = 3;

    private static final class Faille {
        class_3218 w;
        class_2338 pos;
        class_2350 face;
        class_8113.class_8123 pastille;
    }

    /**
     * There is at most one faille per owner, because pose always clears the previous one first.
     */
    private static final Map<UUID, Faille> FAILLES = new HashMap<>();

    // ---- placement ----

    /**
     * La toute première faille : dans la colonne centrale du premier puits, en cherchant
     * du haut (y+3) vers le bas. Si aucun bloc ne convient, retombe sur le tirage ordinaire.
     */
    public static void premiere(class_3218 w, class_2338 o, UUID owner, PeonState.Mine m) {
        var c = PeonParcelle.centreSection(0);
        for (int dy = 3; dy >= 0; dy--) {
            // A z offset of -14 is the north wall row. Searching from dy 3 downward means the
            // highest suitable block wins.
            var p = o.method_10069(c.method_10263(), dy, PeonParcelle.MUR_Z);
            if (PeonMining.valeur(w.method_8320(p).method_26204()) <= 0) continue; // roche exigée
            if (!w.method_8320(p.method_10072()).method_26215()) continue; // face sud dégagée exigée
            pose(w, owner, p, class_2350.field_11035);
            return;
        }
        LoggerFactory.getLogger("peon-faille").info("[Peon] premiere faille : colonne centrale vide, tirage ordinaire");
        // The given mine is passed on so deplace does not look it up again.
        deplace(w, o, owner, null, m);
    }

    /** Pose la faille ailleurs, en évitant la position donnée. */
    public static void deplace(class_3218 w, class_2338 o, UUID owner, class_2338 eviter) {
        deplace(w, o, owner, eviter, null);
    }

    /**
     * Pose la prochaine faille au hasard sur la paroi nord d'un puits acheté (cinq colonnes
     * autour du centre, quatre blocs de haut), hors {@code eviter}. Sans emplacement
     * possible, la faille est effacée.
     */
    public static void deplace(class_3218 w, class_2338 o, UUID owner, class_2338 eviter, PeonState.Mine mine) {
        // Called without a mine, the state is read from the server.
        var m = mine != null ? mine : PeonState.get(w.method_8503()).of(owner);
        var paroiNord = new ArrayList<class_2338>();
        var dessus = new ArrayList<class_2338>();
        for (int s = 0; s < m.shafts.length; s++) {
            // Unbought shafts, at level 0 or below, are skipped. Each bought shaft offers at most
            // 5 × 4 = 20 candidates.
            if (m.shafts[s] <= 0) continue;
            var c = PeonParcelle.centreSection(s);
            for (int d = -2; d <= 2; d++)
                for (int dy = 0; dy < 4; dy++) {
                    var p = o.method_10069(c.method_10263() + d, dy, PeonParcelle.MUR_Z);
                    // Un bloc qui rapporte, avec sa face sud dégagée.
                    if (!p.equals(eviter) && PeonMining.valeur(w.method_8320(p).method_26204()) > 0
                            && w.method_8320(p.method_10072()).method_26215()) paroiNord.add(p);
                }
        }
        List<class_2338> choix = !paroiNord.isEmpty() ? paroiNord : dessus;
        // With no bought shaft or no suitable block, the faille disappears rather than staying
        // where it was.
        if (choix.isEmpty()) { efface(owner); return; }
        // Uniform pick over every candidate, with an index in [0, size).
        var choisi = choix.get(w.method_8409().method_43048(choix.size()));
        pose(w, owner, choisi, class_2350.field_11035);
    }

    private static void pose(class_3218 w, UUID owner, class_2338 pos, class_2350 face) {
        // Removes the old pastille so each owner keeps a single display.
        efface(owner);
        var f = new Faille();
        f.w = w;
        f.pos = pos.method_10062();
        f.face = face;

        // If the entity cannot be created, the faille is still recorded without a pastille. ou and
        // est then work, but existe reports false.
        var d = class_1299.field_42457.method_5883(w);
        if (d != null) d.method_5780(TAG);
        if (d != null) {
            double x = pos.method_10263() + 0.5, y = pos.method_10264() + 0.5, z = pos.method_10260() + 1.06; // légèrement devant la paroi, côté sud
            d.method_5808(x, y, z, 0, 0);
            d.method_5780(TAG);
            class_2487 nbt = d.method_5647(new class_2487());
            nbt.method_10582("billboard", "center");
            nbt.method_10582("alignment", "center");
            nbt.method_10569("background", 0);
            nbt.method_10548("view_range", 4.0F);
            var lum = new class_2487();
            lum.method_10569("sky", 15);
            lum.method_10569("block", 15);
            nbt.method_10566("brightness", lum); // pleine luminosité, lisible dans le noir
            nbt.method_10582("text", class_2561.class_2562.method_10867(
                    class_2561.method_43470(PASTILLE).method_10862(class_2583.field_24360.method_27704(SMOOTH)
                            .method_27703(class_5251.method_27717(0xFFFFFF)))
                            , w.method_30349()));
            var tr = new class_2487();
            float s = 1.8f;
            tr.method_10566("scale", floats(s, s, s));
            tr.method_10566("translation", floats(0, 0, 0));
            // (0, 0, 0, 1) is the identity quaternion, so the pastille is not rotated.
            tr.method_10566("left_rotation", floats(0, 0, 0, 1));
            tr.method_10566("right_rotation", floats(0, 0, 0, 1));
            nbt.method_10566("transformation", tr);
            d.method_5651(nbt);
            w.method_8649(d);
            f.pastille = d;
        }
        FAILLES.put(owner, f);

        // Un son signale l'apparition de la faille.
        w.method_8396(null, pos, class_3417.field_14891, class_3419.field_15245, 0.35f, 1.8f);
    }

    public static class_2338 ou(UUID owner) {
        var f = FAILLES.get(owner);
        return f == null ? null : f.pos;
    }

    public static boolean est(UUID owner, class_2338 pos) {
        var f = FAILLES.get(owner);
        return f != null && f.pos.equals(pos);
    }

    public static boolean existe(UUID owner) {
        var f = FAILLES.get(owner);
        // Unlike ou and est, this also requires the pastille entity, so a faille without a display
        // counts as absent.
        return f != null && f.pastille != null && !f.pastille.method_31481();
    }

    /**
     * Effets d'un coup sur la faille : flash, deux anneaux de particules, étincelles,
     * sons de plus en plus aigus avec le combo, et flash d'écran chez le joueur.
     */
    public static void impact(class_3218 w, class_3222 p, class_2338 pos, int combo) {
        double cx = pos.method_10263() + 0.35, cy = pos.method_10264() + 0.5, cz = pos.method_10260() + 0.5;
        w.method_14199(class_2398.field_17909, cx, cy, cz, 1, 0, 0, 0, 0);
        // Deux anneaux concentriques dans le plan vertical nord-sud.
        for (int anneau = 0; anneau < 2; anneau++) {
            // Radii are 0.55 and 1.0, with 20 and 30 particles.
            double r = 0.55 + anneau * 0.45;
            int nb = 20 + anneau * 10;
            for (int i = 0; i < nb; i++) {
                double a = (double) i / nb * Math.PI * 2;
                w.method_14199(class_2398.field_29644, cx, cy + Math.cos(a) * r, cz + Math.sin(a) * r, 1, 0, 0, 0, 0);
            }
        }
        w.method_14199(class_2398.field_11207, cx, cy, cz, 14, 0.1, 0.25, 0.25, 0.22);
        // Le coup claque — de plus en plus aigu au fil du combo.
        float pitch = Math.min(2.0f, 1.1f + 0.03f * combo);
        // Pitch rises 0.03 per combo from 1.1: combo 10 gives 1.4, and from combo 30 on it stays
        // at 2.0.
        p.method_17356(class_3417.field_43154, class_3419.field_15248, 1f, pitch);
        p.method_17356(class_3417.field_15016, class_3419.field_15248, 0.7f, 1.4f);
        // + un flash cyan à l'écran.
        PeonNet.envoie(p, new PeonNet.Flash(CYAN));
    }

    /** Retire la faille du joueur et sa pastille. */
    public static void efface(UUID owner) {
        var f = FAILLES.remove(owner);
        if (f != null && f.pastille != null) {
            f.pastille.method_31472();
        }
    }

    /** Nettoyage : retire toutes les pastilles marquées du monde et vide la table. */
    public static void sweep(class_3218 w) {
        var morts = new ArrayList<class_1297>();
        // Entities are collected first and removed afterwards, so the world's entity iteration is
        // not changed while it runs.
        w.method_27909().forEach(e -> { if (e.method_5752().contains(TAG)) morts.add(e); });
        for (var e : morts) e.method_31472();
        // The map is cleared too, so it never points at pastilles that were just removed.
        FAILLES.clear();
    }

    public static void tick(MinecraftServer server) {
    }

    private static class_2499 floats(float... v) {
        var l = new class_2499();
        for (var f : v) l.add(class_2494.method_23244(f));
        return l;
    }
}
