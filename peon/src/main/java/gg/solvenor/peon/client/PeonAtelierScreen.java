/*
 * Draws the workshop screen: a four-column grid with one card per lever, showing its icon, rank
 * diamonds, current and next effect, and price, plus a bottom strip that describes the hovered
 * lever. Each render first calls PeonClientState.predict(), then clears the hover index, lays out
 * the cards and lets carte set survole when the mouse is inside one. The strip and the
 * mouse-release handler both act on the survole left by the last frame. Releasing the left button
 * on a payable card lowers the local cash, raises the local rank and sends an ATELIER action with
 * the lever index.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonAtelier;
import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonNet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * L'Atelier : une case par levier, avec son rang et son cout. Le cash est
 * predit localement ; le serveur revalide l'achat.
 */
@Environment(EnvType.CLIENT)
public class PeonAtelierScreen extends class_437 {

    /**
     * The row count is the ceiling of PeonAtelier.NB / COLONNES, and the card width is the usable
     * width divided by this value.
     */
    private static final int COLONNES = 4;

    /**
     * Set on a left press and cleared on a left release.
     */
    private boolean presse = false;
    /**
     * The card width (cw) and height (ch) are recomputed on every render and read by carte for
     * drawing and hit-testing.
     */
    private int cw;
    private int ch;


    public PeonAtelierScreen() {
        super(class_2561.method_43471("peon.atelier.titre"));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    // La page est opaque : pas de fond derriere.
    @Override
    public void method_25420(class_332 ctx, int mx, int my, float dt) {}

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float dt) {
        // Runs before PeonCadre.page and carte read PeonClientState.cash and atelier, so the frame
        // shows whatever predict leaves there.
        PeonClientState.predict();
        // Cleared on each frame, so if the mouse is over no card the strip shows its prompt and a
        // release buys nothing.
        survole = -1;

        // The returned value is used as the top y of the grid.
        int corps = PeonCadre.page(ctx, this.field_22793, this.field_22789, this.field_22790,
                class_2561.method_43471("peon.atelier.titre"),
                class_2561.method_43471("peon.atelier.sous"),
                PeonClientState.cash, class_2561.method_43471("peon.atelier.aide"));

        // The panel width comes from the screen width with the bounds 360 and 660, and is centred
        // horizontally.
        int w = PeonCadre.largeur(this.field_22789, 360, 660);
        int x = (this.field_22789 - w) / 2;
        // Height left below the body top, minus margins of 14 and 8 pixels; the strip and grid
        // share it.
        int h = this.field_22790 - corps - 14 - 8;
        int hBandeau = 30;
        // The grid gets what the 30-pixel strip and a 4-pixel gap leave.
        int hGrille = h - hBandeau - 4;

        // Ceiling division: with 10 levers, (10 + 3) / 4 = 3 rows.
        int lignes = (PeonAtelier.NB + COLONNES - 1) / COLONNES;
        // Three 4-pixel gaps take the 12 pixels, so with w = 660 each card is (660 - 12) / 4 = 162
        // wide.
        this.cw = (w - 12) / COLONNES;
        // Rows share the grid height less their 4-pixel gaps, but never go below 46, so on a short
        // screen the grid can run past hGrille.
        this.ch = Math.max(46, (hGrille - (lignes - 1) * 4) / lignes);

        for (int i = 0; i < PeonAtelier.NB; i++) {
            int col = i % COLONNES;
            int lig = i / COLONNES;
            int cx = x + col * (cw + 4);
            int cy = corps + lig * (ch + 4);
            zx[i] = cx;
            zy[i] = cy;
            carte(ctx, i, cx, cy, mx, my);
        }

        bandeau(ctx, x, corps + h - hBandeau, w, hBandeau);
    }

