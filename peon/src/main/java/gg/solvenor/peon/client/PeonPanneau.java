package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonClassement;
import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonGeants;
import gg.solvenor.peon.PeonGrades;
import gg.solvenor.peon.PeonMineBuilder;
import gg.solvenor.peon.PeonPlots;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Panneaux pixel-art dessines dans le monde, cote client : plaques d'amelioration
 * de la mine, caisse du vendeur, podium du classement et noms de parcelles.
 * Lit ses etats dans PeonClientState.
 */
@Environment(EnvType.CLIENT)
public final class PeonPanneau {
	private PeonPanneau() {
	}

	/** Au-dela, on ne dessine pas. */
	private static final double PORTEE = 26.0;

	/**
	 * Packed light given to every vertex in rect, so panels keep the same brightness at night or
	 * underground.
	 */
	private static final int PLEIN_JOUR = 15_728_880; // 0x00F000F0
	/** Echelle monde : 1 px de panneau = 0.025 bloc. */
	private static final float ECH = 0.025f;
	/** Deux tailles de micro-texte. */
	private static final int T_PETIT = 1;
	private static final int T_GROS = 2;
	private static final int NOIR = 0xFF000000;
	// Corps des panneaux
	private static final int FACE = 0xFF242424;
	private static final int HAUT = 0xFF3C3C3C;
	private static final int BAS = 0xFF111111;
	// Plaque de titre
	private static final int PLAQUE = 0xFF3A3A3A;
	private static final int PLAQUE_HAUT = 0xFF555555;
	private static final int PLAQUE_BAS = 0xFF1E1E1E;
	// Accents or + statuts
	private static final int OR = 0xFFD9A12A;
	private static final int OR_CLAIR = 0xFFF4C75A;
	private static final int OR_SOMBRE = 0xFF8A610F;
	private static final int OR_ENCRE = 0xFF2E1F04;
	private static final int GRIS = 0xFF8D8D8D; // inaccessible / details
	private static final int BLANC = 0xFFFFFFFF;
	private static final int ENCRE = 0xFF141414;

	/** Point d'entree du rendu des panneaux. */
	public static void rendre(WorldRenderContext ctx) {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null || mc.field_1687 == null) return;
		class_4597 vcp = ctx.consumers();
		if (vcp == null) return;
		// Panneaux de nom de parcelle + podium : dans tous les cas.
		panneauxDeParcelle(ctx, vcp);
		podium(ctx, vcp);
		// Panneaux de mine + caisse : uniquement si le joueur a une mine.
		if (PeonClientState.minePos == 0L) return;

		class_2338 o = class_2338.method_10092(PeonClientState.minePos);
		int elev = PeonClientState.elevatorLvl;
		int ware = PeonClientState.warehouseLvl;
		// Nombre de puits ouverts : niveaux > 0 consecutifs depuis le premier.
		int ouverts = 0;
		while (ouverts < PeonClientState.shafts.length && PeonClientState.shafts[ouverts] > 0) ouverts++;

