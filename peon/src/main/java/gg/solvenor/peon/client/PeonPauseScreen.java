/*
 * Pause menu with a left column of mine statistics and ore-vein progress and a right column of 13
 * action buttons. During each render pass, every bouton call draws one button, records its
 * rectangle in zones and marks it in survole when the mouse is over it. On left-button release,
 * the index hovered in the last frame selects the action. Because of this, the action triggered
 * depends on the layout computed in the previous render, and presse only drives the pressed look
 * while the left button is held.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonFilon;
import gg.solvenor.peon.PeonNet;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_442;
import org.lwjgl.glfw.GLFW;

/**
 * Écran de pause : état de la mine, filon en cours et boutons d'actions.
 */
@Environment(EnvType.CLIENT)
public class PeonPauseScreen extends class_437 {
    /**
     * True between a left press and its release; passed to PeonSobre.etat so the hovered button
     * can show a pressed state.
     */
    private boolean presse = false;
    /**
     * Reset to -1 at the start of each render, so after a frame it holds the index of the last
     * hovered button, or -1 for none.
     */
    private int survole = -1;

    private static final int NB = 13;
    private final List<int[]> zones = new ArrayList<>();

    /**
     * Index 11 toggles its label with PeonReve.actif(); every other index uses the key
     * "peon.pause.b" followed by the index.
     */
    private void bouton(class_332 ctx, int index, int x, int y, int w, int h, int mx, int my, PeonSobre.Genre genre) {
        var etat = PeonSobre.etat(mx, my, x, y, w, h, presse);
        if (etat != PeonSobre.Etat.REPOS) survole = index;
        class_2561 libelle = index == 11
                ? class_2561.method_43471(PeonReve.actif() ? "peon.pause.fx_oui" : "peon.pause.fx_non")
                : class_2561.method_43471("peon.pause.b" + index);
        PeonSobre.bouton(ctx, this.field_22793, x, y, w, h, libelle, genre, etat);
        while (zones.size() <= index) zones.add(new int[]{0, 0, 0, 0});
        zones.set(index, new int[]{x, y, w, h});
    }

    /** Teintes des paliers de filon. */
    private static final int[] TEINTES = {0xFF9AA0B0, 0xFFD98A42, 0xFFD2C6BA, 0xFFE03434,
            0xFF4068D8, 0xFFE8BE3E, 0xFF2ACE72, 0xFF3FD8DA};

    public PeonPauseScreen() { super(class_2561.method_43471("peon.pause.titre")); }