    private void carte(class_332 ctx, int i, int x, int y, int mx, int my) {
        PeonAtelier.Levier l = PeonAtelier.LEVIERS[i];
        int niv = PeonClientState.atelier[i];
        double cout = PeonAtelier.cout(i, niv);
        // PeonAtelier.cout returns a negative value once the lever is at its top rank.
        boolean max = cout < 0;
        boolean payable = !max && PeonClientState.cash >= cout;

        // Half-open bounds, so the 4-pixel gaps between cards hover nothing.
        boolean hov = mx >= x && mx < x + cw && my >= y && my < y + ch;
        if (hov) survole = i;

        if (max) {
            PeonSobre.relief(ctx, x, y, cw, ch, 0xFF2A2416, 0xFF3A3320, 0xFF191509);
        } else if (payable) {
            PeonSobre.relief(ctx, x, y, cw, ch, 0xFF2E2412, 0xFF4A3A1C, 0xFF17110A);
            ctx.method_25294(x + 2, y + 2, x + cw - 2, y + 3, 0xFFB8862E);
        } else {
            PeonSobre.panneau(ctx, x, y, cw, ch);
        }
        if (hov) PeonCadre.equerres(ctx, x, y, cw, ch, payable ? 0xFFF7BD57 : 0xFFB7A7C8);

        // L'objet du levier, en icone.
        ctx.method_51427(new class_1799(l.icone()), x + 5, y + 5);

        // Nom, tasse a la largeur de sa case s'il deborde.
        class_2561 nom = PeonUi.bold(class_2561.method_43471("peon.atelier." + l.cle()));
        // Width left for the name after the 25-pixel icon column and the right margin.
        int place = cw - 30;
        int large = this.field_22793.method_27525(nom);
        int teinte = max ? 0xFFF7BD57 : (payable ? 0xFFFFD98A : 0xFFFFEDBD);
        if (large <= place) {
            ctx.method_51439(this.field_22793, nom, x + 25, y + 5, teinte, false);
        } else {
            // Shrinks to fit but never below 0.62, so a very long name can still overflow; e.g.
            // place 132 and large 180 give a scale of about 0.73.
            float ech = Math.max(0.62f, (float) place / large);
            ctx.method_51448().method_22903();
            // Shifts down by half the height lost in scaling, so the 8-pixel line stays vertically
            // centred; a scale of 0.75 shifts it by 1 pixel.
            ctx.method_51448().method_46416(x + 25, y + 5 + (8 - 8 * ech) / 2f, 0);
            ctx.method_51448().method_22905(ech, ech, 1f);
            ctx.method_51439(this.field_22793, nom, 0, 0, teinte, false);
            ctx.method_51448().method_22909();
        }

        // Les rangs, en petits losanges : pleins jusqu'au niveau atteint.
        int px = x + 25, py = y + 17;
        // Diamond spacing is the free width split over the ranks, clamped to 4..7 pixels;
        // Math.max(1, …) keeps a zero max from dividing by zero.
        int pas = Math.min(7, Math.max(4, (cw - 30) / Math.max(1, l.max())));
        for (int k = 0; k < l.max(); k++) {
            if (k < niv) PeonCadre.losange(ctx, px + k * pas, py, 0xFFF7BD57);
            else PeonCadre.losangeCreux(ctx, px + k * pas, py, k == niv ? 0xFFB8862E : 0xFF171413);
        }

        class_2561 etat = class_2561.method_43470(effet(i, niv));
        ctx.method_51448().method_22903();
        // The effect line is drawn at 0.8 scale just above the price row.
        ctx.method_51448().method_46416(x + 5, y + ch - 21, 0);
        ctx.method_51448().method_22905(0.8f, 0.8f, 1f);
        ctx.method_51439(this.field_22793, etat, 0, 0, 0xFFB7A7C8, false);
        ctx.method_51448().method_22909();

        class_2561 prix = max ? class_2561.method_43471("peon.atelier.max")
                : class_2561.method_43470(PeonEconomy.fmt(cout));
        int pw = this.field_22793.method_27525(prix);
        ctx.method_51439(this.field_22793, prix, x + cw - 5 - pw, y + ch - 12,
                max ? 0xFFF7BD57 : (payable ? 0xFFFFD98A : 0xFFB7A7C8), false);
        // The price diamond sits just left of the price text; it is omitted at the top rank.
        if (!max) PeonCadre.losange(ctx, x + cw - 11 - pw, y + ch - 11,
                payable ? 0xFFF7BD57 : 0xFF171413);
    }

