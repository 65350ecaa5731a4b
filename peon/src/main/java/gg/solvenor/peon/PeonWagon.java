/*
 * Keeps each player's wagon load and sale value in static maps keyed by UUID, fills them from the
 * mine's loot while the player stands near the wagon block, and shows the load on the block's
 * CHARGE state and on a floating text bubble. tick() moves up to DEBIT non-tool units, plays
 * feedback, updates the block, then refreshes the bubble. vend() credits the stored value to the
 * mine, empties the load, and pins a sale message on the bubble for 40 ticks through FLASH.
 * oublie() and nettoie() discard bubbles that are no longer tracked.
 */
package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2498;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3619;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.class_8113;

/**
 * Le wagon : un bloc qui reçoit le butin du joueur à portée, montre sa charge
 * par son état et par une bulle de texte au-dessus, et qu'on vide pour vendre
 * son contenu.
 */
public final class PeonWagon {
	private PeonWagon() {}

	/** 0 vide, 1 à 3 selon la charge ; voir cran(). */
	public static final class_2758 CHARGE = class_2758.method_11867("charge", 0, 3);

	private static final int PAR_CRAN = 24;
	/**
	 * Load ceiling; setCharge clamps to it and tick() never pours past it.
	 */
	public static final int CAPACITE = 96;
	/**
	 * Marks spawned bubbles so nettoie() can find them among the world's entities.
	 */
	private static final String TAG = "peon_bulle_wagon";
	/**
	 * Compared squared against the player's squared distance to the block centre: 3.5² = 12.25.
	 */
	private static final double PORTEE = 3.5;
	/** Unités de butin prises au plus par appel de tick(). */
	private static final int DEBIT = 3;

	public static class Bloc extends class_2248 {
		private final class_265 forme;

		public Bloc(class_4970.class_2251 settings, class_265 forme) {
			super(settings);
			this.forme = forme;
			// Every wagon starts in its empty state, CHARGE 0.
			method_9590(method_9595().method_11664().method_11657(CHARGE, 0));
		}

