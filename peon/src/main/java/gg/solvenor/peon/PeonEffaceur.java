package gg.solvenor.peon;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * L'effaceur : remet à plat les parcelles qu'aucun joueur n'a touchées
 * (clicks > 0), une seule fois.
 *
 * Le travail est étalé sur les ticks du serveur, un chunk par tick. Une fois
 * tous les chunks traités, les entités « peon » restées dans ces zones sont
 * retirées, sauf le train.
 */
public final class PeonEffaceur {
    private PeonEffaceur() {}

    private static final Logger LOG = LoggerFactory.getLogger("peon-effaceur");

    /**
     * Only plots 0..15 are considered.
     */
    private static final int DERNIER_PLOT = 15;
    /** Demi-côté de la zone remise à plat autour de l'origine d'une parcelle. */
    private static final int DEMI_ZONE   = 35;
    /**
     * HAUT is exclusive, so each rebuilt column spans y -64 to 199.
     */
    private static final int BAS         = -64;
    private static final int HAUT        = 200;

    private static final Deque<class_1923> A_FAIRE = new ArrayDeque<>();
    /** Les zones remises à plat, aussi balayées pour les entités à la fin. */
    private static final List<class_238> ZONES = new ArrayList<>();
    private static boolean lance = false;
    private static boolean fini  = false;
    private static int     faits = 0;

    /** Établit la liste des parcelles et des chunks à remettre à plat. */
    public static void preparer(MinecraftServer server) {
        A_FAIRE.clear(); ZONES.clear();
        lance = false; fini = false; faits = 0;
        PeonState st = PeonState.get(server);
        // botsEffaces is set only after the last chunk, so a finished erase never starts again.
        if (st.botsEffaces != 0) { fini = true; return; }

        // On ne touche qu'aux parcelles qu'aucun joueur n'a travaillées.
        Set<Integer> pris = new HashSet<>();
        // A plot with clicks > 0 is kept; plot < 0 means the mine holds no plot.
        for (PeonState.Mine m : st.mines.values())
            if (m.plot >= 0 && m.clicks > 0) pris.add(m.plot);

        // A set, since neighbouring zones share chunks, so each chunk is queued once. >> floors
        // negatives as well: -55 >> 4 is -4.
        Set<class_1923> chunks = new HashSet<>();
        int parcelles = 0;
        for (int idx = 0; idx <= DERNIER_PLOT; idx++) {
            if (pris.contains(idx)) continue;

            class_2338 o = PeonPlots.origin(idx);

            // La zone s'arrête à 8 blocs de l'axe X = 0, du côté de la parcelle.
            int ox0 = o.method_10263() - DEMI_ZONE, ox1 = o.method_10263() + DEMI_ZONE;
            int oz0 = o.method_10260() - DEMI_ZONE, oz1 = o.method_10260() + DEMI_ZONE;
            // Leaves a strip along x = 0 untouched. An origin at x = -20 gives -55..-8 instead of
            // -55..15, and no zone reaches x -7..7.
            if (o.method_10263() < 0) ox1 = Math.min(ox1, -8); else ox0 = Math.max(ox0, 8);
            // The max corner gets +1 because dansUneZone treats it as exclusive, which keeps ox1
            // and oz1 inside.
            ZONES.add(new class_238(
                    ox0, BAS, oz0,
                    ox1 + 1.0, HAUT, oz1 + 1.0));

            // Tous les chunks que touche ce rectangle.
            for (int cx = ox0 >> 4; cx <= ox1 >> 4; cx++)
                for (int cz = oz0 >> 4; cz <= oz1 >> 4; cz++)
                    chunks.add(new class_1923(cx, cz));
            parcelles++;
        }
        A_FAIRE.addAll(chunks);
        lance = true;
        LOG.info("[effaceur] {} parcelles sans joueur a remettre a plat, {} chunks, un par tick",
                parcelles, A_FAIRE.size());
    }

    public static void tick(MinecraftServer server) {
        // Does nothing before preparer or once done. A missing world only postpones the work.
        if (!lance || fini) return;
        class_3218 w = PeonWorlds.shared(server);
        if (w == null) return;

        // Un chunk par tick.
        class_1923 c = A_FAIRE.pollFirst();
        // The entity sweep runs only after every chunk is rebuilt. botsEffaces is then saved so
        // the erase never repeats.
        if (c == null) {
            // Dernier passage : les entités « peon » encore dans les zones
            // effacées partent, sauf le train.
            int retires = 0;
            for (class_238 box : ZONES) {
                // Removes entities with a tag starting with "peon", unless they carry peon_train.
                for (class_1297 e : w.method_8333(null, box,
                        ent -> !ent.method_5752().contains(PeonTrain.TAG)
                            && ent.method_5752().stream().anyMatch(t -> t.startsWith("peon")))) {
                    e.method_31472();
                    retires++;
                }
            }
            PeonState st = PeonState.get(server);
            st.botsEffaces = 1;
            st.method_80();
            fini = true;
            LOG.info("[effaceur] termine : {} chunks remis a plat, {} entites retirees", faits, retires);
            return;
        }

        // Charge le chunk avant d'y écrire.
        w.method_8497(c.field_9181, c.field_9180);

        class_2680 bedrock = class_2246.field_9987.method_9564();
        class_2680 deep    = class_2246.field_28888.method_9564();
        class_2680 stone   = class_2246.field_10340.method_9564();
        class_2680 terre   = PeonSols.TERRE.method_9564();
        class_2680 herbe   = PeonSols.HERBE.method_9564();
        class_2680 air     = class_2246.field_10124.method_9564();

        class_2338.class_2339 p = new class_2338.class_2339();
        // 2|16|32 : envoi aux clients, sans mises à jour de voisinage ni drops.
        int flags = 50;
        // Chunks on a zone edge are only partly inside; columns outside every zone are left as
        // they are.
        for (int x = c.method_8326(); x <= c.method_8327(); x++) {
            for (int z = c.method_8328(); z <= c.method_8329(); z++) {
                if (!dansUneZone(x, z)) continue;
                for (int y = BAS; y < HAUT; y++) {
                    // Bedrock at -64, deepslate up to -40, stone up to 58, four layers of terre
                    // (59–62), grass at 63, air above.
                    class_2680 voulu = y == BAS ? bedrock
                        : y <= -40 ? deep
                        : y <= 58  ? stone
                        : y <= 62  ? terre
                        : y == 63  ? herbe
                        : air;
                    p.method_10103(x, y, z);
                    // Block states are shared instances, so != works as an equality test; blocks
                    // already correct are not rewritten.
                    if (w.method_8320(p) != voulu)
                        w.method_8652(p, voulu, flags);
                }
            }
        }
        // Counts chunks for the final log only.
        faits++;
    }

    private static boolean dansUneZone(int x, int z) {
        for (class_238 box : ZONES)
            if (x >= box.field_1323 && x < box.field_1320 && z >= box.field_1321 && z < box.field_1324) return true;
        return false;
    }
}
