package gg.solvenor.peon;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.class_1267;
import net.minecraft.class_1429;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2897;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3232;
import net.minecraft.class_6903;
import net.minecraft.class_7134;
import net.minecraft.server.MinecraftServer;

import xyz.nucleoid.fantasy.Fantasy;
import xyz.nucleoid.fantasy.RuntimeWorldConfig;
import xyz.nucleoid.fantasy.RuntimeWorldHandle;

/**
 * La dimension Fantasy, persistante et partagée : un seul monde pour tous.
 * Monde plat.
 */
public final class PeonWorlds {
	/** La surface est à Y=64. */
	public static final int Y = 64;

	private static RuntimeWorldHandle handle;

	private PeonWorlds() {}

	/**
	 * Le monde partagé : créé au premier appel, puis redonné à chaque appel.
	 */
	public static class_3218 shared(MinecraftServer server) {
		// Opened once per server as the persistent world "peon:carriere", then reused by every later call.
		if (handle == null || handle.asWorld().method_8503() != server) {
			// The flat layers, bottom to top, stack 1 + 24 + 98 + 4 + 1 = 128 blocks.
			var config = new RuntimeWorldConfig()
					.setDimensionType(class_7134.field_37666)
					.setGenerator(new class_2897(class_3232.field_24975.parse(
							class_6903.method_46632(JsonOps.INSTANCE, server.method_30611()), JsonParser.parseString(
							"{\"biome\":\"minecraft:plains\",\"layers\":[{\"block\":\"minecraft:bedrock\",\"height\":1},{\"block\":\"minecraft:deepslate\",\"height\":24},{\"block\":\"minecraft:stone\",\"height\":98},{\"block\":\"peon:sol_terre\",\"height\":4},{\"block\":\"peon:sol_herbe\",\"height\":1}]}"))
							.getOrThrow()))
					.setDifficulty(class_1267.field_5801)
					.setGameRule(class_1928.field_19396, false) // jour éternel
					.setGameRule(class_1928.field_19406, false)
					.setGameRule(class_1928.field_19390, false)
					.setTimeOfDay(11000L)
					.setSeed(20260911L);
			handle = Fantasy.get(server).getOrOpenPersistentWorld(
					class_2960.method_60655("peon", "carriere"), config);
		}
		var world = handle.asWorld();
		// Time and weather are forced back on every call, not only at creation.
		world.method_29199(11000L);
		// Rain or thunder is replaced by a clear spell of 1000000.
		if (world.method_8419() || world.method_8546()) {
			world.method_27910(1000000, 0, false, false);
		}
		// Ces réglages se rétablissent à chaque appel.
		world.method_8450().method_20746(class_1928.field_19390).method_20758(false, server);
		world.method_8450().method_20746(class_1928.field_19409).method_20758(false, server);
		// This rule is also turned off on server.method_30002(), not only on this world.
		server.method_30002().method_8450().method_20746(class_1928.field_19409).method_20758(false, server);
		// Every class_1429 entity in this world is discarded on each call.
		world.method_27909().forEach(e -> {
			if (e instanceof class_1429) e.method_31472();
		});
		return world;
	}

	public static boolean isCarriere(class_1937 world) {
		return world.method_27983().method_29177().equals(class_2960.method_60655("peon", "carriere"));
	}

	public static void buildIsland(class_3218 world, class_2338 origin) {
		PeonParcelle.terrain(world, origin);
	}

	// Modèles de la ville autour de l'allée.
	private static final String[] MAISONS = {"maison_bleue", "atelier_rouge", "maison_verte"};
	private static final String[] IMMEUBLES = {"immeuble_ocre", "tour_sauge", "residence_corail"};

	private static void ville(class_3218 world, int rangs) {
		// La cuve d'eau au bout de la rue.
		var cuve = new class_2338(-6, Y, -116);
		// Each placement checks ancreProche first, so calling ville again never places a model
		// twice.
		if (PeonGeants.ancreProche(world, cuve, 7) == null) PeonGeants.pose(world, cuve, "cuve_eau", 0);
		// Une rangée d'immeubles en quinconce.
		int[] xs = {-84, -56, -30, 24, 50, 78};
		for (int i = 0; i < xs.length; i++) {
			// Even indexes sit at z -98, odd ones at -107.
			var c = new class_2338(xs[i], Y, -98 - (i % 2) * 9);
			if (PeonGeants.ancreProche(world, c, 4) == null) PeonGeants.pose(world, c, IMMEUBLES[i % 3], 0);
		}
		// De part et d'autre, des cases de 26 blocs : un hachage de la position
		// décide si la case est bâtie, où, avec quel modèle et quelle rotation.
		final int CASE = 26, z0 = -150, z1 = (rangs - 1) * PeonPlots.PAS + 90;
		for (int cz = z0; cz <= z1; cz += CASE) {
			// Columns 86, 112, 138 and 164 on each side; 178 is never reached.
			for (int cx = 86; cx <= 178; cx += CASE) {
				for (int cote = -1; cote <= 1; cote += 2) {
					int bx = cote * cx;
					// Only the cell's position feeds the hash, so a cell always gets the same
					// choice. The two sides differ through the sign of bx.
					long h = bx * 7919L + cz * 104729L;
					h = (h ^ (h >>> 13)) * 0x4bf19f61L;
					// Masked to 31 bits, v is never negative, so the remainders below stay in
					// range.
					int v = (int) ((h ^ (h >>> 16)) & 0x7fffffffL);
					if (v % 100 >= 46) continue;         // ~46% plein, le reste vert
					// The offsets lie within -5..5 of the cell corner on each axis.
					int px = bx + (v / 100) % 11 - 5, pz = cz + (v / 1100) % 11 - 5;
					boolean loin = cx > 130;
					// Au loin seulement des immeubles ; plus près, surtout des maisons.
					String modele = loin || v / 13 % 3 == 0 ? IMMEUBLES[v / 17 % 3] : MAISONS[v / 19 % 3];
					var coin = new class_2338(px, Y, pz);
					// The rotation is v / 23 % 4, so 0..3.
					if (PeonGeants.ancreProche(world, coin, 13) == null) PeonGeants.pose(world, coin, modele, (v / 23) % 4);
				}
			}
		}
	}

