/*
 * Draws the client's mining overlay each frame: a centred row of pills near the bottom of the
 * screen, then a stack of cards at the top left. render is the only entry point. It returns early
 * when there is no player, when mc.field_1690.field_1842 is set, or when PeonScreen is open.
 * Otherwise it calls PeonClientState.predict() and reads that state for the cash, income rate and
 * fill gauge. Static fields keep animation state between frames: a cash figure that eases toward
 * the real one, a pulse timestamp, and a six-slot ring of floating "+X" amounts. The vein card,
 * jam alert and next-pickaxe card are stacked under the main card, each placed below the height of
 * the previous one.
 */
package gg.solvenor.peon.client;

import com.mojang.blaze3d.systems.RenderSystem;

import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonFilon;
import gg.solvenor.peon.PeonGrades;
import gg.solvenor.peon.PeonPioches;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * HUD « obsidienne » (lisibilité).
 */
@Environment(EnvType.CLIENT)
public final class PeonHud
{
	private PeonHud()
	{
	}

	// --- Assets --------------------------------------------------------
	private static final class_2960 PIECE = class_2960.method_60655("peon", "textures/gui/piece.png");

	// --- Mise en page compacte ---
	private static final int LARGEUR = 104;
	/**
	 * Gap in pixels between stacked cards and between adjacent pills.
	 */
	private static final int ECART = 3;
	/**
	 * Size of the floating "+X" ring, so at most six amounts are alive at once; a seventh release
	 * overwrites the oldest slot.
	 */
	private static final int NB_TICKS = 6;

	/**
	 * A card is always the dark "prune" plate; only the accent colour varies.
	 */
	private static void carte(class_332 ctx, int x, int y, int w, int h, int accent)
	{
		plaque(ctx, "prune", x, y, w, h, accent);
	}

	/**
	 * Paints the background, then an optional one-pixel accent line inset 3 px from each side; an
	 * accent of 0 draws no line.
	 */
	private static void plaque(class_332 ctx, String teinte, int x, int y, int w, int h, int accent)
	{
		// « prune » : fond sombre ; sinon bouton teinté du kit.
		if ("prune".equals(teinte))
		{
			PeonDui.neufSombre(ctx, PeonDui.GRIS, x, y, w, h, 0.42f);
		}
		else
		{
			PeonKit.bouton(ctx, teinte, "normal", x, y, w, h);
		}
		if (accent != 0)
		{
			ctx.method_25294(x + 3, y + 1, x + w - 3, y + 2, accent);
		}
	}

	private static int pastille(class_332 ctx, class_310 mc, String mot, int x, int y, int fond)
	{
		// Width follows the 0.8 draw scale plus 5 px padding on each side; text 40 units wide
		// gives 32 + 10 = 42 px.
		int w = (int) ((float) mc.field_1772.method_1727(mot) * 0.8f) + 10;
		ctx.method_25294(x, y, x + w, y + 11, fond);
		ctx.method_25294(x, y, x + w, y + 1, 0x40FFFFFF);
		// Push/pop brackets the translate and scale so they do not leak into later drawing.
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(x + 5, y + 2, 0.0f);
		ctx.method_51448().method_22905(0.8f, 0.8f, 1.0f);
		ctx.method_51433(mc.field_1772, mot, 0, 0, 0xFFFFF3D6, false);
		ctx.method_51448().method_22909();
		return w;
	}

	/// Montants pulsés flottants : « +X » avec une vie limitée puis retombée.
	/// Les +X se succèdent, mais le tick suit une cadence lente pour que le bloc
	/// du haut reste lisible au lieu de clignoter.
	private static final double[] TICK_MONTANT = new double[NB_TICKS];
	/**
	 * Start time of each ring slot; 0 marks a slot never used, which the draw loop skips.
	 */
	private static final long[] TICK_T0 = new long[NB_TICKS];
	/**
	 * Index of the next ring slot to write.
	 */
	private static int tickTete = 0;
	/**
	 * Gains summed since the last release, shown later as one "+X".
	 */
	private static double enAttente = 0;
	private static long dernierTick = 0L;
	/**
	 * -1 means no frame has run yet, so the first cash reading is not counted as a gain.
	 */
	private static double derniereVraie = -1;
	/**
	 * Lifetime of a floating "+X" in milliseconds.
	 */
	private static final long TICK_VIE = 900L;

