/*
 * Shows the pickaxe upgrade page. Each frame it runs the client prediction step, then draws the
 * current and next pickaxe, the hit multiplier before and after, a ladder of all levels and a buy
 * button. Render stores the button rectangle, the hover flag and the close-cross position in
 * fields. The mouse-release handler uses those values from the last frame to send a BUY_PIOCHE
 * action or close the screen, while the press handler tracks the left button.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonNet;
import gg.solvenor.peon.PeonPioches;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Amélioration de la pioche : l'actuelle et celle d'après côte à côte, le
 * multiplicateur de coup avant et après, et l'échelle des niveaux.
 */
@Environment(EnvType.CLIENT)
public class PeonPiocheScreen extends class_437 {

    /**
     * Set on left press and cleared on release; fed into the button state so the button can show
     * as pressed.
     */
    private boolean presse = false;
    /**
     * True only when buying is allowed and the pointer is on the button; recomputed every frame
     * and read on release.
     */
    private boolean survole = false;
    /**
     * Buy button rectangle, written during render.
     */
    private int bx;
    private int by;
    private int bw;
    private int bh;

    /**
     * Close-cross origin; the release handler widens it by 4 pixels on each side into a 24-pixel
     * hit square.
     */
    private int croixX;
    private int croixY;

    public PeonPiocheScreen() {
        super(class_2561.method_43471("peon.pioche.titre"));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /** Pas de fond : le monde reste visible derrière la page. */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen directly and consumes the key.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Runs before pioche and cash are read, so the values drawn this frame come after the
        // prediction step.
        PeonClientState.predict();
        // niveau is zero-based; every label shows niveau + 1.
        int niveau = PeonClientState.pioche;
        // At the top level there is no next pickaxe: the right slot, the after-multiplier and the
        // gain are replaced or left out, and the button is inactive.
        boolean max = niveau >= PeonEconomy.MAX_PIOCHE_JOUEUR;
        double prix = PeonEconomy.piocheJoueurCost(niveau);

        int corps = PeonCadre.page(ctx, field_22793, field_22789, field_22790,
                class_2561.method_43471("peon.pioche.titre"),
                class_2561.method_43469("peon.pioche.sous", niveau + 1, PeonPioches.NB),
                PeonClientState.cash,
                class_2561.method_43471("peon.pioche.aide"));

        int largeur = PeonCadre.largeur(field_22789, 300, 460);
        int x0 = (field_22789 - largeur) / 2;
        int y0 = corps;
        // Panel height leaves 14 + 8 pixels free at the bottom of the screen.
        int hauteur = field_22790 - corps - 14 - 8;
        PeonSobre.panneau(ctx, x0, y0, largeur, hauteur);

        // La pioche en main à gauche, celle d'après à droite.
        int taille = 64;
        // Two 64-pixel slots sit 34 pixels either side of the centre, leaving a 68-pixel gap for
        // the arrow. Example: x0 = 100 and largeur = 400 place the left slot at 202 and the right
        // slot at 334.
        int gx = x0 + largeur / 2 - taille - 34;
        int dx = x0 + largeur / 2 + 34;
        int py = y0 + 22;
        PeonCadre.logement(ctx, gx, py, taille, 0, true);
        grosItem(ctx, PeonPioches.de(niveau), gx, py, taille);
        // The name is centred under the slot by subtracting its bold width from the slot width.
        ctx.method_51439(field_22793, PeonUi.bold(class_2561.method_43471(PeonPioches.cle(niveau))),
                gx + (taille - field_22793.method_27525(PeonUi.bold(class_2561.method_43471(PeonPioches.cle(niveau))))) / 2,
                py + taille + 5, 0xFFFFEDBD, false);
        petit(ctx, class_2561.method_43471("peon.pioche.tenue"), gx, py - 10, 0xFF9A8FB0);

        // Flèche au centre.
        int ax = x0 + largeur / 2;
        int ay = py + taille / 2;
        // Column k is 2(8-k)+1 pixels tall, so the 9 columns form a triangle 17 pixels high.
        for (int k = 0; k < 9; k++) {
            // Columns step right as they shrink, so the tip points right, from the current pickaxe
            // to the next; the arrow spans ax - 12 to ax - 3.
            ctx.method_25294(ax - 12 + k, ay - (8 - k), ax - 11 + k, ay + (8 - k) + 1, 0xFFF7BD57);
        }

        if (!max) {
            PeonCadre.logement(ctx, dx, py, taille, PeonCadre.UNIQUE, true);
            grosItem(ctx, PeonPioches.de(niveau + 1), dx, py, taille);
            ctx.method_51439(field_22793, PeonUi.bold(class_2561.method_43471(PeonPioches.cle(niveau + 1))),
                    dx + (taille - field_22793.method_27525(PeonUi.bold(class_2561.method_43471(PeonPioches.cle(niveau + 1))))) / 2,
                    py + taille + 5, 0xFFFFD98A, false);
            petit(ctx, class_2561.method_43471("peon.pioche.suivante"), dx, py - 10, 0xFFB8862E);
        } else {
            // With no next level, the max label is drawn at the slot's vertical middle.
            petit(ctx, class_2561.method_43471("peon.shop.max"), dx, py + taille / 2, 0xFFF7BD57);
        }

        // Le coup en clair : facteur actuel et facteur d'après, et le gain.
        int cy = py + taille + 22;
        PeonKit.carte(ctx, "encre", x0 + 12, cy, largeur - 24, 30);
        // Locale.ROOT keeps a dot as the decimal separator whatever the player's language.
        String avant = String.format(Locale.ROOT, "x%.2f", PeonEconomy.piocheJoueurMult(niveau));
        class_2561 lib = class_2561.method_43471("peon.pioche.coup");
        petit(ctx, lib, x0 + 20, cy + 6, 0xFFB7A7C8);
        int vx = x0 + 20;
        ctx.method_51439(field_22793, class_2561.method_43470(avant), vx, cy + 16, 0xFF9A8FB0, false);
        if (!max) {
            vx += field_22793.method_1727(avant) + 6;
            // A small right-pointing arrow whose four columns are 7, 5, 3 and 1 pixels tall.
            for (int k = 0; k < 4; k++) {
                ctx.method_25294(vx + k, cy + 17 + k, vx + k + 1, cy + 24 - k, 0xFFB8862E);
            }
            vx += 10;
            String apres = String.format(Locale.ROOT, "x%.2f", PeonEconomy.piocheJoueurMult(niveau + 1));
            ctx.method_51439(field_22793, PeonUi.bold(class_2561.method_43470(apres)), vx, cy + 16, 0xFFF7BD57, false);
            // Gain is the ratio of the two multipliers minus one, as a rounded percentage.
            // Example: x1.50 to x1.65 gives 1.10, shown as +10 %.
            class_2561 gainT = class_2561.method_43470("+" + Math.round((PeonEconomy.piocheJoueurMult(niveau + 1)
                    / PeonEconomy.piocheJoueurMult(niveau) - 1) * 100) + " %");
            ctx.method_51439(field_22793, gainT,
                    x0 + largeur - 20 - field_22793.method_27525(gainT), cy + 16, 0xFF6FCB7F, false);
        }

        // L'échelle des pioches, 20 cases par ligne, le niveau courant marqué.
        int ey = cy + 42;
        int total = PeonPioches.NB;
        int cases = 20;
        // Square cell size: the width minus 24 of margin and 19 gaps of 2, split over 20 columns.
        // Example: largeur = 400 gives (376 - 38) / 20 = 16 pixels.
        int cw = (largeur - 24 - (cases - 1) * 2) / cases;
        petit(ctx, class_2561.method_43469("peon.pioche.echelle", niveau + 1, total), x0 + 12, ey, 0xFFB7A7C8);
        for (int i = 0; i < total; i++) {
            // Index i sits in column i % 20 and row i / 20, so i = 20 starts the second row.
            int rx = x0 + 12 + (i % cases) * (cw + 2);
            int ry = ey + 12 + (i / cases) * (cw + 2);
            // Passed levels, the current level, the next level and all the rest each get their own
            // colour.
            int couleur = i < niveau ? 0xFFB8862E : i == niveau ? 0xFFF7BD57
                    : i == niveau + 1 ? 0xFFFFD98A : 0xFF2A2C36;
            ctx.method_25294(rx, ry, rx + cw, ry + cw, couleur);
            // The next level is drawn hollow: its inside is refilled dark, leaving a 1-pixel
            // border.
            if (i == niveau + 1) {
                ctx.method_25294(rx + 1, ry + 1, rx + cw - 1, ry + cw - 1, 0xFF2A2C36);
            }
        }

        bw = 200;
        bh = 30;
        // The button is centred horizontally, 12 pixels above the panel's bottom edge.
        bx = (field_22789 - bw) / 2;
        by = y0 + hauteur - 12 - bh;
        // Buying is allowed only below the top level and with enough cash; otherwise the button is
        // drawn inactive and at rest.
        boolean ok = !max && PeonClientState.cash >= prix;
        PeonSobre.Etat etat = PeonSobre.etat(mouseX, mouseY, bx, by, bw, bh, presse);
        // Hover is forced false whenever buying is not allowed, so a release over an inactive
        // button sends nothing.
        survole = ok && etat != PeonSobre.Etat.REPOS;
        PeonSobre.bouton(ctx, field_22793, bx, by, bw, bh,
                max ? class_2561.method_43471("peon.shop.max")
                        : class_2561.method_43469("peon.pioche.acheter", PeonEconomy.fmt(prix)),
                ok ? PeonSobre.Genre.PRIMAIRE : PeonSobre.Genre.INACTIF,
                ok ? etat : PeonSobre.Etat.REPOS);

        // The cross origin sits 8 pixels from the top-right corner, with room for 16 pixels.
        croixX = field_22789 - 8 - 16;
        croixY = 8;
    }

