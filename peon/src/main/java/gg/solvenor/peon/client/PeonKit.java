package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_7833;

/**
 * La boîte à outils du design system.
 *
 * Un seul rôle complexe : le <b>9-slice</b>. Une texture source s'étend à n'importe quelle taille avec
 * <b>quatre coins nets</b> et des bords qui s'étirent ({@link #neuf}). Les autres primitives choisissent
 * la pièce {@link PeonDui} à dessiner.
 */
@Environment(EnvType.CLIENT)
public final class PeonKit {

	/** Les teintes nommées. */
	public static final String OR = "or";
	public static final String JADE = "bleu";
	public static final String ARDOISE = "prune";
	public static final String ROUGE = "corail";

	private PeonKit() {
	}

	/**
	 * Dessine une texture nine-slice {@code tex} couvrant {@code w×h} au point {@code (x,y)}.
	 * {@code srcL×srcH} est la taille de la texture source, {@code coin} l'épaisseur des bords non
	 * étirés (px de source).
	 *
	 * Les <em>coins</em> gardent au plus l'épaisseur {@code coin} ; le <em>centre</em> et les bords
	 * s'étirent pour couvrir la taille demandée.
	 */
	public static void neuf(class_332 ctx, class_2960 tex, int x, int y, int w, int h, int srcL, int srcH, int coin) {
		// A zero or negative size draws nothing, so a layout that collapsed to nothing leaves no
		// stray pixels.
		if (w <= 0 || h <= 0) {
			return;
		}
		// Cadre bas (< 2·coin+4 px) : découpe en trois colonnes seulement, avec des extrémités
		// proportionnelles à la hauteur affichée.
		if (h < 2 * coin + 4) {
			float s = (float) h / srcH;                    // px affichés par px source
			// s is screen px per source px. Example: coin 4, h 10, srcH 20, srcL 40, w ≥ 8 give s
			// 0.5, cap round(4·0.5·2.2) = 4 and sc 8, so each end shows 8 source px in 4 screen
			// px.
			int cap = Math.max(3, Math.min(w / 2, Math.round(coin * s * 2.2f)));
			int sc = Math.round(cap / s);                  // épaisseur source équivalente
			// sc stays at least 1 and below half the source width, so the middle slice srcL - 2·sc
			// keeps at least 2 px.
			sc = Math.max(1, Math.min(sc, srcL / 2 - 1));
			ctx.method_25293(tex, x, y, cap, h, 0.0f, 0.0f, sc, srcH, srcL, srcH);
			// When the two caps use the whole width, no middle slice is drawn.
			if (w - 2 * cap > 0) {
				ctx.method_25293(tex, x + cap, y, w - 2 * cap, h, sc, 0.0f, srcL - 2 * sc, srcH, srcL, srcH);
			}
			ctx.method_25293(tex, x + w - cap, y, cap, h, srcL - sc, 0.0f, sc, srcH, srcL, srcH);
			return;
		}
		// Here h ≥ 2·coin + 4, so h/2 already exceeds coin and only a narrow width or a zero coin
		// shrinks rayon. Corners still sample the full coin×coin source, so a smaller rayon scales
		// them down instead of cropping them.
		int rayon = Math.min(coin, Math.min(w / 2, h / 2));
		// A coin of 0 or less, or a width below 2, ends here with nothing drawn.
		if (rayon <= 0) {
			return;
		}
		// Kept at 1 or more so the stretched regions stay non-empty even when the source is no
		// wider than 2·coin.
		int milieuL = Math.max(1, srcL - 2 * coin);
		int milieuH = Math.max(1, srcH - 2 * coin);
		int iw = Math.max(0, w - 2 * rayon);
		int ih = Math.max(0, h - 2 * rayon);

		// Coins : taille rayon, piochés dans les 4 coins source.
		ctx.method_25293(tex, x, y, rayon, rayon, 0.0f, 0.0f, coin, coin, srcL, srcH);
		ctx.method_25293(tex, x + w - rayon, y, rayon, rayon, srcL - coin, 0.0f, coin, coin, srcL, srcH);
		ctx.method_25293(tex, x, y + h - rayon, rayon, rayon, 0.0f, srcH - coin, coin, coin, srcL, srcH);
		ctx.method_25293(tex, x + w - rayon, y + h - rayon, rayon, rayon, srcL - coin, srcH - coin, coin, coin, srcL, srcH);

		// Faces (étirables) : haut/bas et gauche/droite, chacune une seule source étirée.
		if (iw > 0) {
			ctx.method_25293(tex, x + rayon, y, iw, rayon, coin, 0.0f, milieuL, coin, srcL, srcH);
			ctx.method_25293(tex, x + rayon, y + h - rayon, iw, rayon, coin, srcH - coin, milieuL, coin, srcL, srcH);
		}
		if (ih > 0) {
			ctx.method_25293(tex, x, y + rayon, rayon, ih, 0.0f, coin, coin, milieuH, srcL, srcH);
			ctx.method_25293(tex, x + w - rayon, y + rayon, rayon, ih, srcL - coin, coin, coin, milieuH, srcL, srcH);
		}

		// Centre étirable (une seule source étirée en entier).
		if (iw > 0 && ih > 0) {
			ctx.method_25293(tex, x + rayon, y + rayon, iw, ih, coin, coin, milieuL, milieuH, srcL, srcH);
		}
	}