    /** L'effet present, et l'effet du cran d'apres quand il existe. */
    private String effet(int i, int niv) {
        PeonAtelier.Levier l = PeonAtelier.LEVIERS[i];
        // Only the levers with the keys souffle and combo read as amounts with a unit; every other
        // lever reads as a percentage.
        boolean unite = l.cle().equals("souffle") || l.cle().equals("combo");
        // Effects are linear in rank: with pas 0.05 and niv 2 a percentage lever shows "+10%  →
        // +15%", and at the top rank the arrow part is dropped.
        double avant = niv * l.pas();
        double apres = (niv + 1) * l.pas();

        if (unite) {
            String u = l.cle().equals("combo") ? "s" : " bl";
            return fmt(avant) + u + (niv >= l.max() ? "" : "  \u2192  " + fmt(apres) + u);
        }
        return "+" + fmt(avant * 100) + "%"
                + (niv >= l.max() ? "" : "  \u2192  +" + fmt(apres * 100) + "%");
    }

    private static String fmt(double v) {
        // Rounds to one decimal and drops ".0" on whole values: 2.0 gives "2" and 2.25 gives
        // "2.3". String.format uses the default locale, so the separator can be a comma.
        double r = Math.round(v * 10) / 10.0;
        return r == Math.floor(r) ? String.valueOf((int) r) : String.format("%.1f", r);
    }

    private void bandeau(class_332 ctx, int x, int y, int w, int h) {
        PeonSobre.plaque(ctx, x, y, w, h);
        // With no hovered card, only the prompt is shown.
        if (survole < 0) {
            ctx.method_51439(this.field_22793, class_2561.method_43471("peon.atelier.choisis"),
                    x + 8, y + h / 2 - 4, 0xFFB7A7C8, false);
            return;
        }
        PeonAtelier.Levier l = PeonAtelier.LEVIERS[survole];
        PeonCadre.losange(ctx, x + 8, y + 6, 0xFFF7BD57);
        ctx.method_51439(this.field_22793, PeonUi.bold(class_2561.method_43471("peon.atelier." + l.cle())),
                x + 18, y + 5, 0xFFFFD98A, false);
        ctx.method_51439(this.field_22793, class_2561.method_43471("peon.atelier." + l.cle() + "_d"),
                x + 18, y + 17, 0xFFB7A7C8, false);

        int niv = PeonClientState.atelier[survole];
        // The rank is shown as the current level and the maximum, passed as arguments to the
        // translation.
        class_2561 rang = class_2561.method_43469("peon.atelier.rang", niv, l.max());
        ctx.method_51439(this.field_22793, rang, x + w - 8 - this.field_22793.method_27525(rang), y + 5, 0xFFFFEDBD, false);
    }

    /**
     * Each card's top-left corner, written on every render.
     */
    private final int[] zx = new int[PeonAtelier.NB];
    private final int[] zy = new int[PeonAtelier.NB];
    /**
     * Index of the card under the mouse in the last frame, or -1 when there is none.
     */
    private int survole = -1;

    @Override
    public boolean method_25402(double mx, double my, int bouton) {
        if (bouton == 0) presse = true;
        return super.method_25402(mx, my, bouton);
    }

    @Override
    public boolean method_25406(double mx, double my, int bouton) {
        // Only the left button buys; other buttons go to the parent.
        if (bouton != 0) return super.method_25406(mx, my, bouton);
        presse = false;
        if (survole >= 0) {
            // The cost is recomputed from the local rank at release, so a card reached its top
            // rank by earlier predicted purchases is refused here.
            double cout = PeonAtelier.cout(survole, PeonClientState.atelier[survole]);
            boolean ok = cout >= 0 && PeonClientState.cash >= cout;
            if (ok) {
                // The balance and rank change right away on this side only. The ATELIER action
                // carries the lever index for the server to revalidate.
                PeonClientState.cash -= cout;                       // prediction locale
                PeonClientState.atelier[survole]++;
                PeonSonsUi.clicPrincipal();
                ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.ATELIER, survole));
            } else {
                PeonSonsUi.inactif();
            }
            // A release over a card is consumed whether or not the purchase went through.
            return true;
        }
        return super.method_25406(mx, my, bouton);
    }

    @Override
    public boolean method_25404(int code, int scan, int mods) {
        // The key that opens this screen also closes it.
        if (code == GLFW.GLFW_KEY_ESCAPE || PeonClient.toucheAtelier.method_1417(code, scan)) {
            this.method_25419();
            return true;
        }
        return super.method_25404(code, scan, mods);
    }
}
