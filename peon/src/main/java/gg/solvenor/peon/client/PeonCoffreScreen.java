/*
 * Plays a chest opening. The constructor fills a 40-slot strip with decoy item ids and puts the
 * winning lot at slot 32. Each frame scrolls the strip with a cubic ease-out over 3200 ms toward a
 * centre marker and clicks whenever a new slot crosses it. Once the strip stops, it shows the
 * winner's name, the two side lots, the purse and a take button. The render and mouse handlers
 * share the pressed and hovered flags. A mouse release closes the screen only after the animation,
 * while the keys close it at any time.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonButin;
import gg.solvenor.peon.PeonEconomy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

/**
 * Ouverture d'un coffre : une bande de lots defile puis s'arrete sur le lot
 * gagnant sous le curseur, suivi des lots annexes et de la bourse.
 */
@Environment(EnvType.CLIENT)
public class PeonCoffreScreen extends class_437 {
	/** [0] : lot gagnant, [1..2] : lots annexes. */
	private final String[] lots;
	private final double bourse;
	/**
	 * Creation time anchors both the scroll progress and the reveal animation that follows.
	 */
	private final long depuis = System.currentTimeMillis();
	private boolean presse = false, survole = false;
	private final List<String> bande = new ArrayList<>();
	/**
	 * The slot pitch is LARGEUR plus ECART, which is 50 px; HERO is the strip index that ends
	 * under the marker.
	 */
	private static final int CASES = 40, HERO = 32, LARGEUR = 44, ECART = 6;
	private static final long DUREE = 3200L;
	/**
	 * Starts at -1 so that the first frame, where slot 0 is under the marker, already clicks.
	 */
	private int derniereCase = -1;

	public PeonCoffreScreen(String premierLot, String deuxiemeLot, String troisiemeLot, double bourse) {
		super(class_2561.method_43471("peon.coffre.titre"));
		this.lots = new String[] { premierLot, deuxiemeLot, troisiemeLot };
		this.bourse = bourse;
		// Seeded from the three lot ids, so the same result always produces the same strip.
		Random tirage = new Random((premierLot + deuxiemeLot + troisiemeLot).hashCode());
		List<String> leurres = new ArrayList<>();
		// The decoy pool is the first three tiers plus tools; an id may appear several times,
		// which weights the draw.
		for (int rang = 0; rang < 3; rang++) for (String id : PeonButin.palier(rang)) leurres.add(id);
		for (String id : PeonButin.outils()) leurres.add(id);
		for (int i = 0; i < CASES; i++) {
			String id;
			// Redraws any decoy equal to the winner, so the winner appears only at HERO.
			do {
				id = leurres.get(tirage.nextInt(leurres.size()));
			} while (id.equals(premierLot));
			bande.add(id);
		}
		bande.set(HERO, premierLot); // la case qui s'arrete sous le curseur
	}

	/** Le jeu continue pendant l'ouverture. */
	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public void method_25420(class_332 ctx, int mx, int my, float delta) {
		// Pas de fond par defaut : le voile est dessine dans le rendu.
	}

	private float avancement() {
		// Fraction from 0 to 1, for example 1600 ms gives 0.5.
		return Math.min(1F, (System.currentTimeMillis() - depuis) / (float) DUREE);
	}

	/** Degrade de gauche a droite, colonne par colonne. */
	private static void degradeHorizontal(class_332 ctx, int x1, int y1, int x2, int y2, int gauche, int droite) {
		int w = x2 - x1;
		for (int x = 0; x < w; x++) {
			// With a single column, f stays 0 and the left colour is used.
			float f = w > 1 ? x / (float) (w - 1) : 0F;
			int c = 0;
			// Interpolates each 8-bit channel of the ARGB value separately, for example alpha from
			// 0xE0 to 0x00 at f 0.5 gives 0x70.
			for (int s = 0; s < 32; s += 8) {
				int a = (gauche >>> s) & 0xFF, b = (droite >>> s) & 0xFF;
				c |= Math.round(a + (b - a) * f) << s;
			}
			ctx.method_25294(x1 + x, y1, x1 + x + 1, y2, c);
		}
	}

