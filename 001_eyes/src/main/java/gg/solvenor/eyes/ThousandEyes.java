/*
 * Fabric mod entry point that loads configuration into Watcher, registers network payloads,
 * receivers and commands, then hooks the server tick and player disconnects. Each tick advances
 * Watcher's clock and gains; every 20 ticks Watcher measures and every 10 ticks EyesNet pushes to
 * the server.
 */
package gg.solvenor.eyes;

import gg.solvenor.eyes.command.EyesCommand;
import gg.solvenor.eyes.net.EyesNet;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

/**
 * Point d'entree : configuration, reseau, commandes et tic serveur.
 */
public class ThousandEyes implements ModInitializer {

    public static final String ID = "thousandeyes";

    /**
     * Counts every end-of-server tick; the modulo checks below use it, so tick 40 both measures
     * and pushes, while tick 30 only pushes.
     */
    private int ticks;

    @Override
    public void onInitialize() {
        Watcher.init(EyesConfig.charger());
        EyesNet.registerTypes();
        EyesNet.registerReceivers();
        EyesCommand.register();

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            ticks++;
            Watcher.horloge();
            Watcher.get().gains.tick(server, Watcher.get());
            // At the usual 20 ticks per second, this measures about once per second.
            if (ticks % 20 == 0) Watcher.get().mesurer();
            if (ticks % 10 == 0) EyesNet.pousser(server);
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Watcher forgets the player by profile name, while EyesNet forgets it by the player's
            // id.
            Watcher.get().oubli(handler.method_32311().method_7334().getName());
            EyesNet.forget(handler.method_32311().method_5667());
        });

        Watcher.LOG.info("[1000eyes] les yeux sont ouverts : {} canaux bloques, limite {} paquets/s, fusible {}",
                Watcher.get().cfg.bloques.size(), Watcher.get().cfg.limiteDefaut,
                Watcher.get().cfg.fusible ? "arme" : "coupe");
    }
}
