/*
 * Shows a centred 236×128 panel for one manager chosen by the constructor index: 0 is the
 * warehouse, 1 the elevator, and any other value the next shaft to open. The panel lists what the
 * manager gives now, what it will give at the next step and the price, above a pay button. Every
 * render rereads PeonClientState, lays out the button and stores in op the action to send, or -1
 * when it can't be paid or nothing is left. A left-button release then uses that op and the hover
 * flag from the same frame to send one PeonNet.Action. A release outside the panel, or Escape,
 * closes the screen.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonNet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Fenêtre d'un responsable : ce qu'il donne, ce qu'il donnera au niveau suivant, ce que ça coûte,
 * et un bouton pour payer.
 */
@Environment(EnvType.CLIENT)
public class PeonResponsableScreen extends class_437 {

    /**
     * Selects the branch in render and builds the translation keys "peon.resp.<quel>.nom" and
     * ".role"; values other than 0 and 1 all fall into the shaft case.
     */
    private final int quel;

    public PeonResponsableScreen(int quel) {
        super(class_2561.method_43471("peon.resp." + quel + ".nom"));
        this.quel = quel;
    }

    @Override public boolean method_25421() { return false; }
    /**
     * Left empty; render paints its own dimming layer over the whole screen instead.
     */
    @Override public void method_25420(class_332 ctx, int mx, int my, float pt) { }

    /**
     * Button rectangle, recomputed at every render from the screen size, so it follows resizes.
     */
    private int bx, by, bw, bh;
    private boolean presse = false;
    private boolean survole = false;

    // Nombre de puits ouverts, en comptant depuis le premier.
    private int ouverts() {
        // Counts open shafts from index 0 and stops at the first closed one, so a gap hides any
        // shaft after it. Example: levels {3, 1, 0, 2, …} give 2. The result is at most 8.
        int n = 0;
        while (n < 8 && PeonClientState.shafts[n] > 0) n++;
        return n;
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        // Runs first so that the cash and levels read below are the ones after the prediction
        // step.
        PeonClientState.predict();

        g.method_25294(0, 0, field_22789, field_22790, 0x90000000);

        int w = 236, h = 128;
        // Centres the panel, e.g. a 427-wide screen gives x = (427 - 236) / 2 = 95. The
        // mouse-release bounds test repeats 236 and 128, so both places must change together.
        int x = (field_22789 - w) / 2, y = (field_22790 - h) / 2;
        PeonSobre.panneau(g, x, y, w, h);
        PeonCadre.equerres(g, x, y, w, h, 0xFFF7BD57);

        // Nom du responsable.
        class_2561 nom = PeonUi.bold(class_2561.method_43471("peon.resp." + quel + ".nom"));
        // Push, translate, scale and pop draw the title at 1.4× from its corner; the pop keeps the
        // scale from reaching later text.
        g.method_51448().method_22903();
        g.method_51448().method_46416(x + 12, y + 9, 0);
        g.method_51448().method_22905(1.4f, 1.4f, 1f);
        g.method_51439(field_22793, nom, 0, 0, 0xFFFFD98A, false);
        g.method_51448().method_22909();
        petit(g, class_2561.method_43471("peon.resp." + quel + ".role"), x + 12, y + 24, 0xFF9A8FB0);

        // Ce qu'il donne maintenant, ce qu'il donnera, et ce que ça coûte.
        double avant = 0, apres = 0, cout = 0;
        // op stays -1 unless a branch sets it.
        int niveau = 0, op = -1;
        class_2561 unite = class_2561.method_43473();
        // Only the shaft branch can turn this false, once all 8 shafts are open.
        boolean possible = true;
        switch (quel) {
            case 0 -> {
                niveau = PeonClientState.warehouseLvl;
                avant = PeonEconomy.warehouseSpeed(niveau);
                apres = PeonEconomy.warehouseSpeed(niveau + 1);
                cout = PeonEconomy.warehouseUpCost(niveau);
                unite = class_2561.method_43471("peon.resp.unite_vente");
                op = PeonNet.Action.UP_WAREHOUSE;
            }
            case 1 -> {
                niveau = PeonClientState.elevatorLvl;
                avant = PeonEconomy.elevatorSpeed(niveau);
                apres = PeonEconomy.elevatorSpeed(niveau + 1);
                cout = PeonEconomy.elevatorUpCost(niveau);
                unite = class_2561.method_43471("peon.resp.unite_cage");
                op = PeonNet.Action.UP_ELEVATOR;
            }
            default -> {
                int n = ouverts();
                // Here niveau is the count of open shafts, so n is also the index of the next one.
                // avant stays 0, so the gain equals the new shaft's whole production.
                niveau = n; possible = n < 8;
                apres = possible ? PeonEconomy.shaftProd(n, 1) : 0;
                cout = possible ? PeonEconomy.newShaftCost(n) : 0;
                unite = class_2561.method_43471("peon.resp.unite_puits");
                op = PeonNet.Action.NEW_SHAFT;
            }
        }

        // L'encadré des chiffres.
        int ly = y + 42;
        PeonKit.carte(g, "encre", x + 10, ly, w - 20, 40);
        // Managers show "level n → n+1"; the shaft case shows the 1-based number of the next
        // shaft, or the all-built text when none is left.
        if (quel < 2) {
            petit(g, class_2561.method_43469("peon.resp.niveau", niveau, niveau + 1), x + 16, ly + 5, 0xFFB7A7C8);
        } else {
            petit(g, possible
                    ? class_2561.method_43469("peon.resp.puits_suivant", niveau + 1)
                    : class_2561.method_43471("peon.resp.puits_tous"), x + 16, ly + 5, 0xFFB7A7C8);
        }
        // Empty for shafts, which skips the old value and the arrow below. The gain text is only
        // drawn for managers.
        String texteAvant = quel == 2 ? "" : PeonEconomy.fmt(avant);
        String texteGain = "+" + PeonEconomy.fmt(apres - avant);
        if (possible) {
            // Avant → après.
            int ax = x + 16, ay = ly + 18;
            if (!texteAvant.isEmpty()) {
                g.method_51439(field_22793, class_2561.method_43470(texteAvant), ax, ay + 3, 0xFF9A8FB0, false);
                // The arrow is 4 one-pixel columns whose heights shrink from 7 to 5, 3 and 1,
                // forming a right-pointing triangle; ax then moves 10 past it.
                ax += field_22793.method_1727(texteAvant) + 6;
                // Une flèche dessinée colonne par colonne.
                for (int i = 0; i < 4; i++) g.method_25294(ax + i, ay + 3 + i, ax + i + 1, ay + 10 - i, 0xFFB8862E);
                ax += 10;
            }
            class_2561 gros = PeonUi.bold(class_2561.method_43470(quel == 2 ? ("+" + PeonEconomy.fmt(apres)) : PeonEconomy.fmt(apres)));
            g.method_51448().method_22903();
            g.method_51448().method_46416(ax, ay, 0);
            g.method_51448().method_22905(1.5f, 1.5f, 1f);
            g.method_51439(field_22793, gros, 0, 0, 0xFFF7BD57, false);
            g.method_51448().method_22909();
            // Text drawn at 1.5× takes 1.5 times its measured width, e.g. 20 px becomes 30, plus 4
            // px gap.
            ax += (int) (field_22793.method_27525(gros) * 1.5f) + 4;
            petit(g, unite, ax, ay + 5, 0xFFB7A7C8);
            if (quel < 2) {
                class_2561 plus = class_2561.method_43470(texteGain);
                // Right-aligns the gain 16 px from the panel edge, scaling its width by 0.85
                // because petit draws at that scale.
                petit(g, plus, x + w - 16 - (int) (field_22793.method_27525(plus) * 0.85f), ay + 5, 0xFF6FCB7F);
            }
        }

        // Le bouton. S'il ne propose rien (puits complet), il le dit au lieu d'être gris et muet.
        bw = w - 20; bh = 22;
        bx = x + 10; by = y + h - 10 - bh;
        // In the all-built case cout is 0, so possible alone decides that the button can't be
        // used.
        boolean ok = possible && PeonClientState.cash >= cout;
        PeonSobre.Etat e = PeonSobre.etat(mx, my, bx, by, bw, bh, presse);
        // Any non-rest state counts as hovering; mouse release trusts this flag from the last
        // frame rather than testing the button rectangle again.
        survole = e != PeonSobre.Etat.REPOS;
        class_2561 libelle = !possible
                ? class_2561.method_43471("peon.resp.complet")
                : class_2561.method_43469("peon.resp.payer", PeonEconomy.fmt(cout));
        PeonSobre.bouton(g, field_22793, bx, by, bw, bh, libelle,
                ok ? PeonSobre.Genre.PRIMAIRE : PeonSobre.Genre.INACTIF, ok ? e : PeonSobre.Etat.REPOS);
        // The local op hides this field, hence this.op; storing -1 when not payable makes release
        // send nothing.
        this.op = ok ? op : -1;
    }

