package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * L'interface sobre – reliefs biseautés, reposant sur le kit PeonKit.
 *
 * {@link PeonKit} fournit le panneau, la carte, le bouton et la jauge ; ici on gère le
 * <b>relief biseauté</b>, la <b>logique d'état</b> (repos/survol/enfoncé) et quelques primitives
 * (onglets, rangées d'historique, champs…).
 */
@Environment(EnvType.CLIENT)
public final class PeonSobre {

	private PeonSobre() {
	}

	// === Palette (ARGB) =============================================================
	public static final int NOIR      = 0xFF171413; // liseré le plus sombre / texte sur fond vif
	public static final int FOND      = 0xFF1A1A1E; // fond de panneau
	public static final int PANNEAU   = 0xFF313540; // surface des rangées alternées
	public static final int BORD      = 0xFF171413; // liseré
	public static final int BORD_FORT = 0xFFB7A7C8; // contour clair
	public static final int GRIS      = 0xFFB7A7C8; // texte secondaire
	public static final int BAS       = 0xFF3F5C87; // arête basse d'un bouton au repos
	public static final int FACE      = 0xFF5479AD; // face d'un bouton au repos
	public static final int CLAIR     = 0xFFFFEDBD; // reflet clair des reliefs
	public static final int BLANC     = 0xFFFFF3D6; // blanc cassé
	public static final int TEXTE     = CLAIR; // corps de texte
	public static final int TEXTE_ETEINT = 0xFF9A8FB0; // texte atténué
	public static final int ENCRE     = CLAIR;
	public static final int OR_SOMBRE = 0xFFB8862E; // or foncé
	public static final int OR        = 0xFFF7BD57; // or principal
	public static final int OR_CLAIR  = 0xFFFFD98A; // or clair
	public static final int OR_ENCRE  = 0xFF171413; // texte foncé sur surface dorée
	public static final int ACCENT       = 0xFFF7BD57; // alias de l'or
	public static final int ACCENT_SURVOL = 0xFFFFD98A;
	public static final int ACCENT_ENFONCE = 0xFFB8862E;
	public static final int ACCENT_FOND  = 0xFF171413;
	public static final int DANGER       = 0xFFE77E66; // corail
	public static final int DANGER_SURVOL = 0xFFF29A85;
	public static final int DANGER_SOMBRE = 0xFFB05A48;
	public static final int DANGER_FOND  = 0xFF171413;
	public static final int OK           = 0xFF7965A1;
	public static final int CHOISI       = 0xFF171413;

	// === Géométrie (constantes de rendu) ============================================
	public static final float R         = 0.0F; // aucun coin arrondi : bords vifs
	public static final float R_PILULE  = 0.0F; // pastilles sans arrondi non plus

	public static final int PAS         = 4;   // unité de base
	public static final int MARGE       = 8;   // marge intérieure standard
	public static final int GOUTTIERE   = 4;   // espace entre deux zones
	public static final int H_PETIT     = 18;  // bouton / champ compact
	public static final int H_BOUTON    = 22;  // bouton standard
	public static final int H_GRAND     = 30;  // bouton primaire
	public static final int H_RANGEE    = 22;  // rangée d'historique
	public static final int H_CHAMP     = 18;  // champ de saisie
	public static final int H_JAUGE     = 10;  // jauge
	public static final int H_JAUGE_FINE = 6;
	public static final int H_ENTETE    = 22;  // bandeau de panneau

	public static final int LISERE      = NOIR;   // contour biseauté
	public static final int ARETE       = CLAIR;  // reflet supérieur
	public static final int OMBRE       = 0xFF150F1C; // ombre basse portée

	public static final boolean KIT     = true; // formes portées par le kit PeonKit partagé

	/**
	 * Bloc en relief : liseré {@link #NOIR} de 2 px, face, reflet en haut et ombre en bas
	 * (jusqu'à 2 px chacun), en couleurs paramétrables.
	 */
	public static void relief(class_332 ctx, int x, int y, int w, int h,
			int face, int haut, int bas) {
		// The whole rectangle is filled black first, so the 2 px rim stays visible once the inner
		// face is drawn over it.
		ctx.method_25294(x, y, x + w, y + h, NOIR);           // liseré noir
		int ix = x + 2, iy = y + 2, iw = w - 4, ih = h - 4;
		// Blocks 4 px wide or tall or less have no inner area, so only the black rim is drawn.
		if (iw <= 0 || ih <= 0) return;
		ctx.method_25294(ix, iy, ix + iw, iy + ih, face);     // face
		// Bevel bands are at most 2 px and at most half the inner height, so the top and bottom
		// bands never overlap. For example, ih = 3 gives 1 px bands, and ih = 1 gives none.
		int e = Math.min(2, ih / 2);
		ctx.method_25294(ix, iy, ix + iw, iy + e, haut);      // reflet du haut
		ctx.method_25294(ix, iy + ih - e, ix + iw, iy + ih, bas); // ombre du bas
	}

	/** Creux : {@link #relief} à haut et bas permutés. */
	public static void creuxRelief(class_332 ctx, int x, int y, int w, int h,
			int face, int haut, int bas) {
		// Swapping the highlight and shadow colours turns a raised block into a sunken one.
		relief(ctx, x, y, w, h, face, bas, haut);
	}

	/** Dérive un biseau : reflet vers le clair (haut), ombre vers le sombre (bas). */
	public static void biseau(class_332 ctx, int x, int y, int w, int h, int fond) {
		// Example on the red channel of FACE (0x54 = 84): 22 % toward white gives 84 + 171 × 0.22
		// ≈ 122, and 30 % toward black gives 84 × 0.7 ≈ 59.
		relief(ctx, x, y, w, h, fond, vers(fond, 0xFFFFFFFF, 0.22F), vers(fond, 0xFF000000, 0.30F));
	}

	/** Dérive un creux : sombre en haut, clair en bas. */
	public static void creux(class_332 ctx, int x, int y, int w, int h, int fond) {
		relief(ctx, x, y, w, h, fond, vers(fond, 0xFF000000, 0.30F), vers(fond, 0xFFFFFFFF, 0.22F));
	}

	public static void panneau(class_332 ctx, int x, int y, int w, int h) {
		PeonKit.panneau(ctx, x, y, w, h);
	}

	public static void plaque(class_332 ctx, int x, int y, int w, int h) {
		PeonKit.carte(ctx, x, y, w, h); // carte sculptée en relief
	}

	/** Logement creux : case carrée de PeonKit si la zone est presque carrée, sinon relief sombre. */
	public static void logement(class_332 ctx, int x, int y, int w, int h) {
		// Sides within 2 px of each other count as square. The square side is the smaller one, so
		// a 20×22 area gets a 20 px case.
		if (Math.abs(w - h) <= 2) PeonKit.case_(ctx, x, y, Math.min(w, h), false);
		else relief(ctx, x, y, w, h, NOIR, 0xFF151515, 0xFF4C4C4C);
	}

	/** Teinte d'un bouton. */
	@Environment(EnvType.CLIENT)
	public enum Genre { PRIMAIRE, SECONDAIRE, DANGER, INACTIF }

	/** État du pointeur sur un bouton. */
	@Environment(EnvType.CLIENT)
	public enum Etat { REPOS, SURVOL, ENFONCE }

	/**
	 * Un bouton martelé rendu par {@link PeonKit} selon sa teinte et son état ; enfoncé, il descend
	 * de 2 px. Le libellé en gras est réduit (jusqu'à 70 %) s'il déborde.
	 */
	public static void bouton(class_332 ctx, class_327 font, int x, int y, int w, int h,
			class_2561 label, Genre genre, Etat etat) {
		int face, haut, bas, texte;
		switch (genre) {
			case PRIMAIRE -> {
				boolean vif = etat == Etat.SURVOL;
				face = etat == Etat.ENFONCE ? 0xFFB88722 : vif ? 0xFFE7B23C : OR;
				haut = vif ? 0xFFFFDC80 : OR_CLAIR;
				bas = OR_SOMBRE;
				texte = NOIR;
			}
			case DANGER -> {
				face = etat == Etat.SURVOL ? 0xFFC55E48 : DANGER;
				haut = DANGER_SURVOL;
				bas = DANGER_SOMBRE;
				texte = NOIR;
			}
			case INACTIF -> {
				face = 0xFF6F6F6F;
				haut = 0xFF828282;
				bas = 0xFF4E4E4E;
				texte = TEXTE_ETEINT;
			}
			default -> { // SECONDAIRE
				boolean e = etat == Etat.ENFONCE;
				face = e ? 0xFFA9A9A9 : etat == Etat.SURVOL ? 0xFFE9E9E9 : FACE;
				haut = e ? 0xFFC0C0C0 : etat == Etat.SURVOL ? BLANC : CLAIR;
				bas = e ? 0xFF7C7C7C : etat == Etat.SURVOL ? 0xFFB2B2B2 : BAS;
				texte = CLAIR;
			}
		}

		texte = genre == Genre.INACTIF ? 0xFFD3D3D3 : 0xFFF4FBF5;

		int dy = etat == Etat.ENFONCE ? 2 : 0; // enfoncé : le bouton descend de 2 px
		// Tint and state reach PeonKit as plain names. An inactive button is always "disabled",
		// whatever the pointer does.
		String teinte = switch (genre) { case PRIMAIRE -> "or"; case DANGER -> "corail"; case INACTIF -> "prune"; default -> "bleu"; };
		String et = genre == Genre.INACTIF ? "disabled" : etat == Etat.ENFONCE ? "pressed" : etat == Etat.SURVOL ? "hover" : "normal";
		// When pressed, the button is drawn 2 px lower and 2 px shorter, so its bottom edge does
		// not move.
		PeonKit.bouton(ctx, teinte, et, x, y + dy, w, h - dy);
		class_2561 gras = PeonUi.bold(label); // libellés de bouton en gras
		int large = font.method_27525(gras);
		// Side padding is at least 12 px, or a fifth of the width on wide buttons. For w = 120 the
		// label gets 96 px.
		int place = w - Math.max(12, w / 5);
		// The label only ever shrinks, never below 0.7. A 120 px label in 96 px gives 0.8, but a
		// 200 px label stays at 0.7 and still overflows. The large > 0 test avoids dividing by
		// zero.
		float ech = large > place && large > 0 ? Math.max(0.7F, (float) place / large) : 1F;
		// Centres the scaled 8 px line inside the face, which may have been lowered.
		int ly = y + dy + (h - dy - (int) (8 * ech)) / 2;
		// The exact comparison holds because ech is the literal 1F whenever no shrinking was
		// needed.
		if (ech == 1F) ctx.method_51439(font, gras, x + (w - large) / 2, ly, texte, false);
		else {
			// Push and pop keep the scale from leaking into later drawing. The translation already
			// carries the position, so the text is drawn at 0,0.
			ctx.method_51448().method_22903();
			ctx.method_51448().method_46416(x + (w - large * ech) / 2F, ly, 0);
			ctx.method_51448().method_22905(ech, ech, 1F);
			ctx.method_51439(font, gras, 0, 0, texte, false);
			ctx.method_51448().method_22909();
		}
	}

	/** Détermine l'état d'un bouton d'après la souris et le clic maintenu. */
	public static Etat etat(int mx, int my, int x, int y, int w, int h, boolean clique) {
		// Bounds are half-open, so two adjacent buttons never both count the shared edge pixel.
		boolean dedans = mx >= x && mx < x + w && my >= y && my < y + h;
		// A click held outside the button leaves it at rest.
		return !dedans ? Etat.REPOS : clique ? Etat.ENFONCE : Etat.SURVOL;
	}

	/** Petit bouton carré martelé (coin de rangée, flèche d'onglet). */
	public static void carre(class_332 ctx, int x, int y, Etat etat) {
		boolean e = etat == Etat.ENFONCE;
		// Fixed 22 px square that sinks 2 px when pressed, like bouton.
		relief(ctx, x, y + (e ? 2 : 0), 22, 22 - (e ? 2 : 0),
				e ? 0xFFA9A9A9 : etat == Etat.SURVOL ? 0xFFE9E9E9 : FACE,
				e ? 0xFFC0C0C0 : etat == Etat.SURVOL ? BLANC : CLAIR,
				e ? 0xFF7C7C7C : etat == Etat.SURVOL ? 0xFFB2B2B2 : BAS);
	}

	/**
	 * Un bandeau de panneau : une <b>carte sculptée</b> portant le titre en blanc cassé et, à sa
	 * droite, un sous-titre grisé.
	 */
	public static void panneauTitre(class_332 ctx, class_327 font, int x, int y, int w, int h,
			class_2561 titre, class_2561 sousTitre) {
		panneau(ctx, x, y, w, h);
		plaque(ctx, x + 4, y + 4, w - 8, H_ENTETE);
		// Centres an 8 px line in the header card that starts 4 px down, so the text lands at y +
		// 11.
		int ty = y + 4 + (H_ENTETE - 8) / 2;
		// Titre d'en-tête en gras : ombre portée + corps clair.
		ctx.method_51439(font, PeonUi.bold(titre), x + MARGE + 3, ty + 1, 0xFF000000, false);
		ctx.method_51439(font, PeonUi.bold(titre), x + MARGE + 2, ty, BLANC, false);
		if (sousTitre != null) {
			ctx.method_51439(font, sousTitre, x + MARGE + 6 + font.method_27525(PeonUi.bold(titre)), ty, GRIS, false);
		}
	}

	/** Une rangée d'historique sobre : fond alterné, liseré gauche doré quand elle est choisie. */
	public static void rangee(class_332 ctx, int x, int y, int w, int h, boolean alternee, boolean choisie) {
		// A chosen row ignores alternation and gets a dark fill with a 3 px gold stripe on the
		// left.
		if (choisie) {
			ctx.method_25294(x, y, x + w, y + h, BORD);
			ctx.method_25294(x, y, x + 3, y + h, ACCENT);
		} else {
			ctx.method_25294(x, y, x + w, y + h, alternee ? PANNEAU : FOND);
		}
	}

	/** Champ de saisie martelé (creux) : un liseré or fin quand il a le focus. */
	public static void champ(class_332 ctx, int x, int y, int w, int h, boolean focus) {
		// Uses the same sunken colours as the non-square branch of logement.
		relief(ctx, x, y, w, h, NOIR, 0xFF151515, 0xFF4C4C4C);
		if (focus) {
			// The focus frame is 1 px thick, inset 1 px, and lies over the black rim.
			ctx.method_25294(x + 1, y + 1, x + w - 1, y + 2, OR);              // haut
			ctx.method_25294(x + 1, y + h - 2, x + w - 1, y + h - 1, OR);      // bas
			ctx.method_25294(x + 1, y + 1, x + 2, y + h - 1, OR);              // gauche
			ctx.method_25294(x + w - 2, y + 1, x + w - 1, y + h - 1, OR);      // droite
		}
	}

	/** Séparateur : un filet sombre avec un filet plus clair dessous. */
	public static void separateur(class_332 ctx, int x, int y, int w) {
		ctx.method_25294(x, y, x + w, y + 2, BORD);
		ctx.method_25294(x, y + 2, x + w, y + 3, 0xFF4A4A4A);
	}

	/**
	 * Jauge sculptée : rendue par {@link PeonKit#jauge} quand la teinte vaut l'or du thème,
	 * sinon creux + barre pleine + reflet.
	 */
	public static void jauge(class_332 ctx, int x, int y, int w, int h, double part, int couleur) {
		// Only the exact theme gold at 6 px or more goes to the kit, so H_JAUGE_FINE still
		// qualifies. Any other colour takes the hand-drawn path.
		if (couleur == OR && h >= 6) { PeonKit.jauge(ctx, x, y, w, h, part); return; }
		ctx.method_25294(x, y, x + w, y + h, NOIR);
		int ix = x + 2, iy = y + 2, iw = w - 4, ih = h - 4;
		if (iw <= 0 || ih <= 0) return;
		ctx.method_25294(ix, iy, ix + iw, iy + ih, NOIR); // fond de la cuve
		// The fraction is clamped to 0..1, and zero or negative draws an empty tank.
		double p = Math.max(0D, Math.min(1D, part));
		if (p <= 0) return;
		// Any positive fraction shows at least 2 px. For example, iw = 96 and p = 0.01 gives 1,
		// which is raised to 2.
		int rempli = Math.max(2, (int) Math.round(iw * p));
		ctx.method_25294(ix, iy, ix + rempli, iy + ih, couleur);
		int e = Math.min(2, ih / 2);
		ctx.method_25294(ix, iy, ix + rempli, iy + e, vers(couleur, 0xFFFFFFFF, 0.28F)); // reflet haut
	}

	public static void jauge(class_332 ctx, int x, int y, int w, int h, double part) {
		jauge(ctx, x, y, w, h, part, OR);
	}

	/** Voyant de statut : un petit carré plein de la couleur d'état, sur liseré noir. */
	public static void statut(class_332 ctx, int x, int y, int couleur) {
		// (x, y) is the corner of the 6×6 colour square, and the black square extends 1 px past it
		// on every side.
		ctx.method_25294(x - 1, y - 1, x + 7, y + 7, NOIR);
		ctx.method_25294(x, y, x + 6, y + 6, couleur);
	}

	/** Pastille dorée en relief portant un texte en gras, centré, en noir. */
	public static void badge(class_332 ctx, class_327 font, int x, int y, class_2561 n) {
		// At least 15 px wide, with 5 px padding on each side of the text.
		int w = Math.max(15, font.method_27525(PeonUi.bold(n)) + 10);
		relief(ctx, x, y, w, 13, OR, OR_CLAIR, OR_SOMBRE);
		ctx.method_51439(font, PeonUi.bold(n), x + (w - font.method_27525(PeonUi.bold(n))) / 2, y + 3, NOIR, false);
	}

	/**
	 * Une barre de segments martelée : chaque cellule reçoit un état – repos, survol ou actif – et le
	 * texte est centré.
	 */
	public static void segments(class_332 ctx, class_327 font, int x, int y, int w, int h,
			class_2561[] libelles, int actif, int survole) {
		// The max guards the division when the array is empty, and the loop then draws nothing.
		int pas = w / Math.max(1, libelles.length);
		for (int i = 0; i < libelles.length; i++) {
			int sx = x + i * pas;
			// The last cell takes the rounding remainder: w = 100 with 3 labels gives 33, 33 and
			// 34.
			int sw = i == libelles.length - 1 ? w - i * pas : pas;
			int fond, haut, bas, texte;
			// Active wins over hovered. An index of -1 matches no cell.
			if (i == actif) { fond = FACE; haut = CLAIR; bas = BAS; texte = CLAIR; }
			else if (i == survole) { fond = 0xFF4A4A4A; haut = 0xFF5E5E5E; bas = 0xFF262626; texte = TEXTE; }
			else { fond = 0xFF3A3A3A; haut = 0xFF4E4E4E; bas = 0xFF202020; texte = GRIS; }
			relief(ctx, sx, y, sw, h, fond, haut, bas);
			int tx = sx + (sw - font.method_27525(libelles[i])) / 2, ty = y + (h - 8) / 2;
			// Only inactive cells get a text shadow.
			if (i != actif) ctx.method_51439(font, libelles[i], tx + 1, ty + 1, 0xFF000000, false); // ombre
			ctx.method_51439(font, libelles[i], tx, ty, texte, false);
		}
	}

	/** Texte clair, avec une ombre portée seulement sur un fond sombre. */
	public static void texteSur(class_332 ctx, class_327 font, class_2561 t, int x, int y, int fond) {
		// Both branches draw TEXTE. The brightness only decides whether a shadow is added
		// underneath.
		if (clarte(fond) > 0.55F) ctx.method_51439(font, t, x, y, TEXTE, false);
		else { ctx.method_51439(font, t, x + 1, y + 1, 0xFF000000, false); ctx.method_51439(font, t, x, y, TEXTE, false); }
	}

	private static float clarte(int argb) {
		int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
		// Weighted brightness from 0 to 1 that ignores alpha: white gives 1.0 and black gives 0.
		return (0.30F * r + 0.59F * g + 0.11F * b) / 255F;
	}

	/** Mélange linéaire entre deux couleurs ARGB (l'alpha de la source est conservé). */
	private static int vers(int argb, int cible, float t) {
		// The unsigned shift keeps an alpha of 0xFF from being sign-extended.
		int a = argb >>> 24;
		int r = melange((argb >> 16) & 0xFF, (cible >> 16) & 0xFF, t);
		int g = melange((argb >> 8) & 0xFF, (cible >> 8) & 0xFF, t);
		int b = melange(argb & 0xFF, cible & 0xFF, t);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	private static int melange(int a, int b, float t) {
		// Clamping keeps each channel within 0..255 even when t is outside 0..1.
		return Math.max(0, Math.min(255, Math.round(a + (b - a) * t)));
	}
}
