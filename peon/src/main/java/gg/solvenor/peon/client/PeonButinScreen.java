/*
 * Draws the loot grid and an action panel each frame from the arrays in PeonClientState, and turns
 * left-button releases into network requests. Drawing recomputes survole, the target under the
 * mouse: a grid index, or -2, -3 or -4 for the three panel buttons. The release handler then acts
 * on the value left by the last drawn frame, so clicks depend on rendering having run first. The
 * layout fields are set only while drawing.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonButin;
import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonNet;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

/**
 * Le butin du Peon : une grille des objets recoltes et de leur valeur. Un clic sur un minerai
 * le vend ({@link PeonNet.ActionButin}), un clic sur un outil l'utilise.
 * <p>
 * Pose sur le cadre standard ({@link PeonCadre}) : grille a logements ornes selon la rarete
 * a gauche, panneau d'actions a droite.
 */
@Environment(EnvType.CLIENT)
public class PeonButinScreen extends class_437 {

	/**
	 * Slot side in pixels; with the 4 px gap each slot advances 40 px, so six columns span 6*40-4
	 * = 236 px inside the 252 px grid card.
	 */
	private static final int CASE = 36;
	private static final int COLONNES = 6;

	private boolean presse;
	/** id d'action : index de case, -2 = vendre tout, -3 = ouvrir le coffre, -4 = auto-vente. */
	private int survole = -1;

	/**
	 * Layout origins recorded during each draw; the grid starts 8 px inside its card, 2 px below
	 * the section title.
	 */
	private int gx;
	private int gy;
	private int bx;
	private int by;
	private int bw;
	private int cx;
	private int cy;
	private int cw;

