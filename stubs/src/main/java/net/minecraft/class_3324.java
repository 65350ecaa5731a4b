// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

/** PlayerManager: the connected players. */
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> joueurs = new CopyOnWriteArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public List<class_3222> method_14571() { return joueurs; }
    public int method_14574() { return joueurs.size(); }

    public class_3222 method_14602(UUID id) {
        for (class_3222 p : joueurs) if (p.method_5667().equals(id)) return p;
        return null;
    }

    public class_3222 method_14566(String nom) {
        for (class_3222 p : joueurs) if (p.method_7334().getName().equalsIgnoreCase(nom)) return p;
        return null;
    }

    /** onPlayerConnect: the play handler is made, the player enters the world, the join listeners run. */
    public void method_14570(class_2535 connection, class_3222 player, class_8792 data) {
        class_3244 handler = new class_3244(server, connection, player, data);
        connection.method_10763(handler);
        player.method_51469().ajouter(player);
        joueurs.add(player);
        server.method_3793().ajouter(player.method_7334());
        // the tab lists: everyone learns of the newcomer, who learns of everyone
        var ajout = java.util.EnumSet.of(class_2703.class_5893.field_29136, class_2703.class_5893.field_29138);
        for (class_3222 p : new ArrayList<>(joueurs)) if (p != player && p.field_13987 != null) p.field_13987.method_14364(new class_2703(ajout, List.of(player)));
        handler.method_14364(new class_2703(ajout, joueurs));
        method_43514(class_2561.method_43469("multiplayer.player.joined", player.method_5477()), false);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, p -> ServerPlayNetworking.send(player, p), server);
    }

    /** remove: the disconnect listeners run, then the player leaves the world. */
    public void method_14611(class_3222 player) {
        if (!joueurs.contains(player)) return;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        joueurs.remove(player);
        player.method_31472();
        for (class_3222 p : new ArrayList<>(joueurs)) if (p.field_13987 != null) p.field_13987.method_14364(new class_7828(List.of(player.method_5667())));
        method_43514(class_2561.method_43469("multiplayer.player.left", player.method_5477()), false);
    }

    /** broadcast */
    public void method_43514(class_2561 message, boolean overlay) {
        System.out.println("[chat] " + message.getString());
        for (class_3222 p : new ArrayList<>(joueurs)) p.recu(message, overlay);
    }

    /** broadcast: a player's chat message, to every player's chat. */
    public void chat(class_2561 message) {
        System.out.println("[chat] " + message.getString());
        for (class_3222 p : new ArrayList<>(joueurs)) p.chat(message);
    }

    /** sendCommandTree */
    public void method_14576(class_3222 player) { }
}