    private void grosItem(class_332 ctx, class_1792 item, int x, int y, int taille) {
        ctx.method_51448().method_22903();
        // The 8-pixel offset and 3× scale centre a 16-pixel item in the 64-pixel slot: 8 + 48 + 8
        // = 64.
        ctx.method_51448().method_46416(x + 8, y + 8, 0f);
        ctx.method_51448().method_22905(3f, 3f, 1f);
        ctx.method_51427(new class_1799(item), 0, 0);
        ctx.method_51448().method_22909();
    }

    private void petit(class_332 ctx, class_2561 texte, int x, int y, int couleur) {
        // Push and pop keep the 0.85 scale from affecting later drawing.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0);
        ctx.method_51448().method_22905(0.85f, 0.85f, 1f);
        ctx.method_51439(field_22793, texte, 0, 0, couleur, false);
        ctx.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is tracked.
        if (button == 0) {
            presse = true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            presse = false;
            // The buy check runs before the cross check, so a release over the button never also
            // closes the screen; the screen stays open after buying.
            if (survole) {
                ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.BUY_PIOCHE, 0));
                PeonSonsUi.clicPrincipal();
                return true;
            }
            // The hit zone is the 24-pixel square around the cross origin, as positioned by the
            // last frame.
            if (mouseX >= croixX - 4 && mouseX < croixX + 20
                    && mouseY >= croixY - 4 && mouseY < croixY + 20) {
                PeonSonsUi.clic();
                method_25419();
                return true;
            }
        }
        // Other buttons, and releases outside both zones, go to the default handling.
        return super.method_25406(mouseX, mouseY, button);
    }
}