	public PeonButinScreen() {
		super(class_2561.method_43471("peon.butin.titre"));
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	/**
	 * Left empty because PeonCadre.page already fills the whole screen with FOND at the start of
	 * each frame.
	 */
	@Override
	public void method_25420(class_332 ctx, int mx, int my, float d) {
	}

	/** Cadre d'un logement selon la rarete. */
	private static int couleurDe(int rarete) {
		// Maps rarity 2 and 1 to their frame colour; 0 means no ornament, and PeonCadre.logement
		// turns the colour back into 2 or 1.
		return rarete == 2 ? PeonCadre.UNIQUE : rarete == 1 ? PeonCadre.RARE : 0;
	}

	@Override
	public void method_25394(class_332 ctx, int mx, int my, float d) {
		PeonClientState.predict();
		// Reset every frame so a target from a previous frame can never be clicked after the mouse
		// leaves it; later checks overwrite it in drawing order.
		this.survole = -1;
		String[] ids = PeonClientState.butinIds;
		int[] quantites = PeonClientState.butinN;
		double[] valeurs = PeonClientState.butinValeur;

		// Total vendable (hors outils), cumule pendant le dessin de la grille.
		double totalVendable = 0;
		// The page returns the body's Y (the header height, 44).
		int corps = PeonCadre.page(ctx, this.field_22793, this.field_22789, this.field_22790,
			class_2561.method_43471("peon.butin.titre"),
			class_2561.method_43469("peon.butin.sous", String.valueOf(ids.length)),
			PeonClientState.cash,
			class_2561.method_43471("peon.butin.aide"));
		// The window takes 72% of the screen width, clamped to 320..560 and never wider than the
		// screen less 16; e.g. 854 gives 560, 400 gives 320.
		int w = PeonCadre.largeur(this.field_22789, 320, 560);
		int x = (this.field_22789 - w) / 2;
		// Height left for the cards: screen height minus header, footer and margin, e.g. 480 - 44
		// - 14 - 8 = 414.
		int h = this.field_22790 - corps - PeonCadre.H_PIED - PeonCadre.MARGE;

		// Grille a gauche, en largeur fixe ; le panneau droit recoit le reste de la largeur.
		int gw = 252;
		int gcy = PeonCadre.carte(ctx, this.field_22793, x, corps, gw, h,
			class_2561.method_43471("peon.butin.section"));
		this.gx = x + 8;
		this.gy = gcy + 2;
		// At least three rows; for h = 414, (414 - 30) / 40 = 9 rows.
		int lignes = Math.max(3, (h - 30) / (CASE + 4));
		for (int i = 0; i < COLONNES * lignes; i++) {
			int col = i % COLONNES;
			int lig = i / COLONNES;
			int caseX = this.gx + col * (CASE + 4);
			int caseY = this.gy + lig * (CASE + 4);
			// Slots fill row by row, so the first one crossing the card bottom (less 6 px) ends
			// the loop; items past it get no slot, no hover and no share of totalVendable.
			if (caseY + CASE > corps + h - 6) {
				break;
			}
			// Slots past the last id are drawn empty and unornamented.
			boolean plein = i < ids.length;
			int rarete = plein ? PeonButin.fiche(ids[i]).rarete() : 0;
			boolean dessus = mx >= caseX && mx < caseX + CASE
				&& my >= caseY && my < caseY + CASE;
			PeonCadre.logement(ctx, caseX, caseY, CASE, plein ? couleurDe(rarete) : 0, plein);
			if (plein) {
				if (dessus) {
					this.survole = i;
				}
				PeonButin.Fiche fiche = PeonButin.fiche(ids[i]);
				if (!fiche.outil()) {
					// Tools are left out of the sell-all sum; a value of 2.5 with quantity 4 adds
					// 10.
					totalVendable += valeurs[i] * quantites[i];
				}
				// The item is looked up in the registry under the "peon" namespace with the loot
				// id as path.
				class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("peon", ids[i]));
				ctx.method_51427(new class_1799(item), caseX + 10, caseY + 8);
				class_2561 qty = class_2561.method_43470("x" + quantites[i]);
				// Quantity is right-aligned 4 px from the slot's right edge, near its bottom.
				ctx.method_51439(this.field_22793, qty, caseX + CASE - 4 - this.field_22793.method_27525(qty),
					caseY + CASE - 11, PeonSobre.CLAIR, false);
				// La valeur (ou la mention d'outil), plus petite, dans le coin haut.
				class_2561 sous = fiche.outil()
					? class_2561.method_43471("peon.butin.outil")
					: class_2561.method_43470(PeonEconomy.fmt(valeurs[i]));
				// Push, shift and scale to 0.75, then pop, so the smaller text does not change
				// later draws.
				ctx.method_51448().method_22903();
				ctx.method_51448().method_46416(caseX + 3, caseY + 3, 0.0f);
				ctx.method_51448().method_22905(0.75f, 0.75f, 1.0f);
				ctx.method_51439(this.field_22793, sous, 0, 0,
					fiche.outil() ? PeonSobre.CLAIR : PeonSobre.OR, false);
				ctx.method_51448().method_22909();
			}
		}

		// Panneau d'actions, a droite.
		this.cx = x + gw + 4;
		// The right panel takes all remaining width, w - 252 - 4.
		this.cw = (x + w) - this.cx;
		// Without a section title the card's content starts 16 px below its top.
		this.cy = PeonCadre.carte(ctx, this.field_22793, this.cx, corps, this.cw, h, null);
		int ty = this.cy + 4;

		legende(ctx, this.cx + 10, ty, PeonCadre.UNIQUE, "peon.butin.legende_unique", true);
		ty += 12;
		legende(ctx, this.cx + 10, ty, PeonCadre.RARE, "peon.butin.legende_rare", false);
		ty += 12;
		legende(ctx, this.cx + 10, ty, PeonSobre.GRIS, "peon.butin.legende_commun", false);
		ty += 18;

		this.bw = this.cw - 20;
		this.bx = this.cx + 10;
		this.by = ty;
		// With nothing to sell the button is drawn inactive at rest and never becomes the target,
		// so a click there does nothing.
		boolean vendable = totalVendable > 0;
		PeonSobre.Etat etatVente = PeonSobre.etat(mx, my, this.bx, this.by, this.bw, 22, this.presse);
		if (etatVente != PeonSobre.Etat.REPOS && vendable) {
			this.survole = -2;
		}
		PeonSobre.bouton(ctx, this.field_22793, this.bx, this.by, this.bw, 22,
			class_2561.method_43469("peon.butin.vendre_tout", PeonEconomy.fmt(totalVendable)),
			vendable ? PeonSobre.Genre.PRIMAIRE : PeonSobre.Genre.INACTIF,
			vendable ? etatVente : PeonSobre.Etat.REPOS);
		// Button height 22 plus a 12 px gap.
		ty += 34;

		// Les coffres.
		PeonSobre.separateur(ctx, this.cx + 10, ty, this.cw - 20);
		ty += 8;
		PeonCadre.losange(ctx, this.cx + 10, ty + 1, PeonSobre.OR);
		ctx.method_51439(this.field_22793, class_2561.method_43471("peon.butin.coffres"),
			this.cx + 20, ty, PeonSobre.GRIS, false);
		class_2561 nb = class_2561.method_43470(String.valueOf(PeonClientState.coffres));
		ctx.method_51439(this.field_22793, nb, (this.cx + this.cw - 10) - this.field_22793.method_27525(nb), ty, PeonSobre.OR, false);
		ty += 14;

		// L'auto-vente : trois reglages, parcourus en cycle.
		int auto = PeonClientState.autoVente;
		ty += 4;
		// The auto-sell button is always clickable, whatever the loot.
		PeonSobre.Etat etatAuto = PeonSobre.etat(mx, my, this.bx, ty, this.bw, 18, this.presse);
		if (etatAuto != PeonSobre.Etat.REPOS) {
			this.survole = -4;
		}
		// The label key is "peon.auto." plus the current setting, so a key must exist for each of
		// 0, 1 and 2.
		PeonSobre.bouton(ctx, this.field_22793, this.bx, ty, this.bw, 18,
			class_2561.method_43469("peon.auto.bouton", class_2561.method_43471("peon.auto." + auto)),
			auto > 0 ? PeonSobre.Genre.PRIMAIRE : PeonSobre.Genre.SECONDAIRE, etatAuto);
		ty += 22;

		// Opening needs at least one chest and a "cle" id in the loot.
		boolean peutOuvrir = PeonClientState.coffres > 0 && aUneCle(ids);
		PeonSobre.Etat etatOuvrir = PeonSobre.etat(mx, my, this.bx, ty, this.bw, 18, this.presse);
		if (etatOuvrir != PeonSobre.Etat.REPOS && peutOuvrir) {
			this.survole = -3;
		}
		PeonSobre.bouton(ctx, this.field_22793, this.bx, ty, this.bw, 18,
			class_2561.method_43471("peon.butin.ouvrir"),
			peutOuvrir ? PeonSobre.Genre.SECONDAIRE : PeonSobre.Genre.INACTIF,
			peutOuvrir ? etatOuvrir : PeonSobre.Etat.REPOS);

		if (ids.length == 0) {
			class_2561 vide = class_2561.method_43471("peon.butin.vide");
			int vw = this.field_22793.method_27525(vide) + 28;
			int vh = 26;
			// The empty-state card is centred on the grid area; a 100 px wide card sits (236 -
			// 100) / 2 = 68 px right of gx.
			int vx = gx + (COLONNES * (CASE + 4) - 4 - vw) / 2;
			int vy = gy + (lignes * (CASE + 4) - 4 - vh) / 2;
			PeonKit.carte(ctx, "encre", vx, vy, vw, vh);
			ctx.method_51439(this.field_22793, vide, vx + 14, vy + 9, PeonSobre.CLAIR, false);
		}

		// Tooltip de la case survolee.
		if (this.survole >= 0 && this.survole < ids.length) {
			String id = ids[this.survole];
			List<class_2561> lignesTip = new ArrayList<>();
			lignesTip.add(class_2561.method_43471("item.peon." + id));
			// Tools show their effect text; other items show value times quantity.
			if (PeonButin.fiche(id).outil()) {
				lignesTip.add(class_2561.method_43471("peon.effet." + id).method_27661()
					.method_27694(st -> st.method_36139(PeonSobre.GRIS)));
			} else {
				lignesTip.add(class_2561.method_43470(PeonEconomy.fmt(valeurs[this.survole]) + " x " + quantites[this.survole])
					.method_27694(st -> st.method_36139(PeonSobre.OR)));
			}
			ctx.method_51434(this.field_22793, lignesTip, mx, my);
		}
	}

