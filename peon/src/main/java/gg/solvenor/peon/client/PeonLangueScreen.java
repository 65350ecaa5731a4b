package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonNet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1077;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

/**
 * Le carnet de langues de Peon : une case par langue, plus les boutons Auto et Aucune.
 * Se ferme au choix.
 */
@Environment(EnvType.CLIENT)
public class PeonLangueScreen extends class_437 {
	// Même ordre partout : l'index choisi est envoyé au serveur. Chaque nom est écrit dans sa langue.
	private static final String[] CODES = {"fr", "en", "es", "de", "it", "pt", "pl", "nl", "ru", "uk", "tr", "ar", "zh", "ja", "ko"};
	/**
	 * NOMS and REGIONS are read with the same index as CODES, so all three must keep the same
	 * length and order. The Auto and Aucune indices sent to the server follow as CODES.length and
	 * CODES.length + 1, so adding a language shifts them.
	 */
	private static final String[] NOMS = {"Français", "English", "Español", "Deutsch", "Italiano", "Português",
			"Polski", "Nederlands", "Русский", "Українська", "Türkçe", "العربية", "中文", "日本語", "한국어"};
	// Région affichée sous le nom.
	private static final String[] REGIONS = {"France", "United Kingdom", "España", "Deutschland", "Italia", "Portugal",
			"Polska", "Nederland", "Россия", "Україна", "Türkiye", "العالم العربي", "中国", "日本", "대한민국"};

	/** Dernier choix (persiste le temps de la session) : surligné à la prochaine ouverture. */
	private static int choix = -1; // -1 = auto, -2 = aucune

	// Le nom et la région sont placés à droite du drapeau (8+30+8=46px d'offset).
	private static final int CASE_H = 28, ECART = 4;
	/**
	 * The 120×80 source is drawn at 30×20, which keeps its 3:2 ratio.
	 */
	private static final int DRAPEAU_L = 30, DRAPEAU_H = 20; // proportion des drapeaux (120×80 source)
	private static final int CASE_MIN = 112; // largeur mini d'une case
	private int colonnes = 3;
	private int caseL = 150; // calculée dans render (dépend de la largeur dispo)
	private int x0, y0;
	/**
	 * survole is rebuilt on every render and read by the click handler, so a click acts on what
	 * the last frame showed.
	 */
	private int survole = -1; // index survolé ; CODES.length = bouton Auto, CODES.length + 1 = bouton Aucune