	// --- Primitives de haut niveau -------------------------------------------------------------

	/** Grand panneau neutre + bord. */
	public static void panneau(class_332 ctx, int x, int y, int w, int h) {
		// The border is drawn second so it lies over the fill.
		PeonDui.neuf(ctx, PeonDui.FOND, x, y, w, h);
		PeonDui.neuf(ctx, PeonDui.FOND_BORD, x, y, w, h);
	}

	/** Petite carte neutre {@code CARTE}. */
	public static void carte(class_332 ctx, int x, int y, int w, int h) {
		PeonDui.neuf(ctx, PeonDui.CARTE, x, y, w, h);
	}

	/**
	 * Petite carte teintée : même lecture que {@link #carte}, avec une pièce choisie selon la teinte
	 * (corail, encre, prune, bleu ; sinon la carte neutre).
	 */
	public static void carte(class_332 ctx, String teinte, int x, int y, int w, int h) {
		// An unknown tint falls back to the neutral card. A null teinte throws, as with any string
		// switch.
		PeonDui.Piece p = switch (teinte) {
			case ROUGE -> PeonDui.CARTE_CORAIL;
			case "encre" -> PeonDui.PROGRES_VIDE;
			case ARDOISE -> PeonDui.FOND;
			case JADE -> PeonDui.CASE_SURVOL;
			default -> PeonDui.CARTE;
		};
		PeonDui.neuf(ctx, p, x, y, w, h);
	}

	/** Modale encadrée : fond neutre + cadre. */
	public static void modale(class_332 ctx, int x, int y, int w, int h) {
		PeonDui.neuf(ctx, PeonDui.FOND, x, y, w, h);
		PeonDui.neuf(ctx, PeonDui.CADRE, x, y, w, h);
	}

	/** Bouton teinté (famille or/jade/corail) ; désactivé ou ardoise → gris. */
	public static void bouton(class_332 ctx, String teinte, String etat, int x, int y, int w, int h) {
		boolean off = "disabled".equals(etat);
		boolean hover = "hover".equals(etat);
		boolean pressed = "pressed".equals(etat);
		// Disabled takes precedence over every tint and state, and ARDOISE is grey whatever the
		// state.
		if (off || ARDOISE.equals(teinte)) {
			PeonDui.neuf(ctx, PeonDui.GRIS, x, y, w, h);
			return;
		}
		PeonDui.Piece base;
		PeonDui.Piece haute;
		if (ROUGE.equals(teinte)) {
			base = PeonDui.COR_NORMAL;
			haute = PeonDui.COR_HOVER;
		} else if (JADE.equals(teinte)) {
			base = PeonDui.BLEU_NORMAL;
			haute = PeonDui.BLEU_HOVER;
		} else { // toute autre teinte → l'or
			base = PeonDui.OR_NORMAL;
			haute = PeonDui.OR_HOVER;
		}
		// Pressed reuses the base piece darkened to 0.8 rather than the hover piece. Any other
		// etat, "normal" included, shows the base piece.
		if (pressed) {
			PeonDui.neufSombre(ctx, base, x, y, w, h, 0.8f);
		} else {
			PeonDui.neuf(ctx, hover ? haute : base, x, y, w, h);
		}
	}