    @Override
    public boolean method_25421() { return true; }

    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {
        // pas de fond assombri
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Client state is advanced before any of its fields are read for this frame.
        PeonClientState.predict();
        survole = -1;
        int top = PeonCadre.page(ctx, this.field_22793, this.field_22789, this.field_22790, class_2561.method_43471("peon.pause.titre"),
                class_2561.method_43471("peon.pause.sous"), PeonClientState.cash, class_2561.method_43471("peon.pause.aide"));
        int w = PeonCadre.largeur(this.field_22789, 300, 520);
        int x = (this.field_22789 - w) / 2;
        // Column height: screen height minus the header top and a 22 px footer band.
        int pied = this.field_22790 - top - 14 - 8;

        // ── Colonne MINE ──────────────────────────────────────────────────────
        int colW = (w - 4) / 2;
        int y = PeonCadre.carte(ctx, this.field_22793, x, top, colW, pied, class_2561.method_43471("peon.pause.mine"));
        double cps = PeonEconomy.cashPerSec(PeonClientState.shafts, PeonClientState.pickTier,
                PeonClientState.speedLvl, PeonClientState.elevatorLvl, PeonClientState.warehouseLvl, PeonClientState.prestige);
        // While a boost end time lies in the future, the displayed rate is doubled.
        boolean doublon = PeonClientState.boostFin > System.currentTimeMillis();
        int cx = x + 10, cw = colW - 20;
        PeonCadre.stat(ctx, this.field_22793, cx, y + 4, cw, class_2561.method_43471("peon.pause.caisse"), class_2561.method_43470(PeonEconomy.fmt(PeonClientState.cash)), true);
        PeonCadre.stat(ctx, this.field_22793, cx, y + 16, cw, class_2561.method_43471("peon.pause.debit"), class_2561.method_43470("+" + PeonEconomy.fmt(cps * (doublon ? 2 : 1)) + "/s"), true);
        PeonCadre.stat(ctx, this.field_22793, cx, y + 28, cw, class_2561.method_43471("peon.pause.prestige"), class_2561.method_43470(String.valueOf(PeonClientState.prestige)), false);
        int ouverts = 0;
        while (ouverts < PeonClientState.shafts.length && PeonClientState.shafts[ouverts] > 0) ouverts++;
        ctx.method_51439(this.field_22793, class_2561.method_43471("peon.pause.puits"), cx, y + 48, 0xFFB7A7C8, false);
        PeonCadre.piste(ctx, this.field_22793, cx, y + 60, cw, 8, ouverts, null);

        // ── FILON ─────────────────────────────────────────────────────────────
        int filonTier = PeonClientState.filonTier;
        // A negative tier hides the whole vein section.
        if (filonTier >= 0) {
            int fy = y + 84;
            PeonSobre.separateur(ctx, cx, fy, cw); fy += 8;
            PeonCadre.losange(ctx, cx, fy + 1, TEINTES[Math.min(TEINTES.length - 1, filonTier)]);
            ctx.method_51439(this.field_22793, class_2561.method_43471("peon.filon.titre"), cx + 10, fy, 0xFFB7A7C8, false);
            class_2561 nomF = PeonUi.bold(class_2561.method_43471(PeonFilon.cle(filonTier)));
            ctx.method_51439(this.field_22793, nomF, cx + cw - this.field_22793.method_27525(nomF), fy, TEINTES[Math.min(TEINTES.length - 1, filonTier)], false);
            fy += 14;
            if (PeonClientState.filonFait) {
                ctx.method_25294(cx, fy, cx + cw, fy + 4, 0xFFF7BD57); // barre pleine
                ctx.method_51439(this.field_22793, class_2561.method_43471("peon.filon.fait"), cx, fy + 8, 0xFFB8862E, false);
            } else {
                // A zero objective gives ratio 0 instead of a division by zero; the gauge is
                // clamped to 1.
                double ratio = PeonClientState.filonObjectif > 0 ? PeonClientState.filonCumul / PeonClientState.filonObjectif : 0;
                PeonSobre.jauge(ctx, cx, fy, cw, 4, Math.min(1.0, ratio));
                // L'aide peut dépasser : on la réduit à la largeur de la barre.
                class_2561 aide = class_2561.method_43471("peon.filon.aide");
                // Shrinks only, never enlarges: cw 238 and a 300 px hint give 0.79; Math.max
                // avoids division by zero for an empty hint.
                float echelle = Math.min(1.0F, (float) cw / Math.max(1, this.field_22793.method_27525(aide)));
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(cx, fy + 8, 0);
                ctx.method_51448().method_22905(echelle, echelle, 1.0F);
                ctx.method_51439(this.field_22793, aide, 0, 0, 0xFFB7A7C8, false);
                ctx.method_51448().method_22909();
            }
        }

        // ── Colonne ACTIONS ───────────────────────────────────────────────────
        int dx = x + colW + 4;
        int dy = PeonCadre.carte(ctx, this.field_22793, dx, top, colW, pied, class_2561.method_43471("peon.pause.actions"));
        // Rectangles are rebuilt from scratch each frame as the buttons re-register.
        zones.clear();
        int bx = dx + 10, bw = colW - 20;
        int by = dy + 4;
        bouton(ctx, 0, bx, by, bw, 22, mx, my, PeonSobre.Genre.PRIMAIRE);
        by += 30;
        int cw2 = (bw - 4) / 2;
        // Hauteur des boutons de la grille dosée sur la place laissée.
        int resteH = pied - 8 - 116 - 4; // pied − en-tête − rangées fixes − trou
        int hg = Math.max(14, Math.min(26, resteH / 2));
        for (int i = 0; i < 4; i++) {
            // i%2 selects the column and i/2 the row, so buttons 1 to 4 fill a 2×2 grid left to
            // right, then top to bottom.
            int ix = bx + (i % 2) * (cw2 + 4);
            int iy = by + (i / 2) * (hg + 4);
            bouton(ctx, 1 + i, ix, iy, cw2, hg, mx, my, PeonSobre.Genre.SECONDAIRE);
            class_2561 lettre = class_2561.method_43470((new String[]{"C", "V", "N", "B"})[i]);
            ctx.method_51448().method_22903();
            // The shortcut letter is right-aligned 8 px inside the button; its width is multiplied
            // by 0.7 to match the scale applied next.
            ctx.method_51448().method_46416(ix + cw2 - 8 - this.field_22793.method_27525(lettre) * 0.7F, iy + 3, 0);
            ctx.method_51448().method_22905(0.7F, 0.7F, 1.0F);
            ctx.method_51439(this.field_22793, lettre, 0, 0, 0xFFB8862E, false);
            ctx.method_51448().method_22909();
        }
        by += hg * 2 + 8 + 6;
        // Three equal buttons sharing two 4 px gaps; the next row fits four buttons into three
        // gaps the same way.
        int largeurTiers = (bw - 8) / 3;
        for (int i = 0; i < 3; i++) bouton(ctx, 5 + i, bx + i * (largeurTiers + 4), by, largeurTiers, 18, mx, my, PeonSobre.Genre.SECONDAIRE);
        by += 24;
        int largeurQuart = (bw - 12) / 4;
        for (int i = 0; i < 4; i++) bouton(ctx, 8 + i, bx + i * (largeurQuart + 4), by, largeurQuart, 18, mx, my, PeonSobre.Genre.SECONDAIRE);
        by += 28;
        bouton(ctx, 12, bx, by, bw, 22, mx, my, PeonSobre.Genre.DANGER);
    }