	/// Cash affiché, qui RATTRAPE la valeur réelle en douceur.
	private static double affichee = -1;
	/**
	 * Time of the last notable gain; 0 means none, which keeps the pulse off.
	 */
	private static long batAt = 0L;
	/**
	 * Previous frame time, used to derive dt for the easing.
	 */
	private static long dernierRendu = 0L;

	public static void render(class_332 ctx, class_310 mc)
	{
		if (mc.field_1724 == null)
		{
			return;
		}
		if (mc.field_1690.field_1842)
		{
			return;
		}
		// Évite d'afficher deux HUD en même temps: si l'écran mine est ouvert,
		// on laisse seulement PeonScreen dessiner.
		if (mc.field_1755 instanceof PeonScreen)
		{
			return;
		}

		pastilles(ctx, mc);
		PeonTutoHud.rendre(ctx, mc);
		PeonClientState.predict();
		double vraie = PeonClientState.cash;
		long now = System.currentTimeMillis();
		// dt is capped at 0.1 s, so after a pause or on the first frame one step closes at most
		// 60% of the gap.
		double dt = Math.min(0.1, (now - dernierRendu) / 1000.0);
		dernierRendu = now;

		// --- Cash rattrapant ------------------------------------------------
		if (affichee < 0)
		{
			// -1 is the unset marker: the first frame snaps straight to the real cash.
			affichee = vraie;
		}
		double ecart = vraie - affichee;
		if (Math.abs(ecart) > 0.5)
		{
			// Gain notable : relance la vibration.
			if (derniereVraie >= 0 && vraie - derniereVraie > Math.max(2.0, vraie * 0.002))
			{
				// A gain counts as notable above 2 or 0.2% of cash, whichever is larger; at 5000
				// cash it must exceed 10.
				batAt = now;
			}
			// Exponential catch-up: each frame closes dt × 6 of the gap, about 10% per frame at 60
			// fps.
			affichee += ecart * Math.min(1.0, dt * 6.0);
		}
		else
		{
			// Within 0.5 the value snaps, so it does not creep forever.
			affichee = vraie;
		}

		// +X accumulé à chaque hausse du cash réel, relâché au plus toutes les 420 ms.
		if (derniereVraie >= 0 && vraie > derniereVraie)
		{
			// Only increases accumulate; spending never produces a "+X".
			enAttente += (vraie - derniereVraie);
		}
		derniereVraie = vraie;
		// Releases at most every 420 ms, so three gains of 5 inside that window appear as one
		// "+15".
		if (enAttente > 0 && (now - dernierTick) > 420L)
		{
			TICK_MONTANT[tickTete] = enAttente;
			TICK_T0[tickTete] = now;
			// The head wraps around, overwriting the oldest amount.
			tickTete = (tickTete + 1) % NB_TICKS;
			enAttente = 0;
			dernierTick = now;
		}

		double age = (now - batAt) / 260.0;
		// Age is measured in units of 260 ms, and the pulse falls as (1 − age)² from 1 to 0; 130
		// ms after a gain it is 0.25.
		float bat = (age >= 1.0 || batAt == 0L) ? 0.0f : (float) ((1.0 - age) * (1.0 - age));

		int x = 6;
		int y = 6;
		String somme = PeonEconomy.fmt(Math.max(0.0, affichee));
		double cps = PeonEconomy.cashPerSec(
			PeonClientState.shafts,
			PeonClientState.pickTier,
			PeonClientState.speedLvl,
			PeonClientState.elevatorLvl,
			PeonClientState.warehouseLvl,
			PeonClientState.prestige
		);
		boolean doublon = PeonClientState.boostFin > now;
		String debit = "+" + PeonEconomy.fmt(cps * (doublon ? 2 : 1)) + "/s";
		int l = LARGEUR;
		int h = 32;
		// The gold flash lasts while the pulse is above 0.35, about the first 106 ms after a gain.
		boolean eclat = bat > 0.35f;
		// During the flash the plate is gold with no accent line; otherwise it is dark with a gold
		// line.
		plaque(ctx, eclat ? "or" : "prune", x, y, l, h, eclat ? 0 : 0xFFF7BD57);

		// Pièce, grossie au gain.
		int t = (int) (13 + bat * 4);
		// The coin grows from 13 to 17 px, and the (13 − t) / 2 offset keeps it centred; at t = 17
		// it shifts up and left by 2.
		int px = x + 5 + (13 - t) / 2;
		int py = y + 5 + (13 - t) / 2;
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Draws the whole 32×32 texture scaled down to t × t.
		ctx.method_25293(PIECE, px, py, t, t, 0.0f, 0.0f, 32, 32, 32, 32);
		ctx.method_51452();

		// Cash énorme.
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(x + 21, y + 4, 0.0f);
		ctx.method_51448().method_22905(1.35f, 1.35f, 1.0f);
		if (!eclat)
		{
			// A black copy offset by 1 px acts as a shadow; it is skipped on the gold plate.
			ctx.method_51439(mc.field_1772, PeonUi.bold(class_2561.method_43470(somme)), 1, 1, 0xFF000000, false);
		}
		ctx.method_51439(mc.field_1772, PeonUi.bold(class_2561.method_43470(somme)), 0, 0, eclat ? 0xFF171413 : 0xFFFFEDBD, false);
		ctx.method_51448().method_22909();

		// Débit.
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(x + 21, y + 16, 0.0f);
		ctx.method_51448().method_22905(0.65f, 0.65f, 1.0f);
		ctx.method_51433(mc.field_1772, debit, 0, 0, eclat ? 0xFF171413 : 0xFFF7BD57, false);
		ctx.method_51448().method_22909();
		if (doublon)
		{
			// Whole minutes plus one, so 90 s left shows 2.
			long reste = (PeonClientState.boostFin - now) / 60000L + 1L;
			class_2561 d = PeonUi.bold(class_2561.method_43469("peon.hud.boost_left", reste));
			ctx.method_51448().method_22903();
			// Right-aligns the label 5 px from the card edge, using its width at the 0.65 scale.
			ctx.method_51448().method_46416(x + l - 5 - mc.field_1772.method_27525(d) * 0.65f, y + 16, 0.0f);
			ctx.method_51448().method_22905(0.65f, 0.65f, 1.0f);
			ctx.method_51439(mc.field_1772, d, 0, 0, eclat ? 0xFF171413 : 0xFFF7BD57, false);
			ctx.method_51448().method_22909();
		}

		// « +X » qui monte et s'efface.
		for (int i = 0; i < NB_TICKS; i++)
		{
			long t0 = TICK_T0[i];
			if (t0 == 0L)
			{
				continue;
			}
			// Progress from 0 to 1 over TICK_VIE.
			float u = (now - t0) / (float) TICK_VIE;
			if (u >= 1.0f)
			{
				continue;
			}
			// Ease-out rise: at u = 0.5, m = 0.75, so the text is 11.25 px up out of a 15 px
			// travel.
			float m = 1.0f - (1.0f - u) * (1.0f - u);
			// Alpha stays full until u is about 0.545, then falls to 4 at u = 1: the text renderer draws
			// a lower alpha byte opaque.
			int alpha = Math.max(4, (int) (255 * Math.min(1.0f, (1.0f - u) * 2.2f)));
			String s = "+" + PeonEconomy.fmt(TICK_MONTANT[i]);
			float ty = y + 9 - m * 15.0f;
			ctx.method_51448().method_22903();
			// Right-aligned against the card edge at the 0.75 scale.
			ctx.method_51448().method_46416(x + l - 4 - mc.field_1772.method_1727(s) * 0.75f, ty, 0.0f);
			ctx.method_51448().method_22905(0.75f, 0.75f, 1.0f);
			// The black shadow carries the same alpha, so it fades with the text.
			ctx.method_51433(mc.field_1772, s, 1, 1, alpha << 24, false);
			ctx.method_51439(mc.field_1772, PeonUi.bold(class_2561.method_43470(s)), 0, 0,
					(alpha << 24) | 0xFFD98A, false);
			ctx.method_51448().method_22909();
		}

		// Remontée : jauge de remplissage des puits et du monte-charge.
		String lib = class_2477.method_10517().method_48307("peon.hud.remontee");
		// Label width at the 0.55 scale; the gauge starts 3 px after it, and l − lw − 13 leaves 5
		// px at the right edge.
		int lw = (int) (mc.field_1772.method_1727(lib) * 0.55f);
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(x + 5, y + h - 9, 0.0f);
		ctx.method_51448().method_22905(0.55f, 0.55f, 1.0f);
		ctx.method_51433(mc.field_1772, lib, 0, 0, eclat ? 0xFF171413 : 0xFF9A8FB0, false);
		ctx.method_51448().method_22909();
		boolean bloque = jauge(ctx, mc, x + 5 + lw + 3, y + h - 8, l - lw - 13);

		int empile = y + h + ECART;
		int hf = filon(ctx, mc, x, empile, l);
		// filon returns 0 when there is no vein, so no gap is added.
		if (hf > 0)
		{
			empile += hf + ECART;
		}
		if (bloque)
		{
			// The jam alert appears only when the gauge reported more than 90% full.
			empile += alerte(ctx, mc, x, empile) + ECART;
		}
		// Drawn last, so its height is not needed.
		piocheSuivante(ctx, mc, x, empile);
	}