	@Override
	public void method_25394(class_332 ctx, int mx, int my, float delta) {
		ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0000000);
		float t = avancement();
		// Cubic ease-out: at t 0.5 the strip has already covered 0.875 of the distance, then it
		// slows.
		float ease = 1 - (1 - t) * (1 - t) * (1 - t);
		boolean fini = t >= 1F;
		class_2561 titre = PeonUi.bold(class_2561.method_43471("peon.coffre.titre"));
		ctx.method_51448().method_22903();
		// The text is drawn at double scale, so subtracting the full unscaled width centres it.
		ctx.method_51448().method_46416(this.field_22789 / 2F - this.field_22793.method_27525(titre), this.field_22790 * 0.1F, 0);
		ctx.method_51448().method_22905(2F, 2F, 1F);
		ctx.method_51439(this.field_22793, titre, 1, 1, 0xFF000000, false);
		ctx.method_51439(this.field_22793, titre, 0, 0, 0xFFFFF3D6, false);
		ctx.method_51448().method_22909();
		int pas = LARGEUR + ECART;
		// At most 7 slots wide (350 px), narrowed to the screen width minus a 24 px margin.
		int fenetre = Math.min(this.field_22789 - 24, 7 * pas);
		int fx = (this.field_22789 - fenetre) / 2;
		int fy = (int) (this.field_22790 * 0.3F);
		int fh = LARGEUR + 20;
		PeonKit.carte(ctx, "encre", fx - 4, fy - 4, fenetre + 8, fh + 8);
		int centre = fx + fenetre / 2;
		// Offset that puts slot HERO's centre under the marker: 32 times 50 plus 22 gives 1622.
		float cible = HERO * pas + LARGEUR / 2F;
		float decal = cible * ease;
		// Index of the slot under the marker, for example decal 1622 gives (1622 - 22 + 25) / 50,
		// which is 32.
		int sous = (int) ((decal - LARGEUR / 2F + pas / 2F) / pas);
		if (sous != derniereCase && !fini) {
			PeonSonsUi.clic();
			derniereCase = sous;
		}
		ctx.method_44379(fx, fy, fx + fenetre, fy + fh);
		for (int i = 0; i < CASES; i++) {
			int cx = (int) (centre - decal + i * pas);
			// Skips slots lying wholly outside the window.
			if (cx + LARGEUR < fx || cx > fx + fenetre) continue;
			String id = bande.get(i);
			int rarete = PeonButin.fiche(id).rarete();
			// Rarity 2 maps to the unique frame, 1 to rare and anything else to no colour.
			int couleur = rarete == 2 ? PeonCadre.UNIQUE : rarete == 1 ? PeonCadre.RARE : 0;
			boolean gagne = fini && i == HERO;
			PeonCadre.logement(ctx, cx, fy + 10, LARGEUR, couleur, gagne);
			ctx.method_51448().method_22903();
			ctx.method_51448().method_46416(cx + 6, fy + 16, 0);
			ctx.method_51448().method_22905(2F, 2F, 1F);
			// The item is resolved by id in the peon namespace and drawn at double size.
			ctx.method_51427(new class_1799((class_1935) class_7923.field_41178.method_10223(class_2960.method_60655("peon", id))), 0, 0);
			ctx.method_51448().method_22909();
		}
		ctx.method_44380();
		// 30 px fades on both edges, dark at the border and clear towards the middle.
		degradeHorizontal(ctx, fx, fy, fx + 30, fy + fh, 0xE0000000, 0x00000000);
		degradeHorizontal(ctx, fx + fenetre - 30, fy, fx + fenetre, fy + fh, 0x00000000, 0xE0000000);
		// Two triangles point at the centre from above and below, with row widths 1, 3, 5, 7 and 9
		// px.
		for (int k = 0; k < 5; k++) {
			ctx.method_25294(centre - k, fy - 2 + k, centre + k + 1, fy - 1 + k, 0xFFF7BD57);
			ctx.method_25294(centre - k, fy + fh + 1 - k, centre + k + 1, fy + fh + 2 - k, 0xFFF7BD57);
		}
		ctx.method_25294(centre, fy, centre + 1, fy + fh, 0x80F7BD57);
		if (fini) {
			long dt = System.currentTimeMillis() - depuis - DUREE;
			// Rises from 0 to 1 over the 300 ms after the strip stops, sliding the side lots up by
			// 10 px.
			float progres = Math.min(1F, dt / 300F);
			String id = lots[0];
			int rarete = PeonButin.fiche(id).rarete();
			int teinte = rarete == 2 ? PeonCadre.UNIQUE : rarete == 1 ? PeonCadre.RARE : 0xFFFFEDBD;
			class_2561 nom = PeonUi.bold(class_2561.method_43471("item.peon." + id));
			ctx.method_51448().method_22903();
			// Drawn at 1.5 scale, so shifting by 0.75 of the width centres it.
			ctx.method_51448().method_46416(this.field_22789 / 2F - this.field_22793.method_27525(nom) * 0.75F, fy + fh + 14, 0);
			ctx.method_51448().method_22905(1.5F, 1.5F, 1F);
			ctx.method_51439(this.field_22793, nom, 0, 0, teinte, false);
			ctx.method_51448().method_22909();
			int taille = LARGEUR - 10;
			int y0 = fy + fh + 40;
			// Two 34 px slots with a 24 px gap, placed about the screen centre.
			int x0 = this.field_22789 / 2 - taille - 12;
			for (int i = 1; i < 3; i++) {
				String lid = lots[i];
				int rareteLot = PeonButin.fiche(lid).rarete();
				int couleurLot = rareteLot == 2 ? PeonCadre.UNIQUE : rareteLot == 1 ? PeonCadre.RARE : 0;
				int cx = x0 + (i - 1) * (taille + 24);
				int yy = y0 + (int) ((1F - progres) * 10);
				PeonCadre.logement(ctx, cx, yy, taille, couleurLot, true);
				ctx.method_51427(new class_1799((class_1935) class_7923.field_41178.method_10223(class_2960.method_60655("peon", lid))), cx + 9, yy + 9);
			}
			class_2561 texteBourse = PeonUi.bold(class_2561.method_43469("peon.coffre.bourse", PeonEconomy.fmt(bourse)));
			ctx.method_51439(this.field_22793, texteBourse, (this.field_22789 - this.field_22793.method_27525(texteBourse)) / 2, y0 + taille + 8, 0xFFF7BD57, false);
			int bw = 200, bx = (this.field_22789 - bw) / 2, by = (int) (this.field_22790 * 0.8F);
			PeonSobre.Etat et = PeonSobre.etat(mx, my, bx, by, bw, 30, presse);
			// Recorded so that the release handler can choose the sound.
			survole = et != PeonSobre.Etat.REPOS;
			PeonSobre.bouton(ctx, this.field_22793, bx, by, bw, 30, class_2561.method_43471("peon.coffre.prendre"), PeonSobre.Genre.PRIMAIRE, et);
		} else {
			class_2561 patiente = class_2561.method_43471("peon.coffre.tourne");
			ctx.method_51439(this.field_22793, patiente, (this.field_22789 - this.field_22793.method_27525(patiente)) / 2, fy + fh + 16, 0xFF9A8FB0, false);
		}
	}

	@Override
	public boolean method_25402(double mx, double my, int bouton) {
		if (bouton == 0) presse = true;
		return super.method_25402(mx, my, bouton);
	}

	@Override
	public boolean method_25406(double mx, double my, int bouton) {
		if (bouton == 0) {
			presse = false;
			// A release before the end is consumed without closing.
			if (avancement() < 1F) return true; // pas de fermeture avant la fin de la bande
			// Any left release after the end closes the screen, even outside the button; hovering
			// only picks the louder sound.
			if (survole) PeonSonsUi.clicPrincipal(); else PeonSonsUi.clic();
			this.method_25419();
			return true;
		}
		return super.method_25406(mx, my, bouton);
	}

	/**
	 * Echap, Entree ou Espace referment l'ecran.
	 */
	@Override
	public boolean method_25404(int code, int scan, int mods) {
		// Unlike the mouse, these keys close the screen even while the strip is still turning.
		if (code == GLFW.GLFW_KEY_ESCAPE || code == GLFW.GLFW_KEY_ENTER || code == GLFW.GLFW_KEY_SPACE) {
			this.method_25419();
			return true;
		}
		return super.method_25404(code, scan, mods);
	}
}
