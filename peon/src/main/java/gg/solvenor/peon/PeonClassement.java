package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.server.MinecraftServer;

import org.slf4j.LoggerFactory;

/**
 * TOP DES MINEURS — le petit classement en jeu : le top 10 dans le chat,
 * avec la place du joueur s'il n'y figure pas, et la place du podium.
 */
public final class PeonClassement {
    private static final int OR = 0xFFD060;
    private static final int ARGENT = 0xC8D2DC;
    private static final int BRONZE = 0xCD7F32;

    private PeonClassement() {}

    /** Un rang : joueur, ce qu'il a gagné, son prestige. */
    public record Rang(UUID id, String nom, double total, int prestige) {}

    /** Les lignes du top, dans l'ordre. */
    public static List<Rang> top(MinecraftServer server, int combien) {
        List<Rang> tout = new ArrayList<>();
        for (Map.Entry<UUID, PeonState.Mine> e : PeonState.get(server).mines.entrySet()) {
            if (PeonNpcs.isNpc(e.getKey())) continue;
            PeonState.Mine m = e.getValue();
            // NPCs and players who have earned nothing never appear, so placeDe returns 0 for
            // them.
            if (m.totalEarned <= 0) continue; // rien gagné encore
            tout.add(new Rang(e.getKey(), PeonSocial.nomDe(server, e.getKey()), m.totalEarned, m.prestige));
        }
        // Du plus gros total gagné au plus petit.
        tout.sort(Comparator.comparingDouble(Rang::total).reversed());
        // combien must be zero or more, because subList rejects a negative end. The result is a
        // view over a list built fresh on each call.
        return tout.subList(0, Math.min(combien, tout.size()));
    }

    /** Place d'un joueur dans le classement (1 = premier), 0 s'il n'est pas classé. */
    public static int placeDe(MinecraftServer server, UUID id) {
        // The whole ranking is rebuilt and sorted on every call.
        List<Rang> tout = top(server, Integer.MAX_VALUE);
        for (int i = 0; i < tout.size(); i++) {
            if (tout.get(i).id().equals(id)) return i + 1;
        }
        return 0;
    }

    /** Couleur d'une ligne selon son rang. */
    public static int couleurDe(int place) {
        return switch (place) {
            case 1 -> OR;
            case 2 -> ARGENT;
            case 3 -> BRONZE;
            // Every place after the podium shares one grey.
            default -> 0x8A93A0;
        };
    }