	/// Pioche suivante : l'étape suivante, son prix et la progression.
	private static void piocheSuivante(class_332 ctx, class_310 mc, int x, int y)
	{
		int t = PeonClientState.pioche;
		// At the top pickaxe tier there is no next step to show.
		if (t >= PeonEconomy.MAX_PIOCHE_JOUEUR)
		{
			return;
		}
		double prix = PeonEconomy.piocheJoueurCost(t);
		double cash = PeonClientState.cash;
		// Affichée seulement à partir de la moitié du prix.
		if (cash < prix * 0.5)
		{
			return;
		}

		boolean prete = cash >= prix;
		class_2561 nom = class_2561.method_43471(PeonPioches.cle(t + 1));
		class_2561 ligne = prete
						? class_2561.method_43471("peon.hud.pioche_prete")
						: class_2561.method_43469("peon.hud.pioche_proche", nom, PeonEconomy.fmt(prix - cash));

		long now = System.currentTimeMillis();
		// When the pickaxe is affordable, the text bobs up by as much as 1 px, with a sine period
		// of about 1.13 s.
		float puls = prete ? (float) (0.5 + 0.5 * Math.sin(now / 180.0)) : 0f;
		int couleur = prete ? 0xFFF7BD57 : 0xFFB7A7C8;
		// Même carte que le reste du HUD, liseré selon l'état.
		carte(ctx, x, y, LARGEUR, 17, prete ? 0xFFF7BD57 : 0xFF7965A1);
		// The limit (104 − 12) / 0.6 = 153 units matches the card's inner width once drawn at the
		// 0.6 scale.
		String s = mc.field_1772.method_27523(ligne.getString(), (int) ((LARGEUR - 12) / 0.6f));
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(x + 6, y + 4 - puls, 0.0f);
		ctx.method_51448().method_22905(0.6f, 0.6f, 1.0f);
		ctx.method_51433(mc.field_1772, s, 0, 0, couleur, false);
		ctx.method_51448().method_22909();
		// The bar is capped at full once cash exceeds the price.
		PeonSobre.jauge(ctx, x + 5, y + 12, LARGEUR - 10, 3, Math.min(1.0, cash / prix), prete ? 0xFFF7BD57 : 0xFF7965A1);
	}