	public PeonLangueScreen() {
		super(class_2561.method_43471("peon.langue.titre"));
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	/** La texture d'un drapeau : {@code peon:textures/gui/langues/<code>.png}. */
	private static class_2960 drapeau(String code) {
		return class_2960.method_60655("peon", "textures/gui/langues/" + code + ".png");
	}

	@Override
	public void method_25394(class_332 ctx, int mx, int my, float delta) {
		// En-tête de page ; retourne le haut du corps, où se pose le carnet.
		int corps = PeonCadre.page(ctx, this.field_22793, this.field_22789, this.field_22790,
				class_2561.method_43471("peon.langue.titre"), class_2561.method_43471("peon.langue.sous"), -1.0, class_2561.method_43471("peon.langue.aide"));

		int w = Math.min(this.field_22789 - 16, 774);
		// Grille adaptative : de 1 à 5 colonnes, des cases d'au moins CASE_MIN de large.
		colonnes = Math.max(1, Math.min(5, (w - ECART) / (CASE_MIN + ECART)));
		w = Math.min(w, colonnes * 150 + (colonnes + 1) * ECART); // le carnet ne dépasse pas des cases de 150
		caseL = (w - (colonnes + 1) * ECART) / colonnes; // largeur réelle de la case
		int lignes = (CODES.length + colonnes - 1) / colonnes;

		x0 = (this.field_22789 - w) / 2;
		y0 = corps; // carnet sous l'en-tête de la page
		int ch = this.field_22790 - corps - 14 - 8;
		int cy = PeonCadre.carte(ctx, this.field_22793, x0, y0, w, ch, class_2561.method_43471("peon.langue.section"));

		survole = -1;
		for (int i = 0; i < CODES.length; i++) {
			int[] r = caseDe(i, cy);
			// Cards that would reach into the bottom 40 px are neither drawn nor hoverable, so on
			// a short screen those languages cannot be picked from the grid.
			if (r[1] + CASE_H > y0 + ch - 40) {
				break; // plus de place avant la ligne « Choix actuel » → pas de débordement
			}
			boolean hov = mx >= r[0] && mx < r[0] + caseL && my >= r[1] && my < r[1] + CASE_H;
			boolean ici = (i == choix);
			if (hov) survole = i;

			PeonKit.carte(ctx, hov ? PeonKit.JADE : PeonKit.ARDOISE, r[0], r[1], caseL, CASE_H);
			if (ici) { // bordure dorée autour de la case choisie
				ctx.method_49601(r[0], r[1], caseL, CASE_H, PeonSobre.OR);
			}
			ctx.method_25293(drapeau(CODES[i]), r[0] + 8, r[1] + 4, DRAPEAU_L, DRAPEAU_H, 0.0f, 0.0f, 120, 80, 120, 80);
			int tx = r[0] + 8 + DRAPEAU_L + 8;
			// Nom en gras au-dessus, région plus petite au-dessous.
			ctx.method_51439(this.field_22793, PeonUi.bold(class_2561.method_43470(NOMS[i])), tx, r[1] + 5, ici || hov ? PeonSobre.OR : PeonSobre.CLAIR, false);
			// The text is translated first, then scaled and drawn at (0,0), so the 0.7 scale
			// shrinks it without moving its anchor. The pop restores the pose for the next card.
			ctx.method_51448().method_22903();
			ctx.method_51448().method_46416((float) tx, (float) (r[1] + 16), 0.0f);
			ctx.method_51448().method_22905(0.7f, 0.7f, 1.0f);
			ctx.method_51439(this.field_22793, class_2561.method_43470(REGIONS[i]), 0, 0, PeonSobre.GRIS, false);
			ctx.method_51448().method_22909();
			if (ici) {
				PeonCadre.losange(ctx, r[0] + caseL - 14, r[1] + CASE_H / 2 - 2, PeonSobre.OR);
			}
		}

		// Ligne « Choix actuel » + les deux boutons (Auto / Aucune), sous la grille.
		int by = y0 + ch - 34;
		class_2561 lib = class_2561.method_43471("peon.langue.choisie");
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416((float) (x0 + 12), (float) (by + 2), 0.0f);
		ctx.method_51448().method_22905(0.7f, 0.7f, 1.0f);
		ctx.method_51439(this.field_22793, lib, 0, 0, PeonSobre.GRIS, false);
		ctx.method_51448().method_22909();
		// A choix of 0 or more is a CODES index and -2 is Aucune. Any other value, -1 included,
		// shows Auto with the client's current language.
		class_2561 valeur = choix >= 0
				? class_2561.method_43470(NOMS[choix] + " — " + REGIONS[choix])
				: (choix == -2
					? class_2561.method_43471("peon.langue.off")
					: class_2561.method_43469("peon.langue.auto", langueClient()));
		ctx.method_51439(this.field_22793, PeonUi.bold(valeur), x0 + 12, by + 14, PeonSobre.OR, false);

		int larg = Math.min(110, (w - 12) / 2);
		int[] rectAuto = {x0 + w - 2 * larg - 8, by + 6, larg, 22};   // « Auto »
		int[] rectAucune = {x0 + w - larg - 4, by + 6, larg, 22};  // « Aucune »
		boolean aucuneHov = mx >= rectAucune[0] && mx < rectAucune[0] + rectAucune[2] && my >= rectAucune[1] && my < rectAucune[1] + rectAucune[3];
		boolean hov = mx >= rectAuto[0] && mx < rectAuto[0] + rectAuto[2] && my >= rectAuto[1] && my < rectAuto[1] + rectAuto[3];
		if (hov) survole = CODES.length;
		// This is checked after Auto, so if the two rectangles ever overlap, Aucune wins.
		if (aucuneHov) survole = CODES.length + 1;
		PeonSobre.bouton(ctx, this.field_22793, rectAuto[0], rectAuto[1], rectAuto[2], rectAuto[3], class_2561.method_43471("peon.langue.auto_bouton"), PeonSobre.Genre.SECONDAIRE, hov ? PeonSobre.Etat.SURVOL : PeonSobre.Etat.REPOS);
		PeonSobre.bouton(ctx, this.field_22793, rectAucune[0], rectAucune[1], rectAucune[2], rectAucune[3], class_2561.method_43471("peon.langue.off_bouton"), PeonSobre.Genre.DANGER, aucuneHov ? PeonSobre.Etat.SURVOL : PeonSobre.Etat.REPOS);

		// Widgets are drawn last, over the page.
		super.method_25394(ctx, mx, my, delta);
	}

	/** Nom de la langue choisie par le client, ou son code si elle est inconnue. */
	private static String langueClient() {
		class_310 mc = class_310.method_1551();
		String code = mc.method_1526().method_4669();
		class_1077 info = mc.method_1526().method_4668(code);
		// Falls back to the raw code when the language manager has no entry for it.
		return info == null ? code : info.method_48303().getString();
	}

	/** Position {x, y} de la case d'index {@code i}, la grille commençant à la hauteur {@code cy}. */
	private int[] caseDe(int i, int cy) {
		int col = i % colonnes;
		int ligne = i / colonnes;
		// Example: caseL 122, colonnes 3 and i 4 give column 1, row 1, which lands at x0 + 130, cy
		// + 34.
		return new int[]{x0 + ECART + col * (caseL + ECART), cy + 2 + ligne * (CASE_H + ECART)};
	}

	@Override
	public boolean method_25402(double mx, double my, int bouton) {
		if (survole < 0) {
			return super.method_25402(mx, my, bouton);
		}
		// Index envoyé : un index de CODES, CODES.length = Auto, CODES.length + 1 = Aucune.
		ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.SET_LANGUE, survole));
		// choix is static, so the next opening of the screen highlights this pick.
		choix = (survole == CODES.length) ? -1 : (survole == CODES.length + 1 ? -2 : survole);
		if (this.field_22787 != null) {
			// Sound and closing depend on the client. The server message and choix are already
			// updated by this point.
			this.field_22787.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.6f, 1.5f);
			this.field_22787.method_1507(null); // fermeture immédiate
		}
		return true;
	}

	@Override
	public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
		// Pas de fond d'écran.
	}
}
