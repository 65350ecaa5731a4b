/*
 * A one-field ticket form. Init creates a text input capped at 240 characters, and each render
 * redraws the page, card and sculpted input base, moves the input onto that base, and works out
 * the send button's box and hover state. Releasing the left button over that box, or pressing
 * Enter, calls envoyer. envoyer sends the stripped text as a PeonNet.Ticket packet and closes the
 * screen, or just plays the inactive sound when the text is blank.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonNet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/** Le formulaire de ticket : une question, un envoi. */
@Environment(EnvType.CLIENT)
public class PeonTicketScreen extends class_437 {
	private class_342 champ;
	/**
	 * True from a left press until its release; feeds PeonSobre.etat so the button draws pressed.
	 */
	private boolean presse = false;
	/**
	 * -1 when the last render found the pointer outside the send button, 0 when over it; the
	 * release handler trusts this value rather than the coordinates.
	 */
	private int survole = -1;
	private int bx;
	private int by;
	private int bw;

	public PeonTicketScreen() {
		super(class_2561.method_43471("peon.ticket.titre"));
	}

	@Override
	public boolean method_25421() {
		return true;
	}

	@Override
	public void method_25420(class_332 ctx, int mx, int my, float delta) {
	}

	@Override
	protected void method_25426() {
		int w = PeonCadre.largeur(field_22789, 280, 480);
		int x = (field_22789 - w) / 2;
		// Only a starting position; render repositions the input every frame to follow the drawn
		// base.
		int y = PeonSobre.MARGE + 36 + PeonSobre.H_PETIT + PeonSobre.PAS * 3;
		champ = new class_342(field_22793, x + PeonSobre.MARGE + PeonSobre.GOUTTIERE, y,
				w - (PeonSobre.MARGE + PeonSobre.GOUTTIERE) * 2, PeonSobre.H_PETIT, class_2561.method_43473());
		champ.method_1880(240);
		champ.method_1858(false); // le socle sculpté tient lieu de bordure
		champ.method_1868(PeonSobre.TEXTE);
		method_25429(champ);
		method_48265(champ);
	}

	@Override
	public void method_25394(class_332 ctx, int mx, int my, float delta) {
		int corps = PeonCadre.page(ctx, field_22793, field_22789, field_22790, class_2561.method_43471("peon.ticket.titre"),
				class_2561.method_43471("peon.ticket.sous"), -1.0,
				class_2561.method_43471("peon.ticket.aide"));
		int w = PeonCadre.largeur(field_22789, 280, 480);
		int x = (field_22789 - w) / 2;
		int h = 96;
		int cy = PeonCadre.carte(ctx, field_22793, x, corps, w, h, class_2561.method_43471("peon.ticket.section"));

		PeonSobre.champ(ctx, x + PeonSobre.MARGE, cy + PeonSobre.GOUTTIERE, w - PeonSobre.MARGE * 2,
				PeonSobre.H_RANGEE, champ.method_25370());
		// Le champ suit le socle dessiné à chaque image.
		champ.method_46421(x + PeonSobre.MARGE + PeonSobre.GOUTTIERE);
		// Centres 8-pixel text in the 22-pixel base: (22 - 8) / 2 = 7 pixels below its top.
		champ.method_46419(cy + PeonSobre.GOUTTIERE + (PeonSobre.H_RANGEE - 8) / 2);
		champ.method_25394(ctx, mx, my, delta);

		bw = 120;
		bx = x + w - PeonSobre.MARGE - bw;
		by = cy + PeonSobre.GOUTTIERE + PeonSobre.H_RANGEE + PeonSobre.PAS * 2;
		PeonSobre.Etat e = PeonSobre.etat(mx, my, bx, by, bw, PeonSobre.H_BOUTON, presse);
		survole = e == PeonSobre.Etat.REPOS ? -1 : 0;
		// A blank field draws an inactive button at rest, but survole is still set, so clicking it
		// reaches envoyer and its refusal sound.
		boolean vide = champ.method_1882().isBlank();
		PeonSobre.bouton(ctx, field_22793, bx, by, bw, PeonSobre.H_BOUTON,
				class_2561.method_43471("peon.ticket.envoyer"),
				vide ? PeonSobre.Genre.INACTIF : PeonSobre.Genre.PRIMAIRE,
				vide ? PeonSobre.Etat.REPOS : e);
	}

	private void envoyer() {
		String t = champ.method_1882().strip();
		// Blank text is refused with a sound only, and the screen stays open.
		if (t.isEmpty()) {
			PeonSonsUi.inactif();
			return;
		}
		PeonSonsUi.clicPrincipal();
		ClientPlayNetworking.send(new PeonNet.Ticket(t));
		method_25419();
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
			// presse is cleared first, so releasing anywhere ends the pressed look.
			if (survole == 0) {
				envoyer();
				return true;
			}
		}
		return super.method_25406(mx, my, bouton);
	}

	@Override
	public boolean method_25404(int key, int scan, int mods) {
		// Enter sends even while the field has focus.
		if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { // Entrée/Numpad
			// Goes through envoyer, so blank text is refused exactly as with a click.
			envoyer();
			return true;
		}
		// Escape closes the screen without sending.
		if (key == GLFW.GLFW_KEY_ESCAPE) {
			method_25419();
			return true;
		}
		return super.method_25404(key, scan, mods);
	}
}
