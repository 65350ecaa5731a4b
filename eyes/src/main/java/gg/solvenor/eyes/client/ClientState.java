package gg.solvenor.eyes.client;

import gg.solvenor.eyes.Incident;
import gg.solvenor.eyes.api.Focus;
import gg.solvenor.eyes.net.ActionPayload;
import gg.solvenor.eyes.net.ReglesPayload;
import gg.solvenor.eyes.net.SnapshotPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Ce que le client sait du serveur : le dernier état poussé, que le panneau relit à chaque image.
 * Les listes ne sont jamais nulles ; tant qu'un mod est suivi, elles s'en tiennent à lui.
 */
@Environment(EnvType.CLIENT)
public final class ClientState {
    private ClientState() {}

    /** Le dernier instantané reçu, ou {@code null}. */
    public static volatile SnapshotPayload snapshot;
    /** Les dernières règles reçues, ou {@code null}. */
    public static volatile ReglesPayload regles;
    /** Le dernier journal reçu, tel quel. */
    static volatile List<Incident> journal = List.of();
    /** Tout voir, même quand un mod est suivi. */
    public static volatile boolean toutVoir;

    /** Vrai quand un mod est suivi et qu'on ne demande pas à tout voir. */
    public static boolean filtre() {
        return Focus.mod() != null && !toutVoir;
    }

    public static List<Incident> incidents() {
        List<Incident> l = journal;
        return filtre() ? l.stream().filter(in -> Focus.sien(in.cle())).toList() : l;
    }

    public static List<SnapshotPayload.Ligne> lignes() {
        SnapshotPayload s = snapshot;
        if (s == null) return List.of();
        return filtre() ? s.lignes().stream().filter(l -> Focus.sien(l.cle())).toList() : s.lignes();
    }

    public static List<SnapshotPayload.Joueur> joueurs() {
        SnapshotPayload s = snapshot;
        return s == null ? List.of() : s.joueurs();
    }

    /** Un geste du panneau part au serveur. */
    public static void envoyer(ActionPayload action) {
        ClientPlayNetworking.send(action);
    }

    /** Déconnecté : on oublie tout ce que le serveur avait dit. */
    static void oublier() {
        snapshot = null;
        regles = null;
        journal = List.of();
        toutVoir = false;
    }
}
