package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonEconomy;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Le cadre standard de l'UI 2D : fond plein ecran, entete (titre, somme, croix de fermeture),
 * pied, cartes, logements, pistes et petits ornements en losange.
 */
@Environment(EnvType.CLIENT)
public final class PeonCadre {

	public static final int FOND = 0xFF1A1A1E;
	public static final int MARGE = 8;

	/** Bandeau du haut : titre, somme, fermeture. */
	public static final int H_ENTETE = 44;

	/** Bandeau du bas. */
	public static final int H_PIED = 14;

	/** Couleurs de rarete. */
	public static final int COMMUN = 0xFFFF7100;
	public static final int RARE = 0xFF55FFFF;
	public static final int UNIQUE = 0xFFFF55FF;

	private PeonCadre() {
	}

	/** Largeur d'une fenetre : une part de l'ecran, bornee. */
	public static int largeur(int ecran, int mini, int maxi) {
		int v = (int) (ecran * 0.72);
		// The window keeps 8 px free on each side; on a 300 px screen both bounds become 284, so
		// the window gives up mini before it overflows.
		return Math.max(Math.min(mini, ecran - 16), Math.min(maxi, Math.min(v, ecran - 16)));
	}

	/** Dessine une page complete : fond, entete, somme, croix, pied. Rend le Y du corps. */
	public static int page(class_332 ctx, class_327 fonte, int largeur, int hauteur,
						   class_2561 titre, class_2561 sous, double caisse, class_2561 aide) {
		// Le fond plein ecran.
		ctx.method_25294(0, 0, largeur, hauteur, FOND);

		// Le titre sur sa plaque, a gauche.
		PeonSobre.plaque(ctx, 4, 3, (int) (largeur * 0.5d), H_ENTETE - 10);
		ctx.method_51448().method_22903();
		// The title is drawn at twice the size, from MARGE; the push and pop keep the scale local.
		ctx.method_51448().method_46416(MARGE, MARGE, 0.0f);
		ctx.method_51448().method_22905(2.0f, 2.0f, 1.0f);
		ctx.method_51439(fonte, PeonUi.bold(titre), 0, 0, PeonSobre.CLAIR, false);
		ctx.method_51448().method_22909();
		if (sous != null) {
			ctx.method_51448().method_22903();
			ctx.method_51448().method_46416(MARGE + 1, MARGE + 18, 0.0f);
			ctx.method_51448().method_22905(0.8f, 0.8f, 1.0f);
			ctx.method_51439(fonte, PeonUi.bold(sous), 0, 0, PeonSobre.GRIS, false);
			ctx.method_51448().method_22909();
		}

		// La croix de fermeture en haut a droite, la somme juste a cote.
		int cx = largeur - MARGE;
		// The cross is 16 px wide, so its right edge sits at largeur - MARGE.
		cx -= 16;
		croix(ctx, cx, MARGE);
		// A negative amount hides the sum and its card.
		if (caisse >= 0) {
			class_2561 somme = PeonUi.bold(class_2561.method_43470(PeonEconomy.fmt(caisse)));
			int lw = fonte.method_27525(somme) + 26;
			// The card is the text width plus 26 and ends 6 px left of the cross. The text starts
			// 10 px plus its own width left of the cross, and the diamond sits 9 px further left.
			PeonKit.carte(ctx, "brun", cx - 6 - lw, 4, lw, 22);
			cx -= 10 + fonte.method_27525(somme);
			ctx.method_51439(fonte, somme, cx, MARGE + 3, PeonSobre.OR, false);
			cx -= 9;
			losange(ctx, cx, MARGE + 3, PeonSobre.OR);
		}

		// Le filet sous l'entete.
		regle(ctx, MARGE, H_ENTETE - 4, largeur - MARGE * 2);

		int py = hauteur - H_PIED + 2;
		if (aide != null) {
			ctx.method_51439(fonte, aide, MARGE, py, PeonSobre.GRIS, false);
		}
		class_2561 esc = class_2561.method_43471("peon.cadre.fermer");
		ctx.method_51439(fonte, esc, largeur - MARGE - fonte.method_27525(esc), py, PeonSobre.GRIS, false);

		// Always H_ENTETE: callers take the body as starting right under the header.
		return H_ENTETE;
	}

	/** Un filet horizontal marque d'un losange en son milieu. */
	public static void regle(class_332 ctx, int x, int y, int w) {
		PeonSobre.separateur(ctx, x, y, w);
		losange(ctx, x + w / 2 - 2, y - 1, PeonSobre.OR);
	}

	/** Un losange plein de 5x5 pixels. */
	public static void losange(class_332 ctx, int x, int y, int couleur) {
		// Rows 1, 3, 5, 3 and 1 px wide, centered on x + 2.
		ctx.method_25294(x + 2, y, x + 3, y + 1, couleur);
		ctx.method_25294(x + 1, y + 1, x + 4, y + 2, couleur);
		ctx.method_25294(x, y + 2, x + 5, y + 3, couleur);
		ctx.method_25294(x + 1, y + 3, x + 4, y + 4, couleur);
		ctx.method_25294(x + 2, y + 4, x + 3, y + 5, couleur);
	}

	/** Le losange creux : son centre reprend la couleur du fond. */
	public static void losangeCreux(class_332 ctx, int x, int y, int couleur) {
		losange(ctx, x, y, couleur);
		// Only the center pixel is filled, and with FOND, so the hollow matches the page
		// background.
		ctx.method_25294(x + 2, y + 2, x + 3, y + 3, FOND);
	}

