package gg.solvenor.eyes;

import gg.solvenor.eyes.command.EyesCommand;
import gg.solvenor.eyes.net.EyesNet;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

/**
 * Point d'entree : charge la configuration, enregistre le reseau et la commande, puis mesure et
 * pousse l'etat a intervalles reguliers pendant que le serveur tourne.
 */
public class ThousandEyes implements ModInitializer {

	public static final String ID = "thousandeyes";

	private int ticks;

	@Override
	public void onInitialize() {
		// This runs first because the handlers below call Watcher.get().
		Watcher.init(EyesConfig.charger());
		EyesNet.registerTypes();   // enregistrement des payloads
		// Receivers are registered after their payload types, as the Fabric networking API
		// requires.
		EyesNet.registerReceivers();
		EyesCommand.register();

		// Battement : mesure toutes les ~1 s, poussee reseau toutes les ~0,5 s
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			ticks++;
			// Gains advance on every tick, before the measuring and pushing that depend on the
			// tick counter.
			Watcher.get().gains.tick(server, Watcher.get());
			if (ticks % 20 == 0) Watcher.get().mesurer();
			if (ticks % 10 == 0) EyesNet.pousser(server);
		});

		// Depart d'un joueur : oubli de son nom cote Watcher et de son UUID cote reseau
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			Watcher.get().oubli(handler.method_32311().method_7334().getName());
			EyesNet.forget(handler.method_32311().method_5667());
		});

		Watcher.LOG.info("[1000eyes] les yeux sont ouverts : {} canaux bloques, limite {} paquets/s, fusible {}",
			Watcher.get().cfg.bloques.size(), Watcher.get().cfg.limiteDefaut,
			Watcher.get().cfg.fusible ? "arme" : "coupe");
	}
}
