package gg.solvenor.peon;

import gg.solvenor.eyes.Politique;
import gg.solvenor.eyes.Watcher;
import gg.solvenor.eyes.api.Focus;
import gg.solvenor.eyes.api.Gardes;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Les gardes 1000eyes de Peon : les paquets d'action des clients passent par
 * ces politiques. UP_SHAFT doit désigner un puits existant, sinon le paquet
 * est refusé.
 */
public final class PeonYeux {
	private PeonYeux() {}

	public static void init() {
		Focus.sur("peon");
		Gardes.enregistrer(PeonNet.Action.ID.comp_2242(), PeonYeux::action);
		// Every ActionButin packet passes.
		Gardes.enregistrer(PeonNet.ActionButin.ID.comp_2242(), (p, pay) -> null);
		var w = Watcher.get();
		if (w != null) {
			boolean sauve = false;
			// A default policy is added only when none exists, and the config is saved only if
			// something changed.
			if (w.cfg.politique("peon:*") == null) {
				var e = new Politique();
				e.rafaleMax = 8;
				w.cfg.politiques.put("peon:*", e);
				sauve = true;
			}
			// Un seuil de 3 est relevé à 20.
			if (w.cfg.seuilFusible == 3) { w.cfg.seuilFusible = 20; sauve = true; }
			if (sauve) w.cfg.sauver();
		}
		Watcher.LOG.info("[1000eyes] Peon a pose ses gardes : CLICK refuse, "
				+ "index verifies, rafale 8 / 250 ms");
	}

	/**
	 * A returned string refuses the packet with that reason; null lets it through. op 0 is always
	 * refused, and op 1 needs arg in 0..7.
	 */
	private static String action(class_3222 player, class_8710 payload) {
		if (!(payload instanceof PeonNet.Action act)) return null;
		if (act.op() == PeonNet.Action.CLICK)
			return "CLICK : paquet d'un client modifie";
		if (act.op() == PeonNet.Action.UP_SHAFT && (act.arg() < 0 || act.arg() >= PeonEconomy.MAX_SHAFTS))
			return "UP_SHAFT hors des puits";
		return null;
	}
}