		// Amelioration de l'entrepot.
		bulle(ctx, vcp, o.method_10081(PeonMineBuilder.WAREHOUSE_PANEL),
				class_2561.method_43471("peon.up.warehouse"), ware, ware <= 0,
				PeonEconomy.warehouseUpCost(ware));
		// Caisse au-dessus du vendeur.
		caisse(ctx, vcp, o.method_10081(PeonMineBuilder.VENDEUR).method_10069(0, 1, 0));
		// Amelioration de l'ascenseur.
		bulle(ctx, vcp, o.method_10081(PeonMineBuilder.ELEVATOR_PANEL),
				class_2561.method_43471("peon.up.elevator"), elev, elev <= 0,
				PeonEconomy.elevatorUpCost(elev));
		// Une amelioration par puits ouvert, a partir du deuxieme.
		for (int i = 1; i < ouverts; i++) {
			bulle(ctx, vcp, o.method_10081(PeonMineBuilder.galleryPanel(i)),
					class_2561.method_43469("peon.up.shaft", i + 1), PeonClientState.shafts[i], false,
					PeonEconomy.shaftUpCost(i, PeonClientState.shafts[i]));
		}
		// Nouveau puits, ou annonce du maximum quand les 8 sont ouverts.
		if (ouverts < 8) {
			bulle(ctx, vcp, o.method_10081(PeonMineBuilder.NEW_SHAFT_PANEL),
					class_2561.method_43469("peon.up.new_shaft", ouverts + 1), -1, true,
					PeonEconomy.newShaftCost(ouverts));
		} else {
			plaqueSeule(ctx, vcp, o.method_10081(PeonMineBuilder.NEW_SHAFT_PANEL),
					class_2561.method_43471("peon.up.new_shaft_max"),
					class_2561.method_43471("peon.up.new_shaft_max_d2"));
		}
	}

	// ---- caisse (vendeur) ------------------------------------------------
	private static double dernierCash = -1.0;
	/**
	 * These fields are static, so the streak survives between frames. dernierCash starts at -1 so
	 * the first frame only records cash and never counts as a sale.
	 */
	private static int serie = 0;          // nb de ventes rapprochees (combo)
	private static long derniereVente = 0; // pour retomber a zero apres 1.5 s
	/**
	 * Time of the last sale. Its initial value 0 makes the age huge, so no coin is drawn before a
	 * first sale.
	 */
	private static long pieceDepuis = 0;   // saut d'une piece a chaque vente

	/**
	 * Ecran de caisse au-dessus du vendeur : debit par seconde a 2x, serie de
	 * ventes rapprochees dans le bandeau, piece qui saute a chaque vente.
	 */
	private static void caisse(WorldRenderContext ctx, class_4597 vcp, class_2338 bloc) {
		class_243 cam = ctx.camera().method_19326();
		double cx = bloc.method_10263() + 0.5, cy = bloc.method_10264() + 1.75, cz = bloc.method_10260() + 0.5;
		double d = Math.sqrt(sq(cx - cam.field_1352) + sq(cy - cam.field_1351) + sq(cz - cam.field_1350));
		if (d > PORTEE) return;

		// This sale tracking runs only while the register is within PORTEE, because the range
		// check above returns first. Cash gained while out of range therefore shows as a single
		// sale when the player comes back.
		long now = System.currentTimeMillis();
		double cash = PeonClientState.cash;
		// Une hausse de plus de 0,5 d'un coup compte comme une vente.
		if (dernierCash >= 0 && cash > dernierCash + 0.5) {
			// A sale within 1500 ms of the previous one extends the streak. Otherwise the streak
			// restarts at 1. The label needs serie > 1, so a lone sale keeps the title.
			if (now - derniereVente < 1500) serie++; else serie = 1;
			derniereVente = now;
			pieceDepuis = now;
		}
		dernierCash = cash;
		// Once 1.5 s pass with no sale, the streak drops to 0 and the title comes back on the next
		// frame.
		if (now - derniereVente > 1500) serie = 0; // combo retombe

		double parSec = PeonClientState.cashPerSec();
		// Lignes du panneau (pixel font = majuscules seulement).
		String sTitre = MicroFonte.capitales(class_2561.method_43471("peon.caisse.titre").getString());
		String sDebit = MicroFonte.capitales("+" + PeonEconomy.fmt(parSec) + "/S");
		String sSerie = serie > 1 ? MicroFonte.capitales("x" + serie) : null;

		int wTitre = MicroFonte.largeur(sTitre, T_PETIT);
		int wDebit = MicroFonte.largeur(sDebit, T_GROS);
		int wSerie = sSerie == null ? 0 : MicroFonte.largeur(sSerie, T_PETIT);
		// Minimum width 64 px. When a streak shows, the width needs the rate plus the streak label
		// and an 8 px gap.
		int w = Math.max(64, 16 + Math.max(wTitre, wDebit + (sSerie == null ? 0 : wSerie + 8)));
		MicroFonte.hauteur(T_PETIT);
		int hGros = MicroFonte.hauteur(T_GROS);
		int h = 4 + (hGros + 6) + 4 + (hGros + 8) + 4; // bandeau + ligne de debit

		class_4587 ms = ctx.matrixStack();
		ms.method_22903();
		ms.method_22904(cx - cam.field_1352, cy - cam.field_1351, cz - cam.field_1350);
		ms.method_22907(ctx.camera().method_23767());            // toujours face au joueur
		float s = ECH * 1.45f;
		// The negative y scale makes panel y grow downward. With y = -h the panel ends at the
		// anchor point and the pointer hangs below it. This scale is 1.45 times ECH, so the
		// register is drawn larger than the upgrade plates.
		ms.method_22905(s, -s, s);
		Matrix4f m = ms.method_23760().method_23761();
		class_4588 vc = vcp.getBuffer(class_1921.method_49045());

		int x = -w / 2, y = -h;
		piece(m, vc, x, y, w, h, 0f, FACE, HAUT, BAS);
		// Petite pointe vers le sol.
		rect(m, vc, x + w / 2 - 3, y + h, 6f, 3f, 0.05f, FACE);
		// Bandeau avec losange.
		piece(m, vc, x + 4, y + 4, w - 8, hGros + 6, 0.3f, PLAQUE, PLAQUE_HAUT, PLAQUE_BAS);
		// Each layer uses a larger z than the one under it (0, 0.3, 0.6, up to 0.9) so it sits in
		// front of it.
		losange(m, vc, x + 8, y + 8, 0.6f, OR);
		if (sSerie != null) {
			int teinte = serie >= 20 ? OR_CLAIR : serie >= 10 ? OR : 0xFFB9B9B9;
			MicroFonte.ecrit(m, vc, sSerie, x + 16, y + 6, 0.6f, T_GROS, teinte); // combo
		} else {
			MicroFonte.ecrit(m, vc, sTitre, x + 16, y + 7, 0.6f, T_PETIT, BLANC);
		}

		// Seconde ligne : le gain par seconde.
		int yd = y + 4 + hGros + 6 + 4;
		MicroFonte.ecrit(m, vc, sDebit, x + 8, yd, 0.6f, T_GROS, OR);

		// Piece qui saute a la vente (~0,6 s).
		long age = now - pieceDepuis;
		if (age < 600) {
			// The coin jump follows half a sine wave. At age 300 ms, u = 0.5 and the coin sits 22
			// px above y - 6. It is back at y - 6 by 600 ms.
			double u = age / 600.0;
			int py = (int) (y - 6 - Math.sin(u * Math.PI) * 22); // petit saut
			int px = x + w - 14;
			rect(m, vc, px, py, 5f, 5f, 0.7f, OR_SOMBRE);        // disque
			rect(m, vc, px + 1, py + 1, 3f, 3f, 0.8f, OR);
			rect(m, vc, px + 1, py + 1, 1f, 1f, 0.9f, OR_CLAIR);  // reflet
		}
		ms.method_22909();
	}

	/**
	 * Plaque sans prix ni bouton : un titre et une ligne d'etat.
	 */
	private static void plaqueSeule(WorldRenderContext ctx, class_4597 vcp,
			class_2338 bloc, class_2561 titre, class_2561 etat) {
		class_243 cam = ctx.camera().method_19326();
		double cx = bloc.method_10263() + 0.5, cy = bloc.method_10264() + 1.55, cz = bloc.method_10260() + 0.5;
		double d = Math.sqrt(sq(cx - cam.field_1352) + sq(cy - cam.field_1351) + sq(cz - cam.field_1350));
		if (d > PORTEE) return;

		String sTitre = MicroFonte.capitales(titre.getString());
		String sEtat = MicroFonte.capitales(etat.getString());
		int wTitre = MicroFonte.largeur(sTitre, T_PETIT);
		int wEtat = MicroFonte.largeur(sEtat, T_PETIT);
		int w = Math.max(72, 16 + Math.max(wTitre, wEtat));
		int hP = MicroFonte.hauteur(T_PETIT);
		int h = 4 + (hP + 6) + 4 + hP + 8; // bandeau titre + ligne d'etat

		class_4587 ms = ctx.matrixStack();
		ms.method_22903();
		ms.method_22904(cx - cam.field_1352, cy - cam.field_1351, cz - cam.field_1350);
		ms.method_22907(ctx.camera().method_23767());
		ms.method_22905(ECH, -ECH, ECH);
		Matrix4f m = ms.method_23760().method_23761();
		class_4588 vc = vcp.getBuffer(class_1921.method_49045());

		int x = -w / 2, y = -h;
		piece(m, vc, x, y, w, h, 0f, FACE, HAUT, BAS);
		// Downward pointer made of rows 8, 6, 4 and 2 px wide, centered on x = 0 just under the
		// panel.
		for (int i = 0; i < 4; i++) rect(m, vc, -4 + i, y + h + i, 8 - i * 2, 1f, 0f, NOIR);
		piece(m, vc, x + 4, y + 4, w - 8, hP + 6, 0.3f, PLAQUE, PLAQUE_HAUT, PLAQUE_BAS);
		MicroFonte.ecrit(m, vc, sTitre, x + 8, y + 7, 0.6f, T_PETIT, BLANC);
		MicroFonte.ecrit(m, vc, sEtat, x + 8, y + 4 + hP + 6 + 4, 0.6f, T_PETIT, OR);
		ms.method_22909();
	}

	/**
	 * Plaque d'achat : titre + etat, puis ligne de prix a 2x avec un bouton a
	 * droite, or si le joueur peut payer, gris sinon.
	 */
	private static void bulle(WorldRenderContext ctx, class_4597 vcp,
			class_2338 bloc, class_2561 titre, int niveau, boolean neuf, double prix) {
		class_243 cam = ctx.camera().method_19326();
		double cx = bloc.method_10263() + 0.5, cy = bloc.method_10264() + 1.55, cz = bloc.method_10260() + 0.5;
		double d = Math.sqrt(sq(cx - cam.field_1352) + sq(cy - cam.field_1351) + sq(cz - cam.field_1350));
		if (d > PORTEE) return;

		// Affordability only sets colors; the plate is drawn either way.
		boolean payable = PeonClientState.cash >= prix;
		String sTitre = MicroFonte.capitales(titre.getString());
		String sEtat = neuf ? MicroFonte.capitales(class_2561.method_43471("peon.panneau.achete").getString())
				: niveau < 0 ? MicroFonte.capitales(class_2561.method_43471("peon.panneau.creuser").getString())
				: MicroFonte.capitales(class_2561.method_43469("peon.niv", niveau).getString());
		String sPrix = MicroFonte.capitales(PeonEconomy.fmt(prix));
		String sClic = MicroFonte.capitales(class_2561.method_43471("peon.panneau.clic").getString());

		int wTitre = MicroFonte.largeur(sTitre, T_PETIT);
		int wEtat = MicroFonte.largeur(sEtat, T_PETIT);
		int wPrix = MicroFonte.largeur(sPrix, T_GROS);
		int wClic = MicroFonte.largeur(sClic, T_PETIT);
		int w = Math.max(72, 16 + Math.max(Math.max(wTitre, wEtat), wPrix + 12 + wClic + 12));
		int hP = MicroFonte.hauteur(T_PETIT);
		int hG = MicroFonte.hauteur(T_GROS);
		int h = 4 + (hP + 6) + 4 + hP + 6 + (hG + 8) + 4; // titre + etat + ligne prix

		class_4587 ms = ctx.matrixStack();
		ms.method_22903();
		ms.method_22904(cx - cam.field_1352, cy - cam.field_1351, cz - cam.field_1350);
		ms.method_22907(ctx.camera().method_23767());
		ms.method_22905(ECH, -ECH, ECH);
		Matrix4f m = ms.method_23760().method_23761();
		class_4588 vc = vcp.getBuffer(class_1921.method_49045());

		int x = -w / 2, y = -h;
		piece(m, vc, x, y, w, h, 0f, FACE, HAUT, BAS);
		for (int i = 0; i < 4; i++) rect(m, vc, -4 + i, y + h + i, 8 - i * 2, 1f, 0f, NOIR);

		int yT = y + 4;
		piece(m, vc, x + 4, yT, w - 8, hP + 6, 0.3f, PLAQUE, PLAQUE_HAUT, PLAQUE_BAS);
		MicroFonte.ecrit(m, vc, sTitre, x + 8, yT + 3, 0.6f, T_PETIT, BLANC);

		int yE = yT + hP + 6 + 4;
		MicroFonte.ecrit(m, vc, sEtat, x + 8, yE, 0.6f, T_PETIT, neuf ? OR_CLAIR : GRIS);

		// Ligne prix : prix a gauche, bouton a droite.
		int yP = yE + hP + 6;
		// Top edge dark and bottom edge light, the reverse of the panel bevel.
		piece(m, vc, x + 4, yP, w - 8, hG + 8, 0.3f, 0xFF2B2B2B, BAS, 0xFF4C4C4C);
		MicroFonte.ecrit(m, vc, sPrix, x + 8, yP + 4, 0.6f, T_GROS, payable ? OR_CLAIR : GRIS);
		// Bouton : or si on peut payer, gris sinon.
		int bw = wClic + 8;
		int bx = x + w - 6 - bw, by = yP + 2;
		if (payable) {
			piece(m, vc, bx, by, bw, hG + 4, 0.5f, OR, OR_CLAIR, OR_SOMBRE);
			// Centers the small text vertically inside the button, which is hG + 4 px tall.
			MicroFonte.ecrit(m, vc, sClic, bx + 4, by + (hG + 4 - hP) / 2f, 0.8f, T_PETIT, OR_ENCRE);
		} else {
			piece(m, vc, bx, by, bw, hG + 4, 0.5f, 0xFF6F6F6F, 0xFF828282, 0xFF4E4E4E);
			MicroFonte.ecrit(m, vc, sClic, bx + 4, by + (hG + 4 - hP) / 2f, 0.8f, T_PETIT, PLAQUE);
		}
		ms.method_22909();
	}

	/**
	 * Podium : classement en direct des totaux mines par parcelle. Panneau-titre
	 * au fond, puis un panneau (rang, nom, total) au-dessus de chaque marche du
	 * top 3. Rien si personne n'a mine.
	 */
	private static void podium(WorldRenderContext ctx, class_4597 vcp) {
		class_243 cam = ctx.camera().method_19326();
		String[] noms = PeonClientState.plotNoms;
		double[] tot = PeonClientState.plotTotaux;
		// plotNoms and plotTotaux are read with the same index, so their lengths must match.
		if (noms.length == 0 || tot.length != noms.length) return;

		// Tri decroissant des totaux (indices de parcelles).
		Integer[] ordre = new Integer[noms.length];
		for (int i = 0; i < ordre.length; i++) ordre[i] = i;
		// Sorts plot indices by total, highest first. Arrays.sort on objects is stable, so tied
		// totals keep plot index order.
		Arrays.sort(ordre, (ia, ib) -> Double.compare(tot[ib], tot[ia]));

		// Panneau-titre suspendu derriere le podium.
		{
			class_2338 fond = PeonClassement.CENTRE.method_10069(0, 6, -6);
			panneauTitre(ctx, vcp, cam, fond);
		}
		for (int place = 1; place <= 3 && place <= ordre.length; place++) {
			int i = ordre[place - 1];
			// Since the order is descending, a total of zero or less here means every later plot
			// is empty too.
			if (tot[i] <= 0) break; // marche vide : personne au-dela
			class_2338 m = PeonClassement.marcheDe(place);
			double px = m.method_10263() + 0.5;
			double py = m.method_10264() + PeonClassement.hauteurDe(place) + 1.6;
			double pz = m.method_10260() + 0.5;
			double d = Math.sqrt(sq(px - cam.field_1352) + sq(py - cam.field_1351) + sq(pz - cam.field_1350));
			// This uses continue, not break, so a far first place still lets nearer steps draw.
			if (d > 80.0) continue;

			// Medailles : or (1er) / argent (2e) / bronze (3e).
			int teinte = switch (place) { case 1 -> OR; case 2 -> 0xFFC8D2DC; default -> 0xFFCD7F32; };
			String sPlace = String.valueOf(place); // grand chiffre de rang
			String sNom = MicroFonte.capitales(noms[i]);
			String sTot = MicroFonte.capitales(PeonEconomy.fmt(tot[i]));

			int wNom = MicroFonte.largeur(sNom, T_GROS), wTot = MicroFonte.largeur(sTot, T_PETIT);
			int wPl = MicroFonte.largeur(sPlace, T_PETIT + 2); // chiffre bien plus gros
			int hG = MicroFonte.hauteur(T_GROS), hPt = MicroFonte.hauteur(T_PETIT);
			// Grand chiffre de rang a gauche, nom + total a droite.
			int w = 10 + wPl + 8 + Math.max(wNom, wTot) + 10;
			int h = 10 + hG + 3 + hPt + 6;

			class_4587 ms = ctx.matrixStack();
			ms.method_22903();
			ms.method_22904(px - cam.field_1352, py - cam.field_1351, pz - cam.field_1350);
			ms.method_22907(ctx.camera().method_23767());
			// The podium scale is 1.6 times ECH.
			float s = ECH * 1.6f;
			ms.method_22905(s, -s, s);
			Matrix4f mm = ms.method_23760().method_23761();
			class_4588 vc = vcp.getBuffer(class_1921.method_49045());
			int x = -w / 2, y = -h;
			piece(mm, vc, x, y, w, h, 0f, ENCRE, 0xFF2C2C2C, NOIR);
			rect(mm, vc, x + 2, y + 2, 3, h - 4, 0.3f, teinte);      // bande de rang = medaille
			for (int k = 0; k < 4; k++) rect(mm, vc, -4 + k, y + h + k, 8 - k * 2, 1f, 0f, NOIR);
			// Grand numero de rang a gauche.
			MicroFonte.ecrit(mm, vc, sPlace, x + 10, y + 6, 0.6f, T_PETIT + 2, teinte);
			// Nom (blanc) + total (or) a droite du numero.
			MicroFonte.ecrit(mm, vc, sNom, x + 10 + wPl + 8, y + 5, 0.6f, T_GROS, BLANC);
			MicroFonte.ecrit(mm, vc, sTot, x + 10 + wPl + 8, y + 5 + hG + 3, 0.6f, T_PETIT, OR);
			ms.method_22909();
		}
	}

	/** Panneau-titre du podium : plaque avec un losange de chaque cote du texte. */
	private static void panneauTitre(WorldRenderContext ctx, class_4597 vcp,
									  class_243 cam, class_2338 p) {
		double px = p.method_10263() + 0.5, py = p.method_10264() + 0.5, pz = p.method_10260() + 0.5;
		double d = Math.sqrt(sq(px - cam.field_1352) + sq(py - cam.field_1351) + sq(pz - cam.field_1350));
		if (d > 90.0) return;
		String t = MicroFonte.capitales(class_2561.method_43471("peon.tab.section").getString());
		int wt = MicroFonte.largeur(t, T_GROS), ht = MicroFonte.hauteur(T_GROS);
		// Both diamonds get a 12 px margin and an 8 px gap to the text. The left one spans
		// x+12..x+17 with text at x+25. The right one starts 8 px after the text ends and stops 12
		// px before the edge.
		int w = 25 + wt + 9 + 16, h = ht + 14;
		class_4587 ms = ctx.matrixStack();
		ms.method_22903();
		ms.method_22904(px - cam.field_1352, py - cam.field_1351, pz - cam.field_1350);
		ms.method_22907(ctx.camera().method_23767());
		// 2.4 times ECH.
		float s = ECH * 2.4f; // grande taille (lisible de loin)
		ms.method_22905(s, -s, s);
		Matrix4f m = ms.method_23760().method_23761();
		class_4588 vc = vcp.getBuffer(class_1921.method_49045());
		int x = -w / 2, y = -h;
		piece(m, vc, x, y, w, h, 0f, PLAQUE, PLAQUE_HAUT, PLAQUE_BAS);
		losange(m, vc, x + 12, y + (h - 5) / 2, 0.3f, OR);
		losange(m, vc, x + w - 17, y + (h - 5) / 2, 0.3f, OR);
		MicroFonte.ecrit(m, vc, t, x + 16 + 9, y + 7, 0.6f, T_GROS, OR_CLAIR);
		ms.method_22909();
	}

	/**
	 * Nom de chaque parcelle, sans cadre, sur trois rangees : le nom, le total
	 * mine (or) et le grade. Dessine seulement si la coque « panneau_hub » existe
	 * et que le bloc d'ancre est pose au coin du panneau.
	 */
	private static void panneauxDeParcelle(WorldRenderContext ctx, class_4597 vcp) {
		class_243 cam = ctx.camera().method_19326();
		int[] idx = PeonClientState.plotIndex;
		String[] noms = PeonClientState.plotNoms;
		double[] tot = PeonClientState.plotTotaux;
		int[] grades = PeonClientState.plotGrades;
		if (idx.length == 0 || noms.length != idx.length) return;

		PeonGeants.Coque cq = PeonGeants.coque("panneau_hub");
		if (cq == null) return;                                   // pas de modele -> pas d'affichage
		double mx = 2.375, my = 2.5, mz = 0.375;

		for (int i = 0; i < idx.length; i++) {
			class_2338 coin = PeonPlots.panneauCoin(idx[i]);
			// The anchor block has to be at the corner, otherwise this plot is skipped.
			if (ctx.world() == null || !ctx.world().method_8320(coin).method_27852(PeonGeants.ANCRE)) continue; // panneau pas encore pose
			int q = PeonPlots.panneauQuart(idx[i]);                     // quart de tour du panneau
			double wx, wz; // decalage dans la coque selon l'orientation
			// floorMod maps negative quarters into 0..3. The offsets mirror (mx, mz) inside the
			// hull size for each turn. For q = 2 the point is (sx - 2.375, sz - 0.375).
			switch (Math.floorMod(q, 4)) {
				case 1 -> { wx = cq.sz() - mz; wz = mx; }
				case 2 -> { wx = cq.sx() - mx; wz = cq.sz() - mz; }
				case 3 -> { wx = mz; wz = cq.sx() - mx; }
				default -> { wx = mx; wz = mz; }
			}
			double px = coin.method_10263() + wx, py = coin.method_10264() + my, pz = coin.method_10260() + wz;
			double d = Math.sqrt(sq(px - cam.field_1352) + sq(py - cam.field_1351) + sq(pz - cam.field_1350));
			if (d > 110.0) continue;

			String sNom = MicroFonte.capitales(noms[i]);
			String sTot = MicroFonte.capitales(PeonEconomy.fmt(tot[i]));
			int g = grades.length > i ? grades[i] : 0;
			// grades may be shorter than the plot list. A missing or out-of-range grade is clamped
			// into 0..NB-1 so the CLES lookup stays in bounds.
			g = Math.max(0, Math.min(PeonGrades.NB - 1, g));
			String sGrade = MicroFonte.capitales(class_2561.method_43471("peon.grade." + PeonGrades.CLES[g]).getString());
			int wNom = MicroFonte.largeur(sNom, T_GROS);
			// The extra 9 px hold the 5 px diamond plus a 4 px gap before the total.
			int wTot = MicroFonte.largeur(sTot, T_GROS) + 9;
			int wGrade = MicroFonte.largeur(sGrade, T_PETIT);
			int hG = MicroFonte.hauteur(T_GROS), hP = MicroFonte.hauteur(T_PETIT);
			// Echelle auto-ajustee : hauteur bornee a 1,5 bloc et largeur a 3,4 blocs.
			int wMax = Math.max(wNom, Math.max(wTot, wGrade)), hTot = hG + 6 + hG + 6 + hP;
			// The scale is whichever limit is tighter. For hTot = 30 and wMax = 100 it is
			// min(0.05, 0.034) = 0.034. max(1, ...) keeps an empty text from dividing by zero.
			float s = (float) Math.min(1.5 / hTot, 3.4 / Math.max(1, wMax));
			class_4587 ms = ctx.matrixStack();
			ms.method_22903();
			ms.method_22904(px - cam.field_1352, py - cam.field_1351, pz - cam.field_1350);
			// These panels turn by a fixed angle from their quarter instead of following the
			// camera like the other panels.
			ms.method_22907(class_7833.field_40716.rotationDegrees(180f - 90f * q)); // oriente selon le quart
			ms.method_22905(s, -s, s);
			Matrix4f m = ms.method_23760().method_23761();
			class_4588 vc = vcp.getBuffer(class_1921.method_49045());
			int y = -hTot / 2; // texte centre verticalement
			MicroFonte.ecrit(m, vc, sNom, -wNom / 2f, y, 0f, T_GROS, BLANC);           // nom centre
			y += hG + 6;
			losange(m, vc, -wTot / 2, y + (hG - 5) / 2, 0f, OR);
			MicroFonte.ecrit(m, vc, sTot, -wTot / 2f + 9, y, 0f, T_GROS, OR);          // total mine
			y += hG + 6;
			MicroFonte.ecrit(m, vc, sGrade, -wGrade / 2f, y, 0f, T_PETIT, GRIS);      // grade
			ms.method_22909();
		}
	}

	// ---- primitives (positions en pixels panneau) ------------------------

	/**
	 * Piece : un cadre NOIR de 2 px puis un remplissage a 3 teintes, coeur
	 * `face`, bandeau `haut` et bord `bas`.
	 */
	static void piece(Matrix4f m, class_4588 vc, int x, int y, int w, int h,
							  float z, int face, int haut, int bas) {
		rect(m, vc, x, y, w, h, z, NOIR);
		rect(m, vc, x + 2, y + 2, w - 4, h - 4, z + 0.1f, face);
		rect(m, vc, x + 2, y + 2, w - 4, 2, z + 0.2f, haut);
		rect(m, vc, x + 2, y + h - 4, w - 4, 2, z + 0.2f, bas);
	}

	/** Losange 5x5. */
	static void losange(Matrix4f m, class_4588 vc, int x, int y, float z, int c) {
		rect(m, vc, x + 2, y, 1, 1, z, c);
		rect(m, vc, x + 1, y + 1, 3, 1, z, c);
		rect(m, vc, x, y + 2, 5, 1, z, c);
		rect(m, vc, x + 1, y + 3, 3, 1, z, c);
		rect(m, vc, x + 2, y + 4, 1, 1, z, c);
	}

	/** Quad plat, eclaire en plein jour pour rester net. */
	static void rect(Matrix4f m, class_4588 vc, float x, float y, float w, float h, float z, int argb) {
		vc.method_22918(m, x, y + h, z).method_39415(argb).method_60803(PLEIN_JOUR);
		vc.method_22918(m, x + w, y + h, z).method_39415(argb).method_60803(PLEIN_JOUR);
		vc.method_22918(m, x + w, y, z).method_39415(argb).method_60803(PLEIN_JOUR);
		vc.method_22918(m, x, y, z).method_39415(argb).method_60803(PLEIN_JOUR);
	}

	private static double sq(double v) {
		return v * v;
	}
}
