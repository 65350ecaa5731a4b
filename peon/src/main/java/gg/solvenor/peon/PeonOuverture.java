package gg.solvenor.peon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * Ouverture d'une mine : titre d'accueil differe, puis etincelles et sons
 * au premier coup de pioche.
 */
public final class PeonOuverture {
    private PeonOuverture() {}

    private static final int RECUL = 6;

    // === Etat ===
    private static final Map<UUID, Integer> ATTENTE = new HashMap<>();
    /**
     * Counted in tick calls. tick decrements to zero first, so the title appears on the 26th call
     * after accueil.
     */
    private static final int DELAI = 25;

    // === API ===

    /** Mine vierge : aucun clic ni prestige. */
    public static boolean vierge(PeonState.Mine m) {
        return m.clicks <= 0 && m.prestige <= 0;
    }

    /** Point d'arrivee sur le plot : aligne sur la premiere niche, 8 blocs vers le nord. */
    public static net.minecraft.class_2338 arrivee(int plot) {
        net.minecraft.class_2338 origine = PeonPlots.origin(plot);
        // Niche 0 is centred at x 0, so this is the plot origin moved by z -8.
        return origine.method_10069(PeonParcelle.centreSection(0).method_10263(), 0, -8);
    }

    /** Accueille un joueur : le titre s'affiche apres un court delai. */
    public static void accueil(class_3222 p, PeonState.Mine m) {
        // A second welcome for the same player replaces the pending count and restarts the wait.
        // Only one title is ever queued per player.
        ATTENTE.put(p.method_5667(), DELAI);
    }

    /** Decremente les attentes ; affiche le titre une fois l'attente ecoulee. */
    public static void tick(MinecraftServer server) {
        if (ATTENTE.isEmpty()) return;
        // An explicit iterator lets finished entries be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, Integer>> it = ATTENTE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> e = it.next();
            if (e.getValue() > 0) {
                e.setValue(e.getValue() - 1);
                continue;
            }
            // The entry is dropped before the lookup, so a player who left during the wait loses
            // the title instead of keeping it pending.
            it.remove();
            class_3222 p = server.method_3760().method_14602(e.getKey());
            if (p != null) titre(p);
        }
    }

    // === Effets ===

    private static void titre(class_3222 p) {
        p.field_13987.method_14364(new net.minecraft.class_5905(0x04, 0x22, 0x0E));
        // 0xF7BD57 also colours the client flash in premierCoup, so change both together.
        p.field_13987.method_14364(new net.minecraft.class_5904(
                class_2561.method_43470("PEON").method_10862(class_2583.field_24360
                        .method_27703(net.minecraft.class_5251.method_27717(0xF7BD57)).method_10982(true))));
        p.field_13987.method_14364(new net.minecraft.class_5903(
                class_2561.method_43471("peon.ouverture.sous").method_10862(class_2583.field_24360
                        .method_27703(net.minecraft.class_5251.method_27717(0xFFEDBD)))));
        p.method_17356(class_3417.field_26980, class_3419.field_15248, 0.7f, 0.8f);
    }

    /** Premier coup de pioche d'une nouvelle mine : eclat dore + pluie d'or. */
    public static void premierCoup(class_3222 p, PeonState.Mine m, net.minecraft.class_2338 ou) {
        class_3218 w = p.method_51469();
        // The +0.5 offsets centre both particle bursts on the block.
        w.method_14199(class_2398.field_11207, ou.method_10263() + 0.5, ou.method_10264() + 0.5,
                ou.method_10260() + 0.5, 30, 0.35, 0.35, 0.35, 0.12);
        w.method_14199(class_2398.field_11205, ou.method_10263() + 0.5, ou.method_10264() + 0.5,
                ou.method_10260() + 0.5, 24, 0.3, 0.3, 0.3, 0.25);
        p.method_17356(class_3417.field_26980, class_3419.field_15248, 1f, 1.5f);
        p.method_17356(class_3417.field_14627, class_3419.field_15248, 0.8f, 1.2f);
        // Flash dore cote client.
        gg.solvenor.peon.PeonNet.envoie(p, new gg.solvenor.peon.PeonNet.Flash(0xF7BD57));
        gg.solvenor.peon.PeonKee.accueille(p, m);
    }
}