	/// Avertissement "puits plein": explique visuellement pourquoi ça n'avance plus.
	private static int alerte(class_332 ctx, class_310 mc, int x, int y)
	{
		plaque(ctx, "corail", x, y, LARGEUR, 15, 0);
		class_2561 t = class_2561.method_43471("peon.hud.jam");
		// Uses the same 153-unit limit as the pickaxe card, for the same 0.6 scale.
		String s = mc.field_1772.method_27523(t.getString(), 153);
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(x + 6, y + 5, 0.0f);
		ctx.method_51448().method_22905(0.6f, 0.6f, 1.0f);
		ctx.method_51433(mc.field_1772, s, 0, 0, 0xFFFFF3D6, false);
		ctx.method_51448().method_22909();
		// Fixed height, which render adds to the stack.
		return 15;
	}

	/// Mini-HUD "filon": couleur de filon + progression locale.
	private static int filon(class_332 ctx, class_310 mc, int x, int y, int l)
	{
		int tier = PeonClientState.filonTier;
		// A negative tier means no vein, and nothing is drawn.
		if (tier < 0)
		{
			return 0;
		}
		// The tier is clamped into the eight colours, so an out-of-range tier uses the nearest
		// end.
		int couleur = TEINTES[Math.max(0, Math.min(TEINTES.length - 1, tier))];
		carte(ctx, x, y, l, 18, couleur);

		class_2561 titre = class_2561.method_43471("peon.filon.titre");
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(x + 5, y + 4, 0.0f);
		ctx.method_51448().method_22905(0.55f, 0.55f, 1.0f);
		ctx.method_51439(mc.field_1772, titre, 0, 0, 0xFF9A8FB0, false);
		ctx.method_51448().method_22909();

		class_2561 nom = PeonUi.bold(class_2561.method_43471(PeonFilon.cle(tier)));
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(x + l - 5 - mc.field_1772.method_27525(nom) * 0.7f, y + 4, 0.0f);
		ctx.method_51448().method_22905(0.7f, 0.7f, 1.0f);
		ctx.method_51439(mc.field_1772, nom, 0, 0, couleur, false);
		ctx.method_51448().method_22909();

		boolean fait = PeonClientState.filonFait;
		// A zero objective gives 0 progress instead of a division by zero.
		double part = PeonClientState.filonObjectif > 0.0
				? PeonClientState.filonCumul / PeonClientState.filonObjectif
				: 0.0;
		if (fait)
		{
			// A finished vein shows a solid gold bar in place of the gauge.
			ctx.method_25294(x + 5, y + 12, x + l - 5, y + 15, 0xFFF7BD57);
		}
		else
		{
			PeonSobre.jauge(ctx, x + 5, y + 12, l - 10, 3, Math.min(1.0, part));
		}
		return 18;
	}