	/** Une case carrée, surlignée au survol. */
	public static void case_(class_332 ctx, int x, int y, int taille, boolean survol) {
		PeonDui.neuf(ctx, survol ? PeonDui.CASE_SURVOL : PeonDui.CARTE, x, y, taille, taille);
	}

	// --- Kit meubles ------------------------------------------------------------------------------

	/**
	 * La jauge d'avancement : une capsule <b>vide</b> redimensionnée à {@code w×h}, puis le
	 * remplissage par-dessus, nine-slicé. {@code part} est borné à {@code 0..1}.
	 */
	public static void jauge(class_332 ctx, int x, int y, int w, int h, double part) {
		PeonDui.neuf(ctx, PeonDui.JAUGE_VIDE, x, y, w, h);
		// A NaN part passes through the clamp, rounds to 0 below, and leaves only the empty
		// capsule.
		double p = Math.max(0, Math.min(1, part));
		// The fill is measured on the inner width, inset 1 px on each side. Example: w 102 and
		// part 0.25 give 25 px.
		int rempli = (int) Math.round((w - 2) * p);
		if (rempli <= 0) {
			return;
		}
		// The 2×1 minimum keeps the nine-slice from receiving a degenerate size on very small
		// gauges.
		PeonDui.neuf(ctx, PeonDui.PROGRES, x + 1, y + 1, Math.max(2, rempli), Math.max(1, h - 2));
	}

	/** La bascule : la pièce ON ou la pièce OFF. */
	public static void bascule(class_332 ctx, int x, int y, int w, int h, boolean on) {
		PeonDui.neuf(ctx, on ? PeonDui.BASCULE_ON : PeonDui.BASCULE_OFF, x, y, w, h);
	}

	/** L'onglet : sélectionné, survolé ou au repos. */
	public static void onglet(class_332 ctx, int x, int y, int w, int h, boolean choisi, boolean survol) {
		PeonDui.neuf(ctx, choisi ? PeonDui.ONGLET : (survol ? PeonDui.ONGLET_HOVER : PeonDui.ONGLET_OFF), x, y, w, h);
	}

	/** La pastille de rareté : commun (0), rare (1) ou unique (2 et plus). */
	public static void rarete(class_332 ctx, int rang, int x, int y, int taille) {
		// Negative ranks count as commun.
		String id = rang >= 2 ? "rarete_unique" : rang == 1 ? "rarete_rare" : "rarete_commun";
		PeonDui.image(ctx, id, x, y, taille, taille, 32, 32);
	}

	/**
	 * Le pictogramme {@code sym_<nom>}, dessiné à {@code taille×taille} ; la taille source dépend du
	 * symbole (16×16 par défaut).
	 */
	public static void symbole(class_332 ctx, String nom, int x, int y, int taille) {
		// These sizes are passed as the texture dimensions, so they must match the image files.
		// Names not listed use 16×16.
		int[] src = switch (nom) {
			case "plus", "moins" -> new int[]{15, 15};
			case "croix", "retour" -> new int[]{26, 26};
			// Pièce à ratio non carré : taille réelle de la source.
			case "info" -> new int[]{14, 15};
			case "bas" -> new int[]{8, 8};
			default -> new int[]{16, 16};
		};
		PeonDui.image(ctx, "sym_" + nom, x, y, taille, taille, src[0], src[1]);
	}

	/**
	 * L'autocollant : la pièce de {@link #bouton} <b>inclinée</b> de {@code degres} autour de son
	 * centre via la matrice de pose.
	 */
	public static void autocollant(class_332 ctx, String teinte, int x, int y, int w, int h, float degres) {
		// The push and the pop must stay paired. The order is: translate to the centre, rotate,
		// then shift back by half the size, so the button drawn at (0,0) turns around its own
		// centre.
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(x + w / 2f, y + h / 2f, 0.0f);
		ctx.method_51448().method_22907(class_7833.field_40718.rotationDegrees(degres));
		ctx.method_51448().method_46416(-w / 2f, -h / 2f, 0.0f);
		PeonKit.bouton(ctx, teinte, "normal", 0, 0, w, h);
		ctx.method_51448().method_22909();
	}
}