		@Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) {
			// Declares CHARGE on the state builder; without it the default state and majBloc could
			// not set the property.
			b.method_11667(CHARGE);
		}
		@Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
			// Same shape for every state and position, whatever the load.
			return forme;
		}
	}

	public static class_2248 cree(String nom, float durete, class_2498 son, int crans, class_265 forme) {
		// Block and item share the id peon:nom; resistance is twice the hardness, e.g. durete 2
		// gives 4.
		class_2248 bloc = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("peon", nom),
				new Bloc(class_4970.class_2251.method_9637().method_9629(durete, durete * 2f).method_9626(son)
						.method_50012(class_3619.field_15972).method_22488(), forme));
		class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("peon", nom),
				new class_1747(bloc, new class_1792.class_1793()));
		return bloc;
	}

	// --- contenu ------------------------------------------------------------

	private static final Map<UUID, Integer> CHARGES = new HashMap<>();
	/** Ce qu'il y a dedans, argent à la vente. */
	private static final Map<UUID, Double> VALEURS = new HashMap<>();

	public static int charge(UUID uuid) { return CHARGES.getOrDefault(uuid, 0); }
	/**
	 * Clamped to 0..CAPACITE, so setCharge(u, 120) stores 96 and -5 stores 0.
	 */
	public static void setCharge(UUID uuid, int n) { CHARGES.put(uuid, Math.max(0, Math.min(CAPACITE, n))); }
	public static double valeur(UUID uuid) { return VALEURS.getOrDefault(uuid, 0.0); }

	/** 0..3 crans pour une charge donnée. */
	private static int cran(int charge) {
		if (charge <= 0) return 0;
		// With CAPACITE 96 the divisor is 95: loads 1–32 give 1, 33–64 give 2, 65–96 give 3; at 96
		// the formula yields 4, capped to 3.
		return Math.min(3, 1 + ((charge - 1) * 3) / Math.max(1, CAPACITE - 1));
	}

	// --- le transfert -------------------------------------------------------

	/**
	 * Quand le joueur est à portée, le wagon prend jusqu'à DEBIT unités de
	 * butin (outils exclus), et le bloc le montre.
	 */
	public static void tick(class_3222 player, PeonState.Mine mine, class_2338 wagon) {
		var uuid = player.method_5667();
		var world = player.method_51469();
		int dedans = charge(uuid);

		// Distance is measured to the block centre, hence the +0.5 on each axis.
		boolean pres = player.method_5649(wagon.method_10263() + 0.5, wagon.method_10264() + 0.5,
				wagon.method_10260() + 0.5) <= PORTEE * PORTEE;
		if (pres && dedans < CAPACITE) {
			// On prend ce qui traîne, lot par lot — ce qu'il reste attend une autre
			// passe. Le wagon ne vole jamais une pioche.
			int verse = 0;
			double gagne = 0.0;
			// Iterates a copy of the keys, so changes made to mine.butin inside the loop do not
			// disturb the iteration.
			for (var id : new ArrayList<>(mine.butin.keySet())) {
				if (PeonButin.fiche(id).outil()) continue;
				int n = mine.butin.getOrDefault(id, 0);
				if (n <= 0) continue;
				// Limited by what is left of this call's DEBIT and of the free room; with dedans
				// 95 and an item of 5, pris is min(5, 3, 1) = 1, and the next item gets 0 and
				// stops the loop.
				int pris = Math.min(n, Math.min(DEBIT - verse, CAPACITE - dedans - verse));
				if (pris <= 0) break;
				// The unit price is read before the units are taken out of the loot.
				gagne += PeonButin.valeur(mine, id) * pris;
				PeonButin.retireVersWagon(mine, id, pris);
				verse += pris;
				if (verse >= DEBIT) break;
			}
			if (verse > 0) {
				dedans += verse;
				setCharge(uuid, dedans);
				// Value accumulates across calls until vend() reads and resets it.
				VALEURS.merge(uuid, gagne, Double::sum);
				// Le butin a changé.
				mine.butinSale = true;
				// Plus c'est plein, plus c'est aigu.
				float ton = 0.7f + 0.8f * dedans / CAPACITE;
				world.method_8396(null, wagon, class_3417.field_14609,
						class_3419.field_15245, 0.45f, ton);
				// One particle per unit poured this call.
				world.method_14199(class_2398.field_11205,
						wagon.method_10263() + 0.5, wagon.method_10264() + 0.9, wagon.method_10260() + 0.5,
						verse, 0.25, 0.1, 0.25, 0.02);
				majBloc(world, wagon, dedans);
			}
		}

		// Runs even when the player is out of range or the wagon is full, so a removed bubble is
		// recreated and its text kept current.
		majBulle(world, player, wagon, dedans);
	}

	private static void majBloc(class_3218 world, class_2338 pos, int dedans) {
		var state = world.method_8320(pos);
		// Leaves the position alone if it no longer holds a wagon block.
		if (!(state.method_26204() instanceof Bloc)) return;
		int level = cran(dedans);
		// The state is only rewritten when the level actually changes.
		if (state.method_11654(CHARGE) != level) {
			world.method_8501(pos, state.method_11657(CHARGE, level));
		}
	}

	// --- la bulle -----------------------------------------------------------

	private static final Map<UUID, class_8113.class_8123> BULLES = new HashMap<>();
	/** Instant jusqu'auquel un « vendu » occupe la bulle. */
	private static final Map<UUID, Long> FLASH = new HashMap<>();

	private static void majBulle(class_3218 world, class_3222 player,
			class_2338 pos, int dedans) {
		var uuid = player.method_5667();
		var bulle = BULLES.get(uuid);
		// A missing or removed bubble is replaced by a new one at this wagon's position.
		if (bulle == null || bulle.method_31481()) {
			bulle = creer(world, pos);
			if (bulle == null) return;
			BULLES.put(uuid, bulle);
		}
		var flash = FLASH.get(uuid);
		// While the sale message set by vend() is still within its window, the load text is not
		// written over it.
		if (flash != null && world.method_8510() < flash) return;
		ecrire(world, bulle, texte(dedans));
	}

	private static class_8113.class_8123 creer(class_3218 world, class_2338 pos) {
		var bulle = class_1299.field_42457.method_5883(world);
		if (bulle == null) return null;
		// Juste au-dessus du bloc.
		bulle.method_5808(pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5, 0, 0);
		bulle.method_5780(TAG);
		// The new entity's data is read out, given display settings, and loaded back before it is
		// added to the world.
		var nbt = bulle.method_5647(new class_2487());
		nbt.method_10582("billboard", "vertical");
		nbt.method_10582("alignment", "center");
		// Fond noir semi-transparent.
		nbt.method_10569("background", 0xB0000000);
		nbt.method_10548("view_range", 0.6f);
		var lum = new class_2487();
		lum.method_10569("sky", 15);
		lum.method_10569("block", 15);
		nbt.method_10566("brightness", lum);
		var tr = new class_2487();
		tr.method_10566("scale", floats(0.7f, 0.7f, 0.7f));
		tr.method_10566("translation", floats(0f, 0f, 0f));
		tr.method_10566("left_rotation", floats(0f, 0f, 0f, 1f));
		tr.method_10566("right_rotation", floats(0f, 0f, 0f, 1f));
		nbt.method_10566("transformation", tr);
		bulle.method_5651(nbt);
		world.method_8649(bulle);
		return bulle;
	}

	private static void ecrire(class_3218 world,
			class_8113.class_8123 bulle, class_2561 text) {
		var nbt = bulle.method_5647(new class_2487());
		// The text is stored as JSON serialized with the world's registries, through the same
		// read-modify-load round trip as creer().
		nbt.method_10582("text", class_2561.class_2562.method_10867(text, world.method_30349()));
		bulle.method_5651(nbt);
	}

	private static class_2499 floats(float... v) {
		var list = new class_2499();
		for (float f : v) list.add(class_2494.method_23244(f));
		return list;
	}

	private static class_2561 texte(int dedans) {
		if (dedans <= 0)
			return class_2561.method_43471("peon.wagon.vide").method_27692(class_124.field_1080);
		// Full at 96, a second style from 72 (three quarters) up, a third below that; empty uses
		// its own message above.
		var c = dedans >= CAPACITE ? class_124.field_1061
				: dedans >= CAPACITE * 3 / 4 ? class_124.field_1065 : class_124.field_1068;
		return class_2561.method_43469("peon.wagon.contenu", dedans, CAPACITE).method_27692(c);
	}

	// --- la vente -----------------------------------------------------------

	/**
	 * Vend le chargement du wagon ; false s'il est vide.
	 */
	public static boolean vend(class_3222 player, PeonState.Mine mine, class_2338 pos) {
		var uuid = player.method_5667();
		int dedans = charge(uuid);
		var world = player.method_51469();
		// An empty wagon only plays the refusal feedback and changes nothing.
		if (dedans <= 0) {
			PeonSons.refus(player);
			return false;
		}

		double gain = valeur(uuid);
		mine.cash += gain;
		mine.totalEarned += gain;
		// The load and value are both zeroed, so a second vend() right away is refused.
		setCharge(uuid, 0);
		VALEURS.put(uuid, 0.0);
		// Drops the block straight back to CHARGE 0.
		majBloc(world, pos, 0);

		world.method_8396(null, pos, class_3417.field_24065,
				class_3419.field_15245, 0.6f, 0.8f);
		world.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.9f, 1.1f);
		PeonSons.vente(world, pos);
		// Three particle bursts stacked 0.15 apart above the block.
		for (int i = 0; i < 3; i++) {
			world.method_14199(class_2398.field_11207,
					pos.method_10263() + 0.5, pos.method_10264() + 1.0 + i * 0.15, pos.method_10260() + 0.5,
					10, 0.3, 0.2, 0.3, 0.05);
		}
		world.method_14199(class_2398.field_11211, pos.method_10263() + 0.5, pos.method_10264() + 1.1,
				pos.method_10260() + 0.5, 14, 0.4, 0.3, 0.4, 0.1);

		var bulle = BULLES.get(uuid);
		if (bulle != null && !bulle.method_31481()) {
			ecrire(world, bulle, class_2561.method_43469("peon.wagon.vendu", PeonEconomy.fmt(gain))
					.method_27692(class_124.field_1065));
			// The sale message stays for 40 ticks; majBulle checks this deadline before writing
			// the load again.
			FLASH.put(uuid, world.method_8510() + 40);
		}
		// Sent last, after cash and the load have both been updated.
		PeonButin.envoyer(player, mine);
		return true;
	}

	// --- balai --------------------------------------------------------------

	public static void oublie(UUID uuid) {
		var b = BULLES.remove(uuid);
		// The bubble is discarded here, but the load and value stored for this UUID are kept.
		if (b != null && !b.method_31481()) b.method_31472();
		FLASH.remove(uuid);
	}

	/** Retire les bulles qu'aucun joueur ne suit plus. */
	public static void nettoie(class_3218 world) {
		for (var entity : world.method_27909()) {
			if (entity instanceof class_8113.class_8123 && entity.method_5752().contains(TAG)) {
				// A tagged bubble not held in BULLES is removed; since the map lives only in
				// memory, bubbles left in the world from before it was filled are cleared too.
				boolean vivante = BULLES.containsValue(entity);
				if (!vivante) entity.method_31472();
			}
		}
	}

	// --- le poste -----------------------------------------------------------

	/** Position du wagon relative à l'origine de l'île. */
	public static final class_2338 POSTE = new class_2338(-6, 0, 0);

	public static class_243 centre(class_2338 origine) {
		var p = origine.method_10081(POSTE);
		// Block centre of the post, e.g. origin (100, 64, 20) gives (94.5, 64.5, 20.5).
		return new class_243(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5);
	}
}