	private static boolean aUneCle(String[] ids) {
		for (String s : ids) {
			if (s.equals("cle")) {
				return true;
			}
		}
		return false;
	}

	/** Un jeton de rarete + son nom : la legende du panneau. */
	private void legende(class_332 ctx, int x, int y, int couleur, String cle, boolean plein) {
		if (plein) {
			PeonCadre.losange(ctx, x, y + 1, couleur);
		} else {
			PeonCadre.losangeCreux(ctx, x, y + 1, couleur);
		}
		ctx.method_51439(this.field_22793, class_2561.method_43471(cle), x + 10, y, PeonSobre.GRIS, false);
	}

	@Override
	public boolean method_25402(double mx, double my, int bouton) {
		// Only the left button sets the pressed flag used for button states.
		if (bouton == 0) {
			this.presse = true;
		}
		return super.method_25402(mx, my, bouton);
	}

	@Override
	public boolean method_25406(double mx, double my, int bouton) {
		if (bouton != 0) {
			return super.method_25406(mx, my, bouton);
		}
		// Cleared before dispatch, so every path below leaves it off.
		this.presse = false;
		String[] ids = PeonClientState.butinIds;
		// Relies on survole as set by the last draw; no position test is repeated here.
		if (this.survole == -2) {
			// « Vendre tout ».
			PeonSonsUi.clicPrincipal();
			ClientPlayNetworking.send(new PeonNet.ActionButin(PeonNet.ActionButin.VENDRE_TOUT, ""));
			return true;
		}
		if (this.survole == -4) {
			// L'auto-vente passe au reglage suivant (trois reglages).
			PeonSonsUi.clic();
			ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.AUTO_VENTE, 0));
			// The local setting advances at once, wrapping 2 back to 0, so the label changes on
			// the next frame without waiting for any reply.
			PeonClientState.autoVente = (PeonClientState.autoVente + 1) % 3;
			return true;
		}
		if (this.survole == -3) {
			PeonSonsUi.clicPrincipal();
			ClientPlayNetworking.send(new PeonNet.ActionButin(PeonNet.ActionButin.OUVRIR, ""));
			return true;
		}
		// Ids are read again here and bounds-checked, since the array may differ from the one
		// drawn.
		if (this.survole >= 0 && this.survole < ids.length) {
			String id = ids[this.survole];
			boolean outil = PeonButin.fiche(id).outil();
			// Un clic sur un outil l'utilise ; sur un minerai, il se vend.
			PeonSonsUi.clic();
			// The same slot click sends UTILISER for a tool and VENDRE otherwise, with the item
			// id.
			ClientPlayNetworking.send(new PeonNet.ActionButin(outil ? PeonNet.ActionButin.UTILISER : PeonNet.ActionButin.VENDRE, id));
			return true;
		}
		return super.method_25406(mx, my, bouton);
	}

	@Override
	public boolean method_25404(int code, int scan, int mods) {
		// The open key also closes the screen, so it works as a toggle.
		if (code == GLFW.GLFW_KEY_ESCAPE || PeonClient.toucheButin.method_1417(code, scan)) {
			this.method_25419();
			return true;
		}
		return super.method_25404(code, scan, mods);
	}
}