    /** Le classement dans le chat. */
    public static void afficher(class_3222 p) {
        MinecraftServer server = p.field_13995;
        List<Rang> rangs = top(server, 10);
        p.method_7353(class_2561.method_43471("peon.top.titre")
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(OR)).method_10982(true)), false);

        if (rangs.isEmpty()) {
            p.method_7353(class_2561.method_43471("peon.top.vide")
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x6B7480))), false);
            return;
        }
        for (int i = 0; i < rangs.size(); i++) {
            Rang r = rangs.get(i);
            boolean moi = r.id().equals(p.method_5667());
            // %2d pads to two characters, so places 1 to 9 line up with 10.
            class_5250 l = class_2561.method_43470(String.format("  %2d. ", i + 1))
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(couleurDe(i + 1)))
                            .method_10982(i < 3)); // en gras : le podium
            l.method_10852(class_2561.method_43470(r.nom())
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(moi ? 0xFEA62C : 0xE8EDF2))
                            .method_10982(moi)));
            l.method_10852(class_2561.method_43470("  " + PeonEconomy.fmt(r.total()) + " 💰"
                    + (r.prestige() > 0 ? "  ✦" + r.prestige() : ""))
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x8A93A0))
                            .method_10982(false)));
            p.method_7353(l, false);
        }
        int place = placeDe(server, p.method_5667());
        // Shown only when the player ranks below the listed lines. An unranked player has place 0,
        // which never exceeds the size, so they see nothing more.
        if (place > rangs.size())
            p.method_7353(class_2561.method_43469("peon.top.toi", String.valueOf(place))
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFEA62C))
                            .method_10982(true)), false);
    }

    // ── LE PODIUM EN DUR ─────────────────────────────────────────────────

    /** Centre de la place du podium. */
    public static final class_2338 CENTRE = new class_2338(0, 64, -44);

    /**
     * Où poser la BASE des marches de chaque place. Le meilleur au centre, les
     * autres de part et d'autre.
     */
    public static class_2338 marcheDe(int place) {
        return switch (place) {
            case 1 -> CENTRE;
            case 2 -> CENTRE.method_10069(-2, 0, 0);
            // Every place other than 1 and 2 lands at +2, including 3 and any out-of-range value.
            default -> CENTRE.method_10069(2, 0, 0);
        };
    }

    /** Combien de blocs montent chaque marche : 1er le plus haut. */
    public static int hauteurDe(int place) {
        return switch (place) {
            case 1 -> 3;
            // Only first place is 3 blocks high; every other place gets 2.
            default -> 2;
        };
    }

    /** Construit la place, le podium, les caisses et les décors. */
    public static void batir(class_3218 w) {
        class_2338 c = CENTRE;

        // ── LE SOL : une grande ellipse pavée de chemin, bordée d'herbe fleurie ──
        for (int dx = -14; dx <= 14; dx++) {
            for (int dz = -11; dz <= 11; dz++) {
                // The semi-axes are 14 on x and 11 on z (196 = 14², 121 = 11²). dx 14, dz 0 gives
                // r 1.0 and is still inside; dx 10, dz 0 gives 0.51 and gets path.
                double r = dx * dx / 196.0 + (dz * dz) / 121.0; // ellipse
                // Outside the ellipse nothing is touched, not even the air above.
                if (r > 1.0) continue;
                // Pavé au centre, bord vivant autour.
                class_2680 sol = r > 0.66
                        ? PeonSols.HERBE_FLEURIE.method_9564()
                        : PeonSols.CHEMIN.method_9564();
                // Each column is finished in order (floor at -1, then air from 0 to 8, then decor)
                // before the next, so clearing never erases decor set earlier. In the decor test,
                // dx * 3 is always a multiple of 3, so plants only appear where dz is a multiple
                // of 3. floorMod keeps negative offsets in 0 to 2.
                w.method_8501(c.method_10069(dx, -1, dz), sol);
                // Air au-dessus, pour dégager le sol d'origine.
                for (int y = 0; y <= 8; y++)
                    w.method_8501(c.method_10069(dx, y, dz), class_2246.field_10124.method_9564());

                // Les décors plantes, posés en bordure — au-dessus de l'herbe,
                // dans l'air qu'on vient de dégager.
                if (r > 0.66 && Math.floorMod(dx * 3 + dz * 5, 3) == 0)
                    w.method_8501(c.method_10069(dx, 0, dz),
                            (Math.floorMod(dx + dz, 3) == 0
                                    ? PeonDecors.DECO_MARGUERITES
                                    : Math.floorMod(dx + dz, 3) == 1
                                    ? PeonDecors.DECO_FLEURS_BLEUES
                                    : PeonDecors.DECO_HERBES_FINES).method_9564());
            }
        }

        // ── LE PODIUM EN 3D ──
        int cases = PeonGeants.pose(w, c.method_10069(-2, 0, -1), "podium", 0);
        // The podium model is anchored at (-2, 0, -1) from CENTRE, and the count it returns is
        // only logged.
        LoggerFactory.getLogger("peon-place").info("[Peon] podium 3D pose : {} cases", cases);

        // ── LES CAISSES DE DROP, deux de chaque côté ──
        PeonCaisses.pose(w, c.method_10069(-14, 0, 1), 0, 1);
        PeonCaisses.pose(w, c.method_10069(-14, 0, 5), 1, 1);
        PeonCaisses.pose(w, c.method_10069(12, 0, 5), 2, 3);
        PeonCaisses.pose(w, c.method_10069(12, 0, 1), 3, 3);

        // Deux bancs et des pas japonais de part et d'autre.
        w.method_8501(c.method_10069(-7, 0, 6), PeonDecors.DECO_BANC_FORESTIER.method_9564());
        w.method_8501(c.method_10069(7, 0, 6), PeonDecors.DECO_BANC_FORESTIER.method_9564());
        for (int k = 0; k < 3; k++) {
            w.method_8501(c.method_10069(-8 - k * 2, 0, 3), PeonDecors.DECO_PAS_JAPONAIS.method_9564());
            w.method_8501(c.method_10069(8 + k * 2, 0, 3), PeonDecors.DECO_PAS_JAPONAIS.method_9564());
        }

        // Six mâts autour de la place : herbe fleurie dessous, un bloc orienté dessus.
        int[][] mats = {{-13, -4}, {13, -4}, {-11, -8}, {11, -8}, {-6, 10}, {6, 10}};
        // k * 5 % 16 gives 0, 5, 10, 15, 4 and 9 for the six masts, so no two top blocks share a
        // value. Even and odd k alternate between the two block kinds.
        for (int k = 0; k < mats.length; k++) {
            class_2338 pied = c.method_10069(mats[k][0], 0, mats[k][1]);
            w.method_8501(pied.method_10074(), PeonSols.HERBE_FLEURIE.method_9564());
            w.method_8501(pied, class_2246.field_10020.method_9564());
            w.method_8501(pied.method_10084(),
                    (k % 2 == 0 ? class_2246.field_10045 : class_2246.field_10062).method_9564()
                            .method_11657(class_2215.field_9924, k * 5 % 16));
        }

        // ── LES ARBRES DES QUATRE COINS ──
        String[] arbres = {"chene_forestier", "bouleau_clair", "sapin_traversier", "sapin_traversier"};
        int[][] coins = {{-19, -9}, {16, -9}, {-19, 11}, {16, 11}};
        for (int k = 0; k < 4; k++) {
            class_2338 coin = c.method_10069(coins[k][0], 0, coins[k][1]);
            // Pas deux arbres collés : si un voisin pousse à moins de 4
            // blocs, cet angle reste libre.
            if (PeonParcelle.arbreProche(w, coin, 4)) continue;
            PeonParcelle.arbre(w, coin.method_10069(2, 0, 2), arbres[k], k);
        }
    }

    /** Une marche de 3×3 sur h blocs, liseré au sommet, couronnée sur son pourtour. */
    private static void marche(class_3218 w, class_2338 p, int h,
                               class_2248 precieux, class_2248 liseré) {
        // La coque pleine de la marche.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int y = 0; y < h; y++) {
                    // On the top layer the centre takes precieux and the eight edge blocks take
                    // liseré; every lower layer is solid precieux.
                    boolean bord = dx != 0 || dz != 0;
                    w.method_8501(p.method_10069(dx, y, dz),
                            (y == h - 1 && !bord ? precieux
                                    : y == h - 1 ? liseré
                                    : precieux).method_9564());
                }

        // Couronnement sur le pourtour, le centre reste libre.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                // The crown sits one block above the top layer, on the eight edge positions only.
                if (dx == 0 && dz == 0) continue;
                w.method_8501(p.method_10069(dx, h, dz), class_2246.field_10071.method_9564());
            }
    }
}