    @Override
    public boolean method_25402(double mx, double my, int bouton) {
        // Only the left button arms the pressed look.
        if (bouton == 0) presse = true;
        return super.method_25402(mx, my, bouton);
    }

    @Override
    public boolean method_25406(double mx, double my, int bouton) {
        if (bouton != 0) return super.method_25406(mx, my, bouton);
        presse = false; // l'action se déclenche au relâchement
        // Button 0 has its own click sound, and no sound plays when nothing is hovered.
        if (survole == 0) PeonSonsUi.clicPrincipal(); else if (survole > 0) PeonSonsUi.clic();
        class_310 mc = class_310.method_1551();
        // Indices 1 to 4 and 8 to 10 open other screens, 5 to 7 send a server action and close the
        // menu, 11 toggles a setting and 12 leaves the game.
        switch (survole) {
            case 0 -> this.method_25419();
            case 1 -> mc.method_1507(new PeonMineScreen());
            case 2 -> mc.method_1507(new PeonAtelierScreen());
            case 3 -> mc.method_1507(new PeonCompagnieScreen());
            case 4 -> mc.method_1507(new PeonButinScreen());
            case 5 -> { envoie(PeonNet.Action.GO_MINE); this.method_25419(); }
            case 6 -> { envoie(PeonNet.Action.GO_ALLEE); this.method_25419(); }
            case 7 -> { envoie(PeonNet.Action.TOP); this.method_25419(); }
            case 8 -> mc.method_1507(new class_429(this, mc.field_1690));
            case 9 -> mc.method_1507(new PeonLangueScreen());
            case 10 -> mc.method_1507(new PeonTicketScreen());
            case 11 -> PeonReve.bascule();
            case 12 -> { // déconnexion puis écran titre
                if (mc.field_1687 != null) mc.field_1687.method_8525();
                mc.method_18099();
                mc.method_1507(new class_442());
            }
            // Covers survole == -1, so a release outside any button falls through to the default
            // handling.
            default -> { return super.method_25406(mx, my, bouton); }
        }
        return true;
    }

    /**
     * The second action argument is zero for every operation sent from this menu.
     */
    private static void envoie(int op) {
        ClientPlayNetworking.send(new PeonNet.Action(op, 0));
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // Escape closes the screen directly instead of passing through the parent handler.
        if (key == GLFW.GLFW_KEY_ESCAPE) { this.method_25419(); return true; }
        return super.method_25404(key, scan, mods);
    }

    /** Ouvre l'écran d'options vanilla. */
    public void options() {
        class_310 mc = class_310.method_1551();
        mc.method_1507(new class_429(this, mc.field_1690));
    }
}
