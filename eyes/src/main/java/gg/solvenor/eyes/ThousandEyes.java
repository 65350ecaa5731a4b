/*
 * Mod entry point: it loads the config into Watcher, registers EyesNet types and receivers and the
 * commands, then hooks the server tick and player join and disconnect. Watcher.init must run
 * first, because every handler and the closing log line read Watcher.get().
 */
package gg.solvenor.eyes;

import gg.solvenor.eyes.command.EyesCommand;
import gg.solvenor.eyes.net.EyesNet;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

/**
 * 1000eyes — le Millier de yeux. Mesure, limite et bloque le trafic des canaux réseau,
 * et pousse ses mesures aux clients.
 */
public class ThousandEyes implements ModInitializer {

    public static final String ID = "thousandeyes";

    /**
     * Counts end-of-tick events; at 20 ticks per second, ticks 20, 40, 60 match the modulo 20
     * check once a second, and ticks 10, 20, 30 match modulo 10 twice a second.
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
            if (ticks % 20 == 0) {
                Watcher.get().mesurer();                             // une fois par seconde
                Sentinelle.veille(server, Watcher.get());            // les connectés inactifs sont renvoyés
            }
            if (ticks % 10 == 0) {
                EyesNet.pousser(server);                             // deux fois par seconde
            }
        });

        // Joining registers the player by name in Watcher, whose arrival record Sentinelle.veille
        // reads for the play check.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                Watcher.get().arrivee(handler.method_32311().method_7334().getName()));

        // Leaving clears the player twice: by name in Watcher and by method_5667 in EyesNet.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            Watcher.get().oubli(handler.method_32311().method_7334().getName());
            EyesNet.forget(handler.method_32311().method_5667());
        });

        Watcher.LOG.info("[1000eyes] les yeux sont ouverts : {} canaux bloques, limite {} paquets/s, fusible {}",
                Watcher.get().cfg.bloques.size(), Watcher.get().cfg.limiteDefaut,
                Watcher.get().cfg.fusible ? "arme" : "coupe");
    }
}
