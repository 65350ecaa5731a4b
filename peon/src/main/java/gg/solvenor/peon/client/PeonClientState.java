/*
 * Keeps the client's copy of the mine economy in static fields so screens can read it without a
 * server round trip. applySync overwrites everything from a server snapshot and stamps the time.
 * predict then advances shaft ore, the elevator buffer and cash by the seconds elapsed since the
 * last stamp. predictClick adds a local click gain. The shaft arrays are parallel and indexed
 * together, so they must stay the same length.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonAtelier;
import gg.solvenor.peon.PeonEconomy;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class PeonClientState {
	/** Dernier etat recu du serveur. */
	public static double cash;
	public static double totalEarned;
	public static long clicks;
	/**
	 * Starts with 8 entries, and predict walks shafts.length while indexing shaftOre, pickTier and
	 * speedLvl with the same index, so every synced array must be at least as long as shafts.
	 */
	public static int[] shafts = new int[8];
	// Premier puits au niveau 1 avant la premiere sync
	static {
		shafts[0] = 1;
	}
	public static double[] shaftOre = new double[8];
	public static int elevatorLvl;
	public static int warehouseLvl;
	public static int prestige;
	public static int streak;
	public static int[] pickTier = new int[8];
	public static int[] speedLvl = new int[8];
	public static double elevatorBuffer;
	public static int pioche, style;
	public static long boostFin, minePos;
	public static boolean kitPret;
	// Butin : tableaux paralleles id/quantite/valeur
	public static String[] butinIds = new String[0];
	public static int[] butinN = new int[0];
	public static double[] butinValeur = new double[0];
	public static int coffres = 0;
	// Une entree par element de PeonAtelier
	public static int[] atelier = new int[PeonAtelier.NB];
	// Treuil
	public static int treuilMode = 0;
	public static int lot = 1;
	public static int autoVente = 0;
	public static long effortFin = 0L, effortPret = 0L;
	// Carnet de mines (tableaux paralleles)
	public static int[] plotIndex = new int[0];
	public static String[] plotNoms = new String[0];
	public static double[] plotTotaux = new double[0];
	public static int[] plotGrades = new int[0];
	/** Grade de la mine nommee [nom] au carnet, ou -1 si inconnue. */
	public static int gradeDe(String nom) {
		// Stops at the shorter of the two arrays, so names and grades of unequal length cannot
		// overrun; names are compared ignoring case and the first match wins.
		for (int i = 0; i < plotNoms.length && i < plotGrades.length; i++) if (plotNoms[i].equalsIgnoreCase(nom)) return plotGrades[i];
		return -1;
	}
	/** Filon en cours. */
	public static int filonTier = -1;
	public static double filonCumul = 0, filonObjectif = 0;
	public static boolean filonFait = false;
	/**
	 * Zero until the first sync or predict call; predict skips integration while it is zero,
	 * because there is no elapsed time to measure.
	 */
	private static long lastPredictMs;

	private PeonClientState() {}

	/** Applique un snapshot serveur (remplace tout). */
	public static void applySync(double newCash, double total, long newClicks,
			int[] newShafts, double[] newOre, int newElevLvl, int newWarehouseLvl,
			double newBuffer, int newPrestige, int newStreak,
			int[] newPick, int[] newSpeed,
			int newPioche, long newBoost, boolean newKit, int newStyle, long newMine) {
		cash = newCash;
		totalEarned = total;
		clicks = newClicks;
		// Keeps the caller's array reference as is, so later writes by predict land in the same
		// array.
		shafts = newShafts;
		shaftOre = newOre;
		elevatorLvl = newElevLvl;
		warehouseLvl = newWarehouseLvl;
		elevatorBuffer = newBuffer;
		prestige = newPrestige;
		streak = newStreak;
		pickTier = newPick;
		speedLvl = newSpeed;
		pioche = newPioche;
		boostFin = newBoost;
		kitPret = newKit;
		style = newStyle;
		minePos = newMine;
		// Restarts the prediction window so that production before the snapshot is not added
		// again.
		lastPredictMs = System.currentTimeMillis();
	}

	/** Integre l'economie localement entre deux syncs. */
	public static void predict() {
		long now = System.currentTimeMillis();
		if (lastPredictMs > 0L) {
			// Elapsed seconds, for example 250 ms gives 0.25.
			double dt = (now - lastPredictMs) / 1000.0;
			double mult = PeonEconomy.prestigeMult(prestige);
			for (int i = 0; i < shafts.length; i++) {
				if (shafts[i] > 0) {
					// Ore grows by production times prestige times dt but never past the shaft cap
					// scaled by prestige and pick multiplier.
					shaftOre[i] = Math.min(shaftOre[i]
							+ (PeonEconomy.fullProd(i, shafts[i], pickTier[i], speedLvl[i]) * mult) * dt,
							PeonEconomy.shaftCap(i, shafts[i]) * mult * PeonEconomy.pickMult(pickTier[i]));
				}
			}
			// Lift is limited by elevator speed over dt and by free buffer room; the max keeps it
			// at zero if the buffer already exceeds capacity.
			double lift = Math.min(PeonEconomy.elevatorSpeed(elevatorLvl) * dt,
					Math.max(0.0, PeonEconomy.elevatorCap(elevatorLvl) - elevatorBuffer));
			// Shafts are drained in index order, for example lift 10 with ore [4, 8] leaves [0, 2]
			// and adds 10 to the buffer.
			for (int i = 0; i < shafts.length && lift > 0.0; i++) {
				double take = Math.min(lift, shaftOre[i]);
				shaftOre[i] -= take;
				elevatorBuffer += take;
				lift -= take;
			}
			double sold = Math.min(PeonEconomy.warehouseSpeed(warehouseLvl) * dt, elevatorBuffer);
			elevatorBuffer -= sold;
			cash += sold;
			totalEarned += sold;
		}
		// Stamped on every call, including the first one that did no work.
		lastPredictMs = now;
	}

	public static double cashPerSec() {
		return PeonEconomy.cashPerSec(shafts, pickTier, speedLvl, elevatorLvl, warehouseLvl, prestige);
	}

	/** Prediction locale du clic. */
	public static void predictClick() {
		// Gain is derived from the current per-second rate, so it follows upgrades without a sync.
		double gain = PeonEconomy.clickPower(cashPerSec());
		cash += gain;
		totalEarned += gain;
		clicks += 1;
	}
}
