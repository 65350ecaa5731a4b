/*
 * Runs the panel channel between server and client. It registers the four payload types and queues
 * each command received from a client on the server. Opening the panel adds the player to a shared
 * subscriber set and sends rules, incidents and a snapshot. Each later push sends a fresh
 * snapshot, plus incidents or rules only when the Watcher's version counter for them has moved
 * since the previous push.
 */
package gg.solvenor.eyes.net;

import gg.solvenor.eyes.Compteur;
import gg.solvenor.eyes.Watcher;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/**
 * Canal du panneau : abonnements, poussées périodiques et commandes reçues du
 * client. Les commandes sont appliquées sur le thread serveur.
 */
public final class EyesNet {

    /**
     * UUIDs of players who opened the panel, in opening order; a set, so opening twice does not
     * double the pushes.
     */
    private static final Set<UUID> abonnes = new LinkedHashSet<>();
    /**
     * Versions last pushed, compared in pousser with the Watcher's current ones. They are
     * overwritten at the end of every push that gets past the empty check, even if no subscriber
     * could receive anything.
     */
    private static int versionIncidentsEnvoyee = -1;
    private static int versionReglesEnvoyee = -1;

    private EyesNet() {}

    /** Types de messages du canal. */
    public static void registerTypes() {
        PayloadTypeRegistry.playS2C().register(SnapshotPayload.ID, SnapshotPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(IncidentsPayload.ID, IncidentsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ReglesPayload.ID, ReglesPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ActionPayload.ID, ActionPayload.CODEC);
    }

    /** Réception des commandes : chaque geste passe par le thread serveur. */
    public static void registerReceivers() {
        // The handler does no work inline: it only schedules geste through the server's execute,
        // with the player taken from the receive context.
        ServerPlayNetworking.registerGlobalReceiver(ActionPayload.ID, (payload, context) ->
                context.server().execute(() -> geste(context.player(), payload)));
    }

    /** Porte du panneau : opérateurs niveau 2. */
    public static boolean autorise(class_3222 player) {
        return player.method_5687(2);
    }

    /**
     * Immediate removal; pousser would otherwise drop the UUID only once the player is no longer
     * found online.
     */
    public static void forget(UUID uuid) { abonnes.remove(uuid); }

    /**
     * Permission is checked on every command, not only on opening, so a player who loses it after
     * subscribing can no longer change rules. Nothing happens when Watcher.get() is null, and
     * unknown action names hit the empty default branch.
     */
    private static void geste(class_3222 player, ActionPayload action) {
        Watcher w = Watcher.get();
        if (w == null) return;
        if (!autorise(player)) {
            player.method_7353(prefixe().method_10852(
                    class_2561.method_43470("tu n'as pas la permission.").method_27692(class_124.field_1061)), false);
            return;
        }
        switch (action.action()) {
            case "ABONNER" -> ouvrir(player);
            case "DESABONNER" -> abonnes.remove(player.method_5667());
            case "BLOQUER" -> w.bloquer(action.cle(), true);
            case "DEBLOQUER" -> w.bloquer(action.cle(), false);
            case "BLOQUER_MOD" -> w.bloquerMod(action.cle(), true);
            case "DEBLOQUER_MOD" -> w.bloquerMod(action.cle(), false);
            case "LIMITE" -> w.limite(action.cle(), action.n());
            case "REGLE" -> w.regle(action.cle(), action.n());
            case "PURGER" -> w.purger();
            // Two strings travel in the key as "left|right", split at the first '|'. sep > 0
            // demands a non-empty left part: "a|b" calls politique("a", "b", n), "a|" gives an
            // empty right part, and "|b" or a key without '|' is dropped silently.
            case "POLITIQUE" -> {
                int sep = action.cle().indexOf('|');
                if (sep > 0) w.politique(action.cle().substring(0, sep), action.cle().substring(sep + 1), action.n());
            }
            default -> {}
        }
    }

    public static class_5250 prefixe() {
        return class_2561.method_43470("[1000eyes] ").method_27692(class_124.field_1075);
    }

    /** Ouvre le panneau pour un joueur : abonnement + état complet initial. */
    public static void ouvrir(class_3222 player) {
        // Only players whose client can receive ReglesPayload are subscribed; the others get a
        // text message and stay out of the set.
        if (!ServerPlayNetworking.canSend(player, ReglesPayload.ID)) {
            player.method_7353(prefixe().method_10852(
                    class_2561.method_43470("panneau indisponible sans le mod client \u2014 /eyes liste")
                            .method_27692(class_124.field_1054)), false);
            return;
        }
        abonnes.add(player.method_5667());
        Watcher w = Watcher.get();
        // Full initial state, sent in the order rules, incidents, snapshot, whatever the version
        // counters say.
        ServerPlayNetworking.send(player, ReglesPayload.de(w.cfg));
        ServerPlayNetworking.send(player, new IncidentsPayload(w.incidents()));
        ServerPlayNetworking.send(player, instantane(player.field_13995));
    }

    /** Poussée périodique vers les abonnés encore connectés. */
    public static void pousser(MinecraftServer server) {
        if (abonnes.isEmpty()) return;
        Watcher w = Watcher.get();
        // Players no longer online are pruned before the snapshot is built, so the loop below
        // mostly finds connected players.
        abonnes.removeIf(u -> server.method_3760().method_14602(u) == null);

        // Built once per push; the same payload objects go to every subscriber.
        SnapshotPayload snap = instantane(server);
        // Example: incident version 7 against 6 sent means every subscriber gets incidents this
        // round, then 7 is stored and the next round skips them until the version changes again.
        boolean incidents = w.versionIncidents() != versionIncidentsEnvoyee;
        boolean regles = w.versionRegles() != versionReglesEnvoyee;
        IncidentsPayload inc = incidents ? new IncidentsPayload(w.incidents()) : null;
        ReglesPayload reg = regles ? ReglesPayload.de(w.cfg) : null;

        for (UUID u : abonnes) {
            class_3222 player = server.method_3760().method_14602(u);
            // A subscriber who cannot receive snapshots is skipped this round but stays in the
            // set.
            if (player == null || !ServerPlayNetworking.canSend(player, SnapshotPayload.ID)) continue;
            ServerPlayNetworking.send(player, snap);
            if (inc != null) ServerPlayNetworking.send(player, inc);
            if (reg != null) ServerPlayNetworking.send(player, reg);
        }
        versionIncidentsEnvoyee = w.versionIncidents();
        versionReglesEnvoyee = w.versionRegles();
    }

    /**
     * Sums the per-key rates into global totals, makes one row per key, sorts rows by combined
     * rate, highest first, and keeps the first 160. Only online players with an entry in the
     * Watcher's map are listed.
     */
    private static SnapshotPayload instantane(MinecraftServer server) {
        Watcher w = Watcher.get();
        List<SnapshotPayload.Ligne> lignes = new ArrayList<>();
        float in = 0f;
        float out = 0f;
        for (Map.Entry<String, Compteur> e : w.cles().entrySet()) {
            Compteur c = e.getValue();
            String cle = e.getKey();
            in += c.debitEntrant;
            out += c.debitSortant;
            lignes.add(new SnapshotPayload.Ligne(cle, c.debitEntrant, c.debitSortant,
                    c.entrants.get(), c.sortants.get(), c.rejets.get(), c.erreurs.get(),
                    w.bloques().contains(cle), w.cfg.limite(cle)));
        }
        // Comparing b before a sorts in descending order: rows at 5+3 and 10+0 per second come out
        // as 10 first, then 8.
        lignes.sort((a, b) -> Float.compare(b.entrantsParS() + b.sortantsParS(),
                a.entrantsParS() + a.sortantsParS()));
        // The copy detaches the kept rows from the full list that subList would otherwise still
        // view.
        if (lignes.size() > 160) lignes = new ArrayList<>(lignes.subList(0, 160));

        List<SnapshotPayload.Joueur> joueurs = new ArrayList<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            // The Watcher's player map is looked up by profile name; online players without an
            // entry are left out.
            Watcher.Joueur j = w.joueurs().get(player.method_7334().getName());
            if (j == null) continue;
            joueurs.add(new SnapshotPayload.Joueur(j.nom, j.total.debitEntrant, j.total.debitSortant,
                    j.total.rejets.get(), j.total.erreurs.get(), j.quarantaines()));
        }
        // tps is 1000 / max(50, value), capped at 20: a value of 40 gives 20 and 100 gives 10.
        float tps = Math.min(20f, 1000f / Math.max(50f, server.method_54832()));
        return new SnapshotPayload(tps, in, out, lignes, joueurs);
    }
}