	/// Teintes de filon, indexées par palier.
	private static final int[] TEINTES = {0xFF9AA0B0, 0xFFD98A42, 0xFFD2C6BA, 0xFFE03434,
			0xFF4068D8, 0xFFE8BE3E, 0xFF2ACE72, 0xFF3FD8DA};

	/// Rangée de pastilles centrée en bas d'écran : grade, prestige, nombre de
	/// puits et, pendant les 5 premières minutes, un rappel.
	private static void pastilles(class_332 ctx, class_310 mc)
	{
		long vie = System.currentTimeMillis() - PeonClient.debut;
		// The reminder pill shows only during the first 300 000 ms after PeonClient.debut.
		boolean neuf = vie < 300_000L; // 5 minutes pleines, puis plus un mot

		int g = mc.field_1724 == null
				? -1
				: PeonClientState.gradeDe(mc.field_1724.method_5477().getString());
		int puits = 0;
		// Counts shafts with a level above 0.
		for (int s : PeonClientState.shafts)
		{
			if (s > 0)
			{
				puits++;
			}
		}

		// There are at most four pills: grade, prestige, shaft count and reminder.
		String[] mots = new String[4];
		int[] teintes = new int[4];
		int n = 0;
		if (g >= 0)
		{
			// A grade past the last key uses the last name.
			mots[n] = class_2477.method_10517().method_48307("peon.grade." + PeonGrades.CLES[Math.min(g, PeonGrades.NB - 1)]);
			teintes[n++] = PeonGrades.teinte(g);
		}
		if (PeonClientState.prestige > 0)
		{
			mots[n] = class_2477.method_10517().method_48307("peon.hud.rang_prestige") + " " + PeonClientState.prestige;
			teintes[n++] = 0xFFF7BD57;
		}
		// The shaft pill is always present, even at 0.
		mots[n] = puits + " " + class_2477.method_10517().method_48307("peon.hud.rang_puits");
		teintes[n++] = 0xFF7965A1;
		if (neuf)
		{
			mots[n] = class_2477.method_10517().method_48307("peon.hud.echap");
			teintes[n++] = 0xFFF7BD57;
		}

		int[] larg = new int[n];
		int total = 0;
		for (int i = 0; i < n; i++)
		{
			larg[i] = (int) (mc.field_1772.method_1727(mots[i]) * 0.6f) + 12;
			// Every pill after the first adds the ECART gap that the drawing loop below leaves, so
			// the row is centred.
			total += larg[i] + (i > 0 ? ECART : 0);
		}
		// Centres the row horizontally, 42 px above the bottom edge.
		int x = (ctx.method_51421() - total) / 2;
		int y = ctx.method_51443() - 42;
		double pouls = 0.5 + 0.5 * Math.sin(vie / 320.0);

		for (int i = 0; i < n; i++)
		{
			// Le rappel se distingue par une plaque dorée sans liseré.
			boolean rappel = neuf && i == n - 1;
			plaque(ctx, rappel ? "or" : "prune", x, y, larg[i], 13,
					rappel ? 0 : teintes[i]);
			ctx.method_51448().method_22903();
			ctx.method_51448().method_46416(x + 6, y + 4, 0.0f);
			ctx.method_51448().method_22905(0.6f, 0.6f, 1.0f);
			ctx.method_51433(mc.field_1772, mots[i], 0, 0, rappel ? 0xFF171413 : 0xFFFFEDBD, false);
			ctx.method_51448().method_22909();
			x += larg[i] + ECART;
		}
	}

	/// Jauge de remplissage : minerai en attente (monte-charge + puits) rapporté
	/// à la capacité totale des puits ; renvoie vrai au-delà de 90 %.
	private static boolean jauge(class_332 ctx, class_310 mc, int x, int y, int l)
	{
		double attente = PeonClientState.elevatorBuffer;
		// Capacity starts at 1, so the ratio stays defined with no active shafts.
		double capacite = 1;
		for (int i = 0; i < PeonClientState.shafts.length; i++)
		{
			if (PeonClientState.shafts[i] > 0)
			{
				attente += PeonClientState.shaftOre[i];
				capacite += PeonEconomy.shaftCap(i, PeonClientState.shafts[i]);
			}
		}
		// Clamped to 0..1; for example, 95 waiting over a capacity of 101 gives about 0.94.
		double part = Math.max(0, Math.min(1, attente / capacite));

		// The bar turns red above 90%, gold above 60%, and is violet otherwise.
		int couleur = part > 0.9 ? 0xFFE77E66 : part > 0.6 ? 0xFFF7BD57 : 0xFF7965A1;
		PeonSobre.jauge(ctx, x, y, l, 6, part, couleur);
		return part > 0.9;
	}
}
