package gg.solvenor.peon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Le balai : toutes les 40 s, ramasse les entités encombrantes (items
 * restés au sol, orbes d'expérience, monstres, projectiles posés au sol),
 * vide le train du monde partagé et oublie les mines sans aucune trace de
 * jeu des joueurs absents.
 */
public final class PeonNettoyage {
    private PeonNettoyage() {}

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger("peon-balai");
    private static final long PERIODE = 40_000;
    /** En dessous, le balai tourne en silence : pas de message aux joueurs. */
    private static final int ASSEZ_GROS_POUR_LE_DIRE = 25;
    /** Un item doit avoir passé quinze secondes (300 ticks) au sol avant d'être balayé. */
    private static final int AGE_MINIMUM = 300;

    private static long prochain = 0;

    public static void tick(MinecraftServer server) {
        long now = System.currentTimeMillis();
        // Zero marks the first call. The first sweep waits 20 s, and later ones run every 40 s.
        if (prochain == 0) { prochain = now + 20_000; return; }
        if (now < prochain) return;
        // The next date is set from the start of this sweep, so a slow sweep does not push the
        // period back.
        prochain = now + PERIODE;
        int n = balaie(server, true);
        // Sweeps that remove fewer than 25 entities notify no one.
        if (n < ASSEZ_GROS_POUR_LE_DIRE) return;
        // NPC players never receive the message.
        for (var p : server.method_3760().method_14571())
            if (!PeonNpcs.isNpc(p.method_5667()))
                p.method_7353(net.minecraft.class_2561.method_43469("peon.balai.fait", n)
                    .method_27692(net.minecraft.class_124.field_1080), true);
    }

    /**
     * @param journal false = pas de résumé dans le journal
     */
    public static int balaie(MinecraftServer server, boolean journal) {
        int total = 0;
        // ce qui est ramassé : par item, ou par type d'entité (préfixe « ! »).
        java.util.Map<String, Integer> compte = new java.util.LinkedHashMap<>();
        for (var w : server.method_3738()) {
            var aJeter = new java.util.ArrayList<net.minecraft.class_1297>();
            // The total counts entities, while compte sums stack sizes for items, so the two
            // figures can differ.
            for (var e : w.method_27909()) {
                if (!balayable(e)) continue;
                aJeter.add(e);
                // Items are keyed by their item, and every other entity by its type with a "!"
                // prefix.
                if (e instanceof net.minecraft.class_1542 it)
                    compte.merge(it.method_6983().method_7909().toString(), it.method_6983().method_7947(), Integer::sum);
                else compte.merge("!" + e.method_5864().toString(), 1, Integer::sum);
            }
            // on collecte d'abord, on retire ensuite : la liste parcourue
            // n'est pas modifiée pendant le parcours.
            for (var e : aJeter) e.method_31472();
            total += aJeter.size();
        }
        // le train du monde partagé est retiré lui aussi.
        var partage = PeonWorlds.shared(server);
        if (partage != null) PeonTrain.retire(partage);
        // les mines sans aucune trace de jeu des joueurs absents sont oubliées.
        Set<UUID> presents = new HashSet<>();
        for (var p : server.method_3760().method_14571()) presents.add(p.method_5667());
        // This runs on every sweep, treating the players online at that moment as present.
        int vides = PeonState.get(server).oublieLesVides(presents);
        if (vides > 0) PeonNettoyage.LOG.info("[balai] {} mines sans aucune trace de jeu oubliees", vides);
        // Sweeping any non-item entity forces a log line, even below 25.
        boolean intrus = compte.keySet().stream().anyMatch(k -> k.startsWith("!"));
        if (journal && (total >= ASSEZ_GROS_POUR_LE_DIRE || intrus)) {
            StringBuilder sb = new StringBuilder();
            // This keeps the three keys with the highest counts, largest first.
            compte.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(3)
                .forEach(e -> sb.append(' ').append(e.getKey()).append(" x").append(e.getValue()));
            PeonNettoyage.LOG.info("[balai] {} entites ramassees —{}", total, sb.length() == 0 ? " (pas d'objets)" : sb);
        }
        return total;
    }

    private static boolean balayable(net.minecraft.class_1297 e) {
        // les entités marquées « peon… » et les entités nommées ne sont
        // jamais balayées.
        for (String t : e.method_5752()) if (t.startsWith("peon")) return false;
        // Tags and names are checked before the type, so a named monster is kept.
        if (e.method_16914()) return false;
        if (e instanceof net.minecraft.class_1542 it)
            return it.method_6985() >= AGE_MINIMUM;       // item resté assez longtemps au sol
        // Projectiles are swept only once they are on the ground. Every other type listed is swept
        // wherever it is.
        return e instanceof net.minecraft.class_1510     // dragon
            || e instanceof net.minecraft.class_1528    // wither
            || e instanceof net.minecraft.class_1588    // monstre
            || e instanceof net.minecraft.class_1303    // orbe d'expérience
            || (e instanceof net.minecraft.class_1665 p && p.method_24828());
    }
}
