/*
 * Lists every upgrade the player can buy and sends the chosen one to the server. Each render calls
 * predict, rebuilds the rows from PeonClientState and draws the page header with the current
 * income. The rows follow a fixed order: elevator, warehouse, then level, pick and speed for each
 * open shaft from index 1, a new-shaft row while fewer than 8 shafts are open in a row from index
 * 0, and prestige last. Rows are drawn in a clipped card shifted by scroll. Each row, visible or
 * not, adds one rectangle to zones, so a click maps zones index i to lignes index i and sends
 * PeonNet.Action(op, arg). The wheel keeps scroll within the list height.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonNet;
import gg.solvenor.peon.PeonNpcs;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

/** The upgrade screen: every line says what it buys and what it costs. */
@Environment(EnvType.CLIENT)
public class PeonScreen extends class_437 {

    /**
     * One row: cout 0 means no price is shown, possible picks the label and style, and op and arg
     * become the action that is sent.
     */
    @Environment(EnvType.CLIENT)
    private record Ligne(class_1799 icone, class_2561 nom, class_2561 detail, double cout, boolean possible,
                         int op, int arg) {}

    /**
     * Reassigned every render from PeonCadre.largeur with bounds 300 and 560.
     */
    private int L = 320;
    private static final int H_LIGNE = 30;
    private static final int ECART = 4;

    /**
     * Rectangles as {x, y, width, height} in the same order as lignes; a width of 0 marks a row
     * that was not drawn.
     */
    private final List<int[]> zones = new ArrayList<>();
    private final List<Ligne> lignes = new ArrayList<>();
    private int x0, y0, hauteur, scroll = 0;
    /**
     * Suffix appended to every price text.
     */
    private static final String SOU = " \ud83d\udcb0";

    public PeonScreen() { super(class_2561.method_43471("screen.peon.title")); }

    @Override public boolean method_25421() { return false; }