	/** La croix de fermeture : un medaillon en relief de 16x16 et une croix dessinee dessus. */
	public static void croix(class_332 ctx, int x, int y) {
		PeonSobre.relief(ctx, x, y, 16, 16, PeonSobre.FACE, PeonSobre.CLAIR, PeonSobre.BAS);
		// Two 6 px diagonals, from (5,5) to (10,10) and from (10,5) to (5,10) inside the
		// medallion.
		for (int i = 0; i < 6; i++) {
			ctx.method_25294(x + 5 + i, y + 5 + i, x + 6 + i, y + 6 + i, PeonSobre.CLAIR);
			ctx.method_25294(x + 10 - i, y + 5 + i, x + 11 - i, y + 6 + i, PeonSobre.CLAIR);
		}
	}

	/** Une carte sur un panneau, avec un titre de section facultatif. Rend le Y du contenu. */
	public static int carte(class_332 ctx, class_327 fonte, int x, int y, int w, int h, class_2561 section) {
		PeonSobre.panneau(ctx, x, y, w, h);
		if (section == null) {
			// Content starts 16 px down without a section title, 26 with one.
			return y + 16;
		}
		losange(ctx, x + 10, y + 13, PeonSobre.OR);
		ctx.method_51439(fonte, PeonUi.bold(section), x + 20, y + 12, PeonSobre.CLAIR, false);
		return y + 26;
	}

	/** Quatre equerres en « L » aux coins ; rien si la zone est trop petite. */
	public static void equerres(class_332 ctx, int x, int y, int w, int h, int couleur) {
		int b = 8;
		int ix = x + 2;
		int iy = y + 2;
		int iw = w - 4;
		int ih = h - 4;
		// The arms are 8 px long and 2 px thick, inset by 2; an inner area under 16 px in either
		// dimension gets no brackets.
		if (iw < 2 * b || ih < 2 * b) {
			return;
		}
		ctx.method_25294(ix, iy, ix + b, iy + 2, couleur);
		ctx.method_25294(ix, iy, ix + 2, iy + b, couleur);
		ctx.method_25294(ix + iw - b, iy, ix + iw, iy + 2, couleur);
		ctx.method_25294(ix + iw - 2, iy, ix + iw, iy + b, couleur);
		ctx.method_25294(ix, iy + ih - 2, ix + b, iy + ih, couleur);
		ctx.method_25294(ix, iy + ih - b, ix + 2, iy + ih, couleur);
		ctx.method_25294(ix + iw - b, iy + ih - 2, ix + iw, iy + ih, couleur);
		ctx.method_25294(ix + iw - 2, iy + ih - b, ix + iw, iy + ih, couleur);
	}

	/** Un logement d'inventaire, orne selon la couleur de rarete (0 = sans ornement). */
	public static void logement(class_332 ctx, int x, int y, int taille, int rarete, boolean plein) {
		PeonSobre.logement(ctx, x, y, taille, taille);
		if (rarete != 0) {
			// The color is mapped back to a rank: UNIQUE gives 2, RARE 1, any other color 0.
			PeonKit.rarete(ctx, rarete == UNIQUE ? 2 : rarete == RARE ? 1 : 0, x, y, taille);
		}
		if (plein) {
			// The fill marker sits 2 px above the slot, centered on it.
			losange(ctx, x + taille / 2 - 2, y - 2, rarete == 0 ? PeonSobre.OR : rarete);
		}
	}

	/** Une piste de paliers : losanges pleins pour les paliers atteints, creux pour le suivant et
	 * les autres, reliees par un trait ; une etiquette facultative sous chaque palier. */
	public static void piste(class_332 ctx, class_327 fonte, int x, int y, int w, int paliers,
							int atteints, String[] etiquettes) {
		// At least two steps are needed: the spacing divides by paliers - 1.
		if (paliers < 2) {
			return;
		}
		// With w = 105 and 5 steps, the diamonds are 25 px apart.
		int pas = (w - 5) / (paliers - 1);
		for (int i = 0; i < paliers - 1; i++) {
			// Segment i, leading to step i + 1, is lit once step i is reached.
			int couleur = i < atteints ? PeonSobre.OR : PeonSobre.NOIR;
			ctx.method_25294(x + 2 + i * pas, y + 2, x + 2 + (i + 1) * pas, y + 3, couleur);
		}

		for (int i = 0; i < paliers; i++) {
			int px = x + i * pas;
			if (i < atteints) {
				losange(ctx, px, y, PeonSobre.OR);
			} else if (i == atteints) {
				losangeCreux(ctx, px, y, PeonSobre.OR);
			} else {
				losangeCreux(ctx, px, y, PeonSobre.GRIS);
			}
			if (etiquettes != null && i < etiquettes.length) {
				int lw = fonte.method_1727(etiquettes[i]);
				// The label is centered on the diamond's middle column (px + 2); labels past the
				// next step are dimmed.
				ctx.method_51433(fonte, etiquettes[i], px + 2 - lw / 2, y + 8,
					i <= atteints ? PeonSobre.GRIS : PeonSobre.NOIR, false);
			}
		}
	}

	/** Une ligne « libelle … valeur » — une information, pas une action. */
	public static void stat(class_332 ctx, class_327 fonte, int x, int y, int w,
						   class_2561 nom, class_2561 valeur, boolean valeurDoree) {
		ctx.method_51439(fonte, nom, x, y, PeonSobre.GRIS, false);
		// The value is right-aligned to x + w.
		ctx.method_51439(fonte, valeur, x + w - fonte.method_27525(valeur), y,
			valeurDoree ? PeonSobre.OR : PeonSobre.CLAIR, false);
	}
}