    /**
     * Written only by render, read by mouse release.
     */
    private int op = -1;

    /**
     * Draws text at 0.85 scale from (x, y); the push and pop keep the scale local to this call.
     */
    private void petit(class_332 g, class_2561 t, int x, int y, int couleur) {
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0);
        g.method_51448().method_22905(0.85f, 0.85f, 1f);
        g.method_51439(field_22793, t, 0, 0, couleur, false);
        g.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mx, double my, int bouton) {
        // The press only changes the button's look; the purchase happens on release.
        if (bouton == 0) presse = true;
        return super.method_25402(mx, my, bouton);
    }

    @Override
    public boolean method_25406(double mx, double my, int bouton) {
        if (bouton == 0) {
            presse = false;
            // Returning true here keeps a release on the button from also reaching the close test
            // below.
            if (survole && op >= 0) {
                ClientPlayNetworking.send(new PeonNet.Action(op, 0));
                PeonSonsUi.clicPrincipal();
                return true;
            }
            // Rebuilds the panel bounds from the same 236×128 size used in render. A release
            // inside the panel but off the button falls through to the default handling.
            if (mx < (field_22789 - 236) / 2 || mx > (field_22789 + 236) / 2
                    || my < (field_22790 - 128) / 2 || my > (field_22790 + 128) / 2) {
                method_25419();
                return true;
            }
        }
        return super.method_25406(mx, my, bouton);
    }

    @Override
    public boolean method_25404(int code, int scan, int mods) {
        // Escape closes the screen directly instead of going through the default key handling.
        if (code == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(code, scan, mods);
    }
}