    private void construire() {
        lignes.clear();
        // One cash snapshot, so every row is judged against the same amount.
        double cash = PeonClientState.cash;
        // The elevator and warehouse lines always exist.
        double ce = PeonEconomy.elevatorUpCost(PeonClientState.elevatorLvl);
        // At level 0 or below the row shows the "first" text; otherwise it shows the rate the next
        // level would give.
        lignes.add(new Ligne(new class_1799(class_1802.field_23983), class_2561.method_43471("peon.up.elevator"),
                PeonClientState.elevatorLvl <= 0
                        ? class_2561.method_43471("peon.up.elevator_first")
                        : class_2561.method_43469("peon.up.next_rate", PeonClientState.elevatorLvl,
                        PeonEconomy.fmt(PeonEconomy.elevatorSpeed(PeonClientState.elevatorLvl + 1))),
                ce, cash >= ce, PeonNet.Action.UP_ELEVATOR, 0));
        double cw = PeonEconomy.warehouseUpCost(PeonClientState.warehouseLvl);
        lignes.add(new Ligne(new class_1799(class_1802.field_8106), class_2561.method_43471("peon.up.warehouse"),
                PeonClientState.warehouseLvl <= 0
                        ? class_2561.method_43471("peon.up.warehouse_first")
                        : class_2561.method_43469("peon.up.next_rate", PeonClientState.warehouseLvl,
                        PeonEconomy.fmt(PeonEconomy.warehouseSpeed(PeonClientState.warehouseLvl + 1))),
                cw, cash >= cw, PeonNet.Action.UP_WAREHOUSE, 0));
        // One block per open shaft (from the second one on): everything you can still improve, in one column.
        for (int i = 1; i < PeonClientState.shafts.length; i++) {
            // Closed shafts get no rows. Index 0 is never listed, since the loop starts at 1.
            if (PeonClientState.shafts[i] <= 0) continue;
            int lvl = PeonClientState.shafts[i];
            double c = PeonEconomy.shaftUpCost(i, lvl);
            // The name shows i + 1, so index 1 reads as shaft 2. The x2 hint appears when lvl % 10
            // == 9, i.e. when the next level is 10, 20 and so on.
            lignes.add(new Ligne(new class_1799(class_1802.field_8403),
                    class_2561.method_43469("peon.up.shaft", i + 1),
                    class_2561.method_43469("peon.up.shaft_next", lvl, PeonEconomy.fmt(PeonEconomy.shaftProd(i, lvl + 1)))
                            .method_10852(lvl % 10 == 9 ? class_2561.method_43471("peon.up.x2") : class_2561.method_43473()),
                    c, cash >= c, PeonNet.Action.UP_SHAFT, i));
            int t = PeonClientState.pickTier[i];
            // No pick row once the tier reaches MAX_PICK; the icon PICKS[t + 1] shows the tier
            // being bought.
            if (t < PeonEconomy.MAX_PICK) {
                double cp = PeonEconomy.pickCost(i, t);
                lignes.add(new Ligne(new class_1799(PeonNpcs.PICKS[t + 1]),
                        class_2561.method_43469("peon.up.pick", i + 1),
                        class_2561.method_43470("x" + PeonEconomy.fmt(PeonEconomy.pickMult(t + 1)) + "  ")
                                .method_10852(class_2561.method_43471("peon.up.pick_hint")),
                        cp, cash >= cp, PeonNet.Action.UP_PICK, i));
            }
            double cs = PeonEconomy.speedCost(i, PeonClientState.speedLvl[i]);
            lignes.add(new Ligne(new class_1799(class_1802.field_8479),
                    class_2561.method_43469("peon.up.speed", i + 1),
                    class_2561.method_43470("×" + PeonEconomy.fmt(PeonEconomy.speedMult(PeonClientState.speedLvl[i] + 1))),
                    cs, cash >= cs, PeonNet.Action.UP_SPEED, i));
        }
        // Counts open shafts from index 0 up to the first closed one, capped at 8; that count is
        // also the index of the shaft to open next.
        int ouverts = 0;
        while (ouverts < 8 && PeonClientState.shafts[ouverts] > 0) ouverts++;
        if (ouverts < 8) {
            double cn = PeonEconomy.newShaftCost(ouverts);
            lignes.add(new Ligne(new class_1799(class_1802.field_8687),
                    class_2561.method_43469("peon.up.new_shaft", ouverts + 1),
                    class_2561.method_43471("peon.up.new_shaft_hint"),
                    cn, cash >= cn, PeonNet.Action.NEW_SHAFT, 0));
        }
        double gate = PeonEconomy.prestigeGate(PeonClientState.prestige);
        // Cost 0 makes this row show go or locked instead of a price; it becomes possible once
        // totalEarned reaches the gate.
        lignes.add(new Ligne(new class_1799(class_1802.field_8137), class_2561.method_43471("peon.up.prestige"),
                class_2561.method_43470(PeonEconomy.fmt(PeonClientState.totalEarned) + " / " + PeonEconomy.fmt(gate)
                        + "  →  ×" + PeonEconomy.fmt(PeonEconomy.prestigeMult(PeonClientState.prestige + 1))),
                0, PeonClientState.totalEarned >= gate, PeonNet.Action.PRESTIGE, 0));
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        PeonClientState.predict();
        // Rebuilt every frame so prices and affordability follow cash; clicks use the list from
        // the last frame.
        construire();
        // Current income per second, shown in the page header.
        double cps = PeonEconomy.cashPerSec(PeonClientState.shafts, PeonClientState.pickTier,
                PeonClientState.speedLvl, PeonClientState.elevatorLvl,
                PeonClientState.warehouseLvl, PeonClientState.prestige);
        int corps = PeonCadre.page(g, field_22793, field_22789, field_22790,
                class_2561.method_43471("screen.peon.title"),
                class_2561.method_43470("+" + PeonEconomy.fmt(cps) + "/s"), PeonClientState.cash,
                class_2561.method_43471("peon.up.aide"));

        L = PeonCadre.largeur(field_22789, 300, 560);
        x0 = (field_22789 - L) / 2;
        y0 = corps;
        // Space left below the header after a 14 and an 8 px margin.
        hauteur = field_22790 - corps - 14 - 8;

        zones.clear();
        // La colonne des chantiers, dans une feuille…
        int haut = PeonCadre.carte(g, field_22793, x0, y0, L, hauteur,
                class_2561.method_43471("peon.up.section"));
        // …qui coupe net au bas de la feuille.
        int bas = y0 + hauteur - 6;
        // Clips drawing to the card between haut and bas; the clip is removed after the loop.
        g.method_44379(x0, haut, x0 + L, bas);
        int y = haut - scroll;
        for (int i = 0; i < lignes.size(); i++) {
            // Hors de la feuille : une zone vide, pour que les zones suivent l'ordre des lignes.
            if (y + H_LIGNE < haut || y > bas) { zones.add(new int[]{0, 0, 0, 0}); y += H_LIGNE + ECART; continue; }
            ligne(g, lignes.get(i), i, y, mx, my);
            y += H_LIGNE + ECART;
        }
        g.method_44380();
        super.method_25394(g, mx, my, pt);
    }

