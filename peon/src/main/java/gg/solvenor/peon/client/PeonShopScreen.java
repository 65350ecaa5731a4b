/*
 * A shop screen that redraws its whole layout every frame: three fixed rows (pick, kit, boost)
 * followed by a grid of consumable rows, with prices worked out on the client from the state the
 * server sent. Each row records its button rectangle and enabled flag by index: 0 pick, 1 kit, 2
 * boost, 3 + i consumable i. Clicks then hit-test those stored rectangles, and a hit either opens
 * the pick screen or sends a network action. Because the rectangles are filled only while
 * rendering, a click that arrives before the first frame matches nothing and goes to the
 * superclass.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonBoutique;
import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonNet;
import gg.solvenor.peon.PeonPioches;
import gg.solvenor.peon.PeonStyles;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5348;

@Environment(EnvType.CLIENT)
public class PeonShopScreen extends class_437 {
    /**
     * Until the first render, init centres the screen with this starting width of 276.
     */
    private int L = 276; // recalculé à chaque rendu depuis la largeur du cadre
    private static final int H = 276;
    private static final int H_LIGNE = 34;
    private static final String SOU = " \uD83D\uDCB0"; // suffixe monétaire 💰

    private int x0, y0;
    // zones bouton : [x, y, largeur, hauteur]
    private final int[][] zones = new int[3 + PeonBoutique.CONSO.length][4];
    /**
     * Runs parallel to zones and is rewritten each frame from the row's button kind, so it always
     * reflects the most recent prices and cash.
     */
    private final boolean[] actifs = new boolean[3 + PeonBoutique.CONSO.length];

    public PeonShopScreen() {
        super(class_2561.method_43471("peon.shop.title"));
    }

    @Override
    protected void method_25426() {
        // Only a provisional position; render overwrites both x0 and y0 from the frame layout.
        x0 = (this.field_22789 - L) / 2;
        y0 = (this.field_22790 - H) / 2;
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        int corps = PeonCadre.page(ctx, this.field_22793, this.field_22789, this.field_22790,
                class_2561.method_43471("peon.shop.title"), class_2561.method_43471("peon.shop.sous"),
                PeonClientState.cash, class_2561.method_43471("peon.shop.aide"));
        L = PeonCadre.largeur(this.field_22789, 276, 520);
        x0 = (this.field_22789 - L) / 2;
        y0 = corps; // sous le cadre, au-dessus du pied
        // The card height is the space left under the page body, less 14 and 8 pixels at the
        // bottom.
        int hc = this.field_22790 - corps - 14 - 8;
        int y = PeonCadre.carte(ctx, this.field_22793, x0, y0, L, hc, class_2561.method_43471("peon.shop.section"));

        // Achats fixes : pioche, kit, boost
        boolean max = PeonClientState.pioche >= PeonEconomy.MAX_PIOCHE_JOUEUR;
        // Prices the next tier from the current tier, and the same value gates the button against
        // cash.
        double prixPioche = PeonEconomy.piocheJoueurCost(PeonClientState.pioche);
        ligne(ctx, y, class_2561.method_43471("peon.shop.pick"),
                max ? class_2561.method_43471("peon.shop.max")
                    : class_2561.method_43471(PeonPioches.cle(PeonClientState.pioche + 1)).method_27661()
                        .method_27693("  x" + PeonEconomy.fmt(PeonEconomy.piocheJoueurMult(PeonClientState.pioche + 1))
                                + "   " + PeonEconomy.fmt(prixPioche) + " \uD83D\uDCB0"),
                max ? class_2561.method_43471("peon.shop.max") : class_2561.method_43471("peon.shop.voir"),
                0, mx, my, max || PeonClientState.cash < prixPioche ? PeonSobre.Genre.INACTIF : PeonSobre.Genre.PRIMAIRE);
        y += H_LIGNE;

        boolean kit = PeonClientState.kitPret;
        ligne(ctx, y, class_2561.method_43471("peon.shop.kit"),
                class_2561.method_43471(kit ? "peon.shop.kit_ready" : "peon.shop.kit_taken"),
                class_2561.method_43471(kit ? "peon.shop.take" : "peon.shop.kit_taken"),
                1, mx, my, kit ? PeonSobre.Genre.SECONDAIRE : PeonSobre.Genre.INACTIF);
        y += H_LIGNE;

        // Remaining boost time in milliseconds, shown as whole minutes plus one, so 90000 ms
        // displays 2 and 30000 ms displays 1.
        long reste = PeonClientState.boostFin - System.currentTimeMillis();
        double prixBoost = prixBoostClient();
        ligne(ctx, y, class_2561.method_43471("peon.shop.boost"),
                reste > 0 ? class_2561.method_43469("peon.shop.boost_left", reste / 60000 + 1)
                          : class_2561.method_43470(PeonEconomy.fmt(prixBoost) + " \uD83D\uDCB0"),
                class_2561.method_43471("peon.shop.buy"), 2, mx, my,
                PeonClientState.cash >= prixBoost ? PeonSobre.Genre.SECONDAIRE : PeonSobre.Genre.INACTIF);
        y += H_LIGNE;

        // Consommables, en 1 à 3 colonnes selon leur nombre
        PeonSobre.separateur(ctx, x0 + 8, y + 1, L - 8 * 2);
        y += 5;
        int n = PeonBoutique.CONSO.length;
        // Up to 4 consumables give 1 column, 5 or 6 give 2, and 7 or more give 3.
        int cols = n > 6 ? 3 : n > 4 ? 2 : 1;
        // Splits the inner width, less 4 px gaps, between columns: at L = 276 with 3 columns that
        // is (276 − 16 − 8) / 3 = 84 px each.
        int cw = (L - 8 * 2 - (cols - 1) * 4) / cols;
        // Multi-column rows are packed 2 px tighter than the fixed rows.
        int hl = cols > 1 ? 32 : H_LIGNE;
        for (int i = 0; i < n; i++) {
            PeonBoutique.Conso c = PeonBoutique.CONSO[i];
            double prix = prixConsoClient(i);
            ligne(ctx, x0 + 8 + (i % cols) * (cw + 4), y + (i / cols) * hl, cw,
                    class_2561.method_43471(c.item().method_7876()),
                    class_2561.method_43470("x" + c.lot() + "   " + PeonEconomy.fmt(prix) + " \uD83D\uDCB0"),
                    class_2561.method_43471("peon.shop.buy"), 3 + i, mx, my,
                    PeonClientState.cash >= prix ? PeonSobre.Genre.SECONDAIRE : PeonSobre.Genre.INACTIF);
        }
        y += ((n + cols - 1) / cols) * hl;
        super.method_25394(ctx, mx, my, delta);
    }

    // Prix calculés depuis l'état reçu du serveur
    private static double cpsClient() {
        return PeonEconomy.cashPerSec(PeonClientState.shafts, PeonClientState.pickTier, PeonClientState.speedLvl,
                PeonClientState.elevatorLvl, PeonClientState.warehouseLvl, PeonClientState.prestige);
    }

    private static double prixBoostClient() {
        // The boost costs ten minutes of current income, never less than 400, rounded up: 2.5 per
        // second gives 1500.
        return Math.ceil(Math.max(400.0, cpsClient() * 600.0));
    }

    private static double prixStyleClient() {
        int s = PeonClientState.style;
        if (s >= PeonStyles.DALLAGES.length - 1) return -1;
        PeonStyles.Dallage d = PeonStyles.DALLAGES[s + 1];
        return Math.ceil(Math.max(600 * (s + 1), cpsClient() * d.secondes()));
    }

    private static double prixConsoClient(int i) {
        PeonBoutique.Conso c = PeonBoutique.CONSO[i];
        // The same rule applies per consumable: its base price, or its own number of seconds of
        // income if that is higher, rounded up.
        return Math.ceil(Math.max(c.base(), cpsClient() * c.secondes()));
    }

    private void ligne(class_332 ctx, int y, class_2561 titre, class_2561 detail, class_2561 action, int index, int mx, int my, PeonSobre.Genre genre) {
        ligne(ctx, x0 + 8, y, L - 8 * 2, titre, detail, action, index, mx, my, genre);
    }

    private void ligne(class_332 ctx, int lx, int y, int lw, class_2561 titre, class_2561 detail, class_2561 action, int index, int mx, int my, PeonSobre.Genre genre) {
        // Odd indexes get the alternate row shading, so the fixed rows and the consumables
        // alternate stripes.
        PeonSobre.rangee(ctx, lx, y, lw, 30, index % 2 == 1, false);
        // With three 84 px columns every consumable row takes this narrow branch.
        boolean serre = lw < 200; // colonnes étroites : bouton et titre réduits
        // The button sits 6 px in from the right edge and is centred in the 30 px row, which puts
        // by 4 px below y.
        int bw = serre ? 40 : 76, bh = 22, bx = lx + lw - bw - 6, by = y + (30 - bh) / 2;
        // For an 84 px row: bx is lx + 38, so place = 38 − 8 − 2 = 28 px.
        int place = bx - (lx + 8) - 2; // la colonne texte s'arrête avant le bouton
        // Titre réduit à 68 % et coupé à la place disponible.
        if (serre) {
            ctx.method_51448().method_22903();
            // Translate before scale so that drawing at 0,0 lands at the normal title position
            // while the glyphs shrink.
            ctx.method_51448().method_46416(lx + 8, y + 7, 0);
            ctx.method_51448().method_22905(0.68f, 0.68f, 1);
            // Divides the available width by the scale so the trimmed text fills exactly that
            // width once scaled, here 28 / 0.68 = 41 px.
            class_5348 coupe = field_22793.method_1714(PeonUi.bold(titre), (int) (place / 0.68f));
            ctx.method_51430(field_22793, class_2477.method_10517().method_30934(coupe), 0, 0, 0xFFFFEDBD, false);
            // Pops the matrix pushed above, so the scale does not leak into the detail text or the
            // button.
            ctx.method_51448().method_22909();
        } else {
            ctx.method_51439(field_22793, PeonUi.bold(titre), lx + 8, y + 6, 0xFFFFEDBD, false);
        }
        ctx.method_51439(field_22793, detail, lx + 8, y + 18, 0xFFB7A7C8, false);
        // The rectangle is stored on every frame, so the hit area follows any change in layout
        // after a resize.
        zones[index] = new int[] { bx, by, bw, bh };
        actifs[index] = genre != PeonSobre.Genre.INACTIF;
        PeonSobre.bouton(ctx, field_22793, bx, by, bw, bh, action, genre,
                PeonSobre.etat(mx, my, bx, by, bw, bh, false));
    }

    private void sonneClic(boolean possible) {
        if (possible) PeonSonsUi.clicPrincipal();
        else PeonSonsUi.inactif();
    }

    @Override
    public boolean method_25402(double mx, double my, int bouton) {
        // Scans in index order, and the first rectangle that contains the point handles the click.
        for (int i = 0; i < zones.length; i++) {
            int[] z = zones[i];
            // largeur 0 = zone pas encore dessinée
            if (z[2] == 0 || mx < z[0] || mx >= z[0] + z[2] || my < z[1] || my >= z[1] + z[3]) continue;
            // The pick row only opens its screen, so it stays clickable while greyed out.
            boolean possible = actifs[i] || i == 0;
            sonneClic(possible);
            // An inactive button still consumes the click after playing the refusal sound, so it
            // never reaches the superclass.
            if (!possible) return true;
            // Consumable rows map back to their catalogue index by subtracting the three fixed
            // rows.
            if (i >= 3) ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.BUY_CONSO, i - 3)); // achat conso
            else {
                if (i == 0) { field_22787.method_1507(new PeonPiocheScreen()); return true; }
                // Only indexes 1 and 2 reach this point, because index 0 has already returned.
                int op = i == 1 ? PeonNet.Action.KIT : PeonNet.Action.BOOST;
                ClientPlayNetworking.send(new PeonNet.Action(op, 0));
            }
            return true;
        }
        // Reached only when no drawn button contains the point.
        return super.method_25402(mx, my, bouton);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // volontairement vide : pas de fond dessiné derrière l'écran
    }
}