	/** Un panneau par parcelle ouverte. */
	public static void panneaux(class_3218 world, int plotsOuverts) {
		panneaux(world, plotsOuverts, 0);
	}

	/** Les panneaux des parcelles de deja à plotsOuverts (exclu). */
	public static void panneaux(class_3218 world, int plotsOuverts, int deja) {
		for (int plot = deja; plot < plotsOuverts; plot++) {
			var coin = PeonPlots.panneauCoin(plot);
			// The radius-1 check keeps repeated calls from duplicating a sign.
			if (PeonGeants.ancreProche(world, coin, 1) == null)
				PeonGeants.pose(world, coin, "panneau_hub", PeonPlots.panneauQuart(plot));
		}
	}

	/** Étend l'allée et rebâtit la ville au même moment. */
	public static void extendAllee(class_3218 world, int plotsOuverts) {
		extendAllee(world, plotsOuverts, 0);
	}

	/** Toute l'allée, pavée de nouveau, et ses abords. */
	public static void rebatirToutLAllee(class_3218 world, int plotsOuverts) {
		extendAllee(world, plotsOuverts, 0);
	}

	/** Étend l'allée de deja à plotsOuverts parcelles : seules les rangées nouvelles sont pavées. */
	public static void extendAllee(class_3218 world, int plotsOuverts, int deja) {
		// Two plots per row: 0 or 1 plot gives 1 row, 4 give 2, 5 give 3.
		int rangs = Math.max(1, (plotsOuverts + 1) / 2), demi = 6;
		// With one row the alley ends at z 48; each further row adds 72.
		int z0 = PeonClassement.CENTRE.method_10260() + 10, z1 = (rangs - 1) * PeonPlots.PAS + 28 + 8 + 12;
		if (deja > 0) z0 = Math.max(z0, (Math.max(1, (deja + 1) / 2) - 1) * PeonPlots.PAS + 28 + 8 + 12 + 1);
		// DECO_TOUFFE_EVENTAIL_V2 is listed twice, so it comes up twice as often.
		var fleurs = new class_2248[]{PeonDecors.DECO_MARGUERITES, PeonDecors.DECO_TOUFFE_EVENTAIL_V2,
			PeonDecors.DECO_FLEURS_BLEUES, PeonDecors.DECO_HERBES_FINES, PeonDecors.DECO_FLEURS_MAUVES,
			PeonDecors.DECO_TOUFFE_EVENTAIL_V2};
		String[] arbres = {"bouleau_clair", "sapin_traversier", "chene_forestier", "sapin_traversier"};
		// The town and woods are placed first. The paving then clears seven blocks above every |x|
		// ≤ 7, so the alley wins where they overlap.
		ville(world, rangs);
		PeonBois.pose(world, rangs);
		for (int z = z0; z <= z1; z++) {
			for (int x = -demi - 1; x <= demi + 1; x++) {
				// The path covers |x| ≤ 2, flowered grass reaches 4, and bare grass reaches 7.
				boolean chemin = Math.abs(x) <= 2;
				var pos = new class_2338(x, Y - 1, z);
				// Le chemin au milieu, l'herbe fleurie à côté, l'herbe nue plus loin.
				world.method_8501(pos, (chemin ? PeonSols.CHEMIN
						: Math.abs(x) <= 4 ? PeonSols.HERBE_FLEURIE : PeonSols.HERBE).method_9564());
				for (int y = 0; y <= 6; y++)      // dégagement au-dessus
					world.method_8501(pos.method_10086(y + 1), class_2246.field_10124.method_9564());
				// Une touffe de fleurs sur deux le long du chemin.
				if (!chemin && Math.abs(x) <= 4 && Math.floorMod(x * 3 + z, 2) == 0)
					world.method_8501(pos.method_10084(), fleurs[Math.floorMod(x * 5 + z * 7, fleurs.length)].method_9564());
				// Un pas japonais tous les trois blocs au milieu du chemin.
				if (chemin && Math.floorMod(z, 3) == 0 && x == 0) world.method_8501(pos.method_10084(), PeonDecors.DECO_PAS_JAPONAIS.method_9564());
			}
			// Un arbre tous les 10 blocs, alternant gauche-droite, sauf s'il a un
			// voisin proche.
			if (Math.floorMod(z, 10) == 0) {
				// Sides alternate every 10 blocks of z, 8 blocks out from the centre line.
				int cote = Math.floorMod(z / 10, 2) == 0 ? demi + 2 : -(demi + 2);
				var coin = new class_2338(cote - 1, Y, z - 1);
				// No tree is added within 5 of an existing one, so repeated calls add none there.
				if (!PeonParcelle.arbreProche(world, coin, 5))
					PeonParcelle.arbre(world, coin.method_10069(2, 0, 2), arbres[Math.floorMod(z / 10, arbres.length)], Math.floorMod(z / 10, 4));
			}
		}
	}

	/** Inopérante : ne fait rien. */
	public static void bretelle(class_3218 world, int plot) {
	}
}