    private void ligne(class_332 g, Ligne l, int index, int y, int mx, int my) {
        int lx = x0 + 6, lw = L - 12;
        // Odd rows use the alternate shading.
        PeonSobre.rangee(g, lx, y, lw, H_LIGNE, index % 2 == 1, false);
        g.method_51427(l.icone(), lx + 4, y + 7);
        g.method_51439(field_22793, PeonUi.bold(l.nom()), lx + 26, y + 4, 0xFFFFEDBD, false);
        g.method_51439(field_22793, l.detail(), lx + 26, y + 15, 0xFFB7A7C8, false);

        // An 84×22 button at the row's right edge, centred vertically: (30 - 22) / 2 = 4.
        int bw = 84, bh = 22, bx = lx + lw - bw - 5, by = y + (H_LIGNE - bh) / 2;
        zones.add(new int[]{bx, by, bw, bh});
        // No cost gives go or locked. Affordable gives buy, with the price drawn beside it;
        // unaffordable puts the price on the button itself.
        class_2561 action = l.cout() <= 0
                ? class_2561.method_43471(l.possible() ? "peon.up.go" : "peon.up.locked")
                : (l.possible() ? class_2561.method_43471("peon.up.buy") : class_2561.method_43470(PeonEconomy.fmt(l.cout()) + SOU));
        PeonSobre.Genre genre = !l.possible()
                ? PeonSobre.Genre.INACTIF
                : (l.op() == PeonNet.Action.PRESTIGE ? PeonSobre.Genre.DANGER : PeonSobre.Genre.PRIMAIRE);
        // Jamais enfoncé ici : seul le survol compte.
        PeonSobre.bouton(g, field_22793, bx, by, bw, bh, action, genre,
                PeonSobre.etat(mx, my, bx, by, bw, bh, false));
        if (l.possible() && l.cout() > 0) {
            // Le prix, à gauche du bouton.
            class_2561 prix = class_2561.method_43470(PeonEconomy.fmt(l.cout()) + SOU);
            // The price is right-aligned 6 px to the left of the button.
            g.method_51439(field_22793, prix, bx - 6 - field_22793.method_27525(prix), y + 9, 0xFFF7BD57, false);
        }
    }

    @Override
    public boolean method_25402(double mx, double my, int bouton) {
        // Both sizes bound the loop, since zones comes from the last render and lignes may differ
        // in length.
        for (int i = 0; i < zones.size() && i < lignes.size(); i++) {
            int[] z = zones.get(i);
            // Skips placeholders, so rows hidden under the clip can't be clicked.
            if (z[2] == 0) continue;
            if (mx >= z[0] && mx < z[0] + z[2] && my >= z[1] && my < z[1] + z[3]) {
                Ligne l = lignes.get(i);
                // Sent whether or not the row is possible; only the pitch of the click sound
                // differs, 1.4 or 0.8.
                ClientPlayNetworking.send(new PeonNet.Action(l.op(), l.arg()));
                // The sound is played only when both the client and its player exist.
                if (field_22787 != null && field_22787.field_1724 != null)
                    field_22787.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, l.possible() ? 1.4f : 0.8f);
                return true;
            }
        }
        return super.method_25402(mx, my, bouton);
    }

    @Override
    public boolean method_25401(double mx, double my, double dx, double dy) {
        // Limits scroll to between 0 and total - visible, moving 18 px per wheel step. Example: 10
        // rows give 340 px; with hauteur 200, visible is 172, so scroll stops at 168.
        int total = lignes.size() * (H_LIGNE + ECART), visible = hauteur - 28;
        scroll = (int) Math.max(0, Math.min(Math.max(0, total - visible), scroll - dy * 18));
        return true;
    }

    /**
     * Left empty; the page drawing supplies the background.
     */
    @Override public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) { }
}
