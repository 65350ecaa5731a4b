/*
 * Draws a scrollable cutaway of a mine with filled rectangles: a surface strip holding the
 * elevator and warehouse machines, one floor for each open shaft, and a sealed floor for the next
 * shaft when fewer than eight are open. Every pass of method_25394 reads PeonClientState, rebuilds
 * the list of clickable zones and resets the hover targets (the lot button and the shaft whose
 * detail card is shown). The mouse and key handlers act on whatever the last pass recorded. A
 * click sends a PeonNet.Action to the server. Input changes scroll freely, and the next draw pass
 * clamps it to the content height.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonLot;
import gg.solvenor.peon.PeonNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * La mine. Des puits qui descendent dans la profondeur, et une cage qui
 * remonte la matière.
 *
 * Dessinée à la main : parois, sol, puits de descente, treuil qui tourne,
 * dessertes pour chaque étage.
 */
@Environment(EnvType.CLIENT)
public class PeonMineScreen extends class_437 {

    /** Hauteur d'un étage. */
    private static final int H_ETAGE = 62;
    /** Hauteur de la surface, qui porte l'ascenseur. */
    private static final int H_CIEL = 88;
    /** Largeur du puits. */
    private static final int L_PUITS = 26;

    /** Une zone cliquable, repérée par code d'opération. */
    @Environment(EnvType.CLIENT)
    private record Zone(int x, int y, int w, int h, int op, int arg, boolean possible) {}

    /**
     * Click targets registered during the last draw pass, in drawing order; cleared at the start
     * of each pass, so the release handler only sees buttons from the most recent layout.
     */
    private final List<Zone> zones = new ArrayList<>();

    /** Position de défilement, en pixels. */
    private int scroll = 0;
    /** Bornes de la zone défilable, écran compris. */
    private int hautVue, basVue, contenu;

    /**
     * Set while the left button is held; passed to PeonSobre.etat so buttons can show a pressed
     * look.
     */
    private boolean presse = false;

    /** Suit le glissé de la souris pour faire défiler. */
    private boolean glisse = false;
    /**
     * Mouse y at the previous drag event; each drag scrolls by the difference from it and then
     * overwrites it.
     */
    private double dernierY;

    /**
     * Opening the screen sends a TUTO_ECRAN action with argument 1 to the server.
     */
    public PeonMineScreen() {
        super(class_2561.method_43471("peon.coupe.titre"));
        ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.TUTO_ECRAN, 1));
    }

    public boolean method_25421() { return false; }

    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) {}

    /**
     * Rock colour per floor index; any index past the last entry reuses the last colour, so deeper
     * floors never read outside the table.
     */
    private static int roche(int i) {
        int[] p = {0xFF4A4A4A, 0xFF464646, 0xFF414141, 0xFF3C3C3E, 0xFF383840, 0xFF343440, 0xFF30303C, 0xFF2C2C38};
        return p[Math.min(i, p.length - 1)];
    }

    /**
     * Vein colour per floor index, clamped to the last entry like roche, used for rock specks and
     * the cage's load.
     */
    private static int filon(int i) {
        int[] p = {0xFF33333A, 0xFFD98A42, 0xFFD2C6BA, 0xFFE03434, 0xFF4068D8, 0xFFE8BE3E, 0xFF2ACE72, 0xFF3FD8DA};
        return p[Math.min(i, p.length - 1)];
    }

    /**
     * Integer hash of two seeds, masked to a non-negative int so callers can take it modulo a
     * size. The same seeds always give the same value, so stars, cracks and rubble stay put from
     * one draw pass to the next instead of flickering.
     */
    private static int bruit(int seedA, int seedB) {
        int h = seedA * 374761393 + seedB * 668265263;
        h = (h ^ (h >> 13)) * 1274126177;
        return (h ^ (h >> 16)) & 0x7FFFFFFF;
    }

    /**
     * Lays out and draws the whole screen, then the scroll bar. The order matters: state
     * prediction first, then the reset of zones and hover targets, then the fixed header and lot
     * buttons, then the clipped scroll area from top to bottom, and the detail card last so it
     * sits on top.
     */
    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Called before any field of PeonClientState is read in this pass.
        PeonClientState.predict();
        // fiche and survoleLot are reset here and set again only by the elements hovered during
        // this pass.
        zones.clear();
        fiche = -1;
        survoleLot = -1;

        double cps = PeonClientState.cashPerSec();
        // PeonCadre.page returns the y where the body begins; everything below is placed relative
        // to it.
        int corps = PeonCadre.page(ctx, field_22793, field_22789, field_22790,
            class_2561.method_43471("peon.coupe.titre"),
            class_2561.method_43469("peon.coupe.sous", "+" + PeonEconomy.fmt(cps) + "/s"),
            PeonClientState.cash, class_2561.method_43471("peon.coupe.aide"));
        int w = PeonCadre.largeur(field_22789, 340, 620);
        int x = (field_22789 - w) / 2;
        // Panel height leaves 14 + 8 pixels under the body.
        int h = field_22790 - corps - 14 - 8;

        PeonSobre.panneau(ctx, x, corps, w, h);

        // Le réglage du lot pèse toutes les dépenses de la mine d'un coup.
        lots(ctx, x + 4, corps + 4, w - 8, mx, my);

        // Zone défilable : tout ce qui suit s'y dessine puis se rogne.
        hautVue = corps + 20;
        // hautVue starts 20 pixels under the panel top, below the lot buttons (drawn at corps + 4,
        // 12 tall), so those buttons stay outside the scroll view and its clipping.
        basVue = corps + h - 4;
        int ix = x + 4, iw = w - 8;
        int ouverts = 0;
        while (ouverts < 8 && PeonClientState.shafts[ouverts] > 0) ouverts++;
        // The counting loop stops at the first shaft with level 0, so only a leading run of open
        // shafts counts. encore marks room for a sealed floor.
        boolean encore = ouverts < 8;
        // Content height is the surface plus one floor per open shaft, plus a sealed floor or a 20
        // pixel margin. Example: 3 open shafts give 88 + 3·62 + 62 = 336.
        contenu = H_CIEL + ouverts * H_ETAGE + (encore ? H_ETAGE : 20);
        // Largest useful scroll. With 336 of content and a 200 pixel view, max is 136; if
        // everything fits, max is 0.
        int max = Math.max(0, contenu - (basVue - hautVue));
        // Clamps scroll here because the wheel, drag and arrow handlers change it without bounds.
        scroll = Math.max(0, Math.min(max, scroll));

        ctx.method_44379(ix, hautVue, ix + iw, basVue);
        // Content is drawn shifted up by scroll. The elements test their own screen y against
        // hautVue and basVue.
        int y = hautVue - scroll;
        surface(ctx, ix, y, iw, mx, my);
        y += H_CIEL;
        for (int i = 0; i < ouverts; i++) { etage(ctx, ix, y, iw, i, mx, my); y += H_ETAGE; }
        // The sealed floor receives ouverts as the index of the shaft it would open.
        if (encore) etageFerme(ctx, ix, y, iw, ouverts, mx, my);
        ctx.method_44380();

        // Called after method_44380, outside the clipped section, so the card can extend past the
        // scroll view.
        if (fiche >= 0) detail(ctx, fiche, mx, my);

        // Barre de défilement discrète.
        if (max > 0) {
            // Thumb length is view²/content, at least 18. Example: view 200, content 336 gives
            // 200·200/336 = 119.
            int bh = Math.max(18, (basVue - hautVue) * (basVue - hautVue) / contenu);
            // Thumb top moves linearly from hautVue (scroll 0) down to basVue - bh (scroll max).
            // max is positive here, so the division is safe.
            int by = hautVue + (basVue - hautVue - bh) * scroll / max;
            ctx.method_25294(x + w - 6, hautVue, x + w - 4, basVue, 0xFF202020);
            ctx.method_25294(x + w - 6, by, x + w - 4, by + bh, PeonSobre.OR_SOMBRE);
        }
    }

    /** Les trois quantités d'achat : x1, x10, max. */
    private void lots(class_332 ctx, int x, int y, int w, int mx, int my) {
        // Lot modes in button order; 0 stands for the max option and gets a translated label
        // instead of "x0".
        int[] modes = {1, 10, 0};
        int bw = 34;
        int total = modes.length * bw + (modes.length - 1) * 2;
        int bx = x + w - total;
        for (int i = 0; i < modes.length; i++) {
            int cx = bx + i * (bw + 2);
            // The button matching the current lot is drawn as primary.
            boolean choisi = PeonClientState.lot == modes[i];
            // Any state other than REPOS (hovered or pressed) records the mode. The release
            // handler then applies it before looking at any other zone.
            PeonSobre.Etat e = PeonSobre.etat(mx, my, cx, y, bw, 12, presse);
            if (e != PeonSobre.Etat.REPOS) {
                // Réglage appliqué en local et sur le serveur au relâchement.
                survoleLot = modes[i];
            }
            PeonSobre.bouton(ctx, field_22793, cx, y, bw, 12,
                modes[i] == 0 ? class_2561.method_43471("peon.lot.max") : class_2561.method_43470("x" + modes[i]),
                choisi ? PeonSobre.Genre.PRIMAIRE : PeonSobre.Genre.SECONDAIRE, e);
        }
    }

    /**
     * Lot mode under the cursor in the last draw pass, or -1; set only by lots.
     */
    private int survoleLot = -1;

    // -- Par le haut : ciel, ascenseur, treuil
    private void surface(class_332 ctx, int x, int y, int w, int mx, int my) {
        // Three bands of sky and ground, 26, 14 and 26 pixels tall, then the soil strip below.
        ctx.method_25294(x, y, x + w, y + 26, 0xFF0B0D18);
        ctx.method_25294(x, y + 26, x + w, y + 40, 0xFF121524);
        ctx.method_25294(x, y + 40, x + w, y + 66, 0xFF1B1B22);

        // 26 stars at hash-fixed spots inside the 22 pixel top band. Each one steps through a
        // 9-step cycle of 700 ms, offset by its index: the first colour for steps 0–5 and the
        // second for steps 6–8.
        for (int i = 0; i < 26; i++) {
            int sx = x + 4 + (bruit(i, 7) % Math.max(1, w - 8));
            int sy = y + 2 + (bruit(i, 11) % 22);
            long t = (System.currentTimeMillis() / 700 + i) % 9;
            ctx.method_25294(sx, sy, sx + 1, sy + 1, t < 6 ? 0xFF3A3F55 : 0xFF6C7290);
        }

        ctx.method_25294(x, y + 66, x + w, y + 70, 0xFF3A2E22);
        ctx.method_25294(x, y + 70, x + w, y + H_CIEL, 0xFF2A2119);

        // Chevalement du puits, à droite : deux montants, une traverse, une roue qui tourne.
        int px = x + w - L_PUITS - 4;
        ctx.method_25294(px + 4, y + 18, px + 6, y + 66, 0xFF5A4632);
        ctx.method_25294(px + L_PUITS - 6, y + 18, px + L_PUITS - 4, y + 66, 0xFF5A4632);
        ctx.method_25294(px + 4, y + 16, px + L_PUITS - 4, y + 18, 0xFF6B5440);
        int cx = px + L_PUITS / 2, cy = y + 12;
        // rot counts 0–3 in 90 ms steps. The highlight sits top-left for 0–1 and bottom-right for
        // 2–3, so it flips every 180 ms.
        int rot = (int) ((System.currentTimeMillis() / 90) % 4);
        ctx.method_25294(cx - 4, cy - 4, cx + 4, cy + 4, 0xFF2A2A2A);
        ctx.method_25294(cx - 3, cy - 3, cx + 3, cy + 3, PeonSobre.OR_SOMBRE);
        ctx.method_25294(cx - 1, cy - 1, cx + 1, cy + 1, PeonSobre.OR_CLAIR);
        ctx.method_25294(rot < 2 ? cx - 3 : cx + 1, rot < 2 ? cy - 3 : cy + 1,
            rot < 2 ? cx - 1 : cx + 3, rot < 2 ? cy - 1 : cy + 3, PeonSobre.OR_CLAIR);

        // À gauche, l'ascenseur avec sa matière en attente, puis l'entrepôt.
        double buf = PeonClientState.elevatorBuffer;
        double cap = PeonEconomy.elevatorCap(PeonClientState.elevatorLvl);
        // Two equal machine plates share the width left of the headframe, with 4 pixel gaps.
        int cw = (w - L_PUITS - 16) / 2;
        // The elevator plate shows current and next-level speed, and its gauge shows the buffer
        // filled as a share of capacity (0 when capacity is not positive).
        machine(ctx, x + 4, y + 8, cw, mx, my, class_1802.field_23983,
            class_2561.method_43471("peon.coupe.ascenseur"), PeonClientState.elevatorLvl,
            class_2561.method_43470(PeonEconomy.fmt(PeonEconomy.elevatorSpeed(PeonClientState.elevatorLvl)) + "/s"
                + "  \u2192 " + PeonEconomy.fmt(PeonEconomy.elevatorSpeed(PeonClientState.elevatorLvl + 1)) + "/s"),
            cap > 0 ? buf / cap : 0, PeonEconomy.elevatorUpCost(PeonClientState.elevatorLvl),
            PeonNet.Action.UP_ELEVATOR, 0);
        // The warehouse passes part -1, so machine draws no gauge for it.
        machine(ctx, x + 8 + cw, y + 8, cw, mx, my, class_1802.field_8106,
            class_2561.method_43471("peon.coupe.entrepot"), PeonClientState.warehouseLvl,
            class_2561.method_43470(PeonEconomy.fmt(PeonEconomy.warehouseSpeed(PeonClientState.warehouseLvl))
                + "/s  \u2192 " + PeonEconomy.fmt(PeonEconomy.warehouseSpeed(PeonClientState.warehouseLvl + 1)) + "/s"),
            -1, PeonEconomy.warehouseUpCost(PeonClientState.warehouseLvl),
            PeonNet.Action.UP_WAREHOUSE, 0);
        // The jam warning appears once the elevator buffer exceeds 98% of its capacity.
        if (cap > 0 && buf > cap * 0.98) {
            ctx.method_51439(field_22793, class_2561.method_43471("peon.coupe.bouchon"), x + 4, y + 72, PeonSobre.DANGER_SURVOL, false);
        }
    }

    /**
     * Draws a 58 pixel plate with an icon, name, level, rate and upgrade button, and registers the
     * button zone. A level of 0 or less shows the "absent" label and the build wording.
     */
    private void machine(class_332 ctx, int x, int y, int w, int mx, int my,
                          class_1792 icone, class_2561 nom, int niveau,
                          class_2561 debit, double part, double cout, int op, int arg) {
        int h = 58;
        PeonSobre.plaque(ctx, x, y, w, h);
        ctx.method_51427(new class_1799(icone), x + 5, y + 5);
        ctx.method_51439(field_22793, PeonUi.bold(nom), x + 25, y + 5, PeonSobre.CLAIR, false);
        // niveau ≤ 0 is the not-yet-built case; both labels come from translation keys.
        class_2561 lv = niveau <= 0 ? class_2561.method_43471("peon.coupe.absent")
            : class_2561.method_43469("peon.coupe.niveau", niveau);
        ctx.method_51439(field_22793, lv, x + 25, y + 16, PeonSobre.GRIS, false);
        ctx.method_51439(field_22793, debit, x + w - 6 - field_22793.method_27525(debit), y + 16, PeonSobre.OR, false);
        // A negative part skips the gauge. Callers use this for machines that have no stock to
        // show.
        if (part >= 0) PeonSobre.jauge(ctx, x + 5, y + 30, w - 10, 4, part);
        // Affordability is checked against the predicted cash; an unaffordable button draws as
        // INACTIF at rest.
        boolean ok = PeonClientState.cash >= cout;
        int bw = w - 10, bx = x + 5, by = y + h - 5 - 18;
        PeonSobre.Etat e = PeonSobre.etat(mx, my, bx, by, bw, 18, presse);
        PeonSobre.bouton(ctx, field_22793, bx, by, bw, 18,
            class_2561.method_43469(niveau <= 0 ? "peon.coupe.batir" : "peon.coupe.ameliorer", PeonEconomy.fmt(cout)),
            ok ? PeonSobre.Genre.PRIMAIRE : PeonSobre.Genre.INACTIF, ok ? e : PeonSobre.Etat.REPOS);
        // Unlike bouton, this zone does not check the view bounds. Clicks outside the view are
        // filtered in the release handler instead.
        zones.add(new Zone(bx, by, bw, 18, op, arg, ok));
    }

    // -- Un étage : paroi, puits qui le traverse, desserte, machine
    /** Le puits dont on regarde la fiche, au survol. */
    private int fiche = -1;

    /** Un étage ouvert, avec sa fiche et ses boutons. */
    private void etage(class_332 ctx, int x, int y, int w, int i, int mx, int my) {
        // A floor entirely outside the view draws nothing. It still adds three placeholder zones,
        // the same number of zones a visible floor registers through its buttons.
        if (y > basVue || y + H_ETAGE < hautVue) { zonesVides(3); return; }
        int niveau = PeonClientState.shafts[i];

        // gw is the gallery width; the shaft column of L_PUITS pixels sits to its right, past a 4
        // pixel gap.
        int gw = w - L_PUITS - 4, px = x + gw + 4;

        // Paroi.
        ctx.method_25294(x, y, x + gw, y + H_ETAGE, roche(i));
        ctx.method_25294(x, y, x + gw, y + 4, 0xFF1E1E1E);         // plafond
        ctx.method_25294(x, y + H_ETAGE - 8, x + gw, y + H_ETAGE, 0xFF1E1E1E); // sol
        // Traverses du sol.
        for (int k = 0; k < gw; k += 6) {
            ctx.method_25294(x + k, y + H_ETAGE - 8, x + k + 1, y + H_ETAGE - 2, 0xFF2A2119);
        }
        ctx.method_25294(x, y + H_ETAGE - 9, x + gw, y + H_ETAGE - 8, 0xFF5A4632); // rail au sol

        // Fissures et grains.
        for (int k = 0; k < 26; k++) {
            // Speck seeds mix the floor index, so each floor gets its own fixed pattern. About one
            // speck in five takes the floor's vein colour.
            int bx = x + 2 + (bruit(i * 31 + k, 3) % Math.max(1, gw - 6));
            int by = y + 6 + (bruit(i * 17 + k, 5) % 42);
            int taille = 1 + (bruit(k, i) % 2);
            ctx.method_25294(bx, by, bx + taille, by + taille, (bruit(k, i + 9) % 5 == 0) ? filon(i) : 0x30000000);
        }

        // Étais et lanternes.
        for (int k = 24; k < gw - 10; k += 42) {
            ctx.method_25294(x + k, y + 4, x + k + 3, y + H_ETAGE - 9, 0xFF4A3A2A);
            ctx.method_25294(x + k - 6, y + 4, x + k + 9, y + 7, 0xFF5A4632);
            // Une petite lanterne qui scintille en changeant parfois.
            long t = (System.currentTimeMillis() / 160 + k + i * 7) % 12;
            // Each lantern cycles through 12 steps of 160 ms, offset by its x and floor: steps
            // 0–6, 7–9 and 10–11 each use a different colour.
            int feu = t < 7 ? 0xFFE8B14A : t < 10 ? 0xFFF4C75A : 0xFFC98F2E;
            ctx.method_25294(x + k + 4, y + 9, x + k + 7, y + 13, feu);
            ctx.method_25294(x + k + 5, y + 8, x + k + 6, y + 9, 0xFF7A6040);
            ctx.method_25294(x + k + 2, y + 8, x + k + 9, y + 15, 417902922);
        }

        // Mineurs au travail : un par vingt-cinq niveaux, trois au plus.
        int n = Math.min(3, 1 + niveau / 25);
        for (int k = 0; k < n; k++) {
            // Each miner's clock is shifted 1.7 s per miner and 0.9 s per floor, so they don't
            // move in step.
            long ms = System.currentTimeMillis() + k * 1700L + i * 900L;
            double phase = (ms % 6000) / 6000.0;
            // u rises from 0 to 1 over the first half of the 6 s cycle and falls back, so the
            // miner walks across gw - 40 pixels and returns. The digging test that follows is true
            // when phase is within 0.12 of the wrap, where u is near 0: the miner digs at the left
            // end for about 1.44 s per cycle.
            double u = phase < 0.5 ? phase * 2 : (1 - phase) * 2;
            int mxx = x + 14 + (int) (u * (gw - 40));
            // Aux deux bouts du trajet, le mineur creuse.
            boolean creuse = phase < 0.12 || phase > 0.88;
            int sol = y + H_ETAGE - 9;
            mineur(ctx, mxx, sol, PeonClientState.pickTier[i], creuse, ms);
        }

        // Puits central et cage de l'ascenseur.
        puits(ctx, px, y, L_PUITS, i);

        // Fiche de l'étage, à gauche.
        int pw = 116, pxp = x + 6, pyp = y + 8;
        PeonSobre.plaque(ctx, pxp, pyp, pw, 34);
        class_2561 titre = PeonUi.bold(class_2561.method_43469("peon.coupe.puits", i + 1));
        ctx.method_51439(field_22793, titre, pxp + 5, pyp + 4, i == 0 ? PeonSobre.OR : PeonSobre.CLAIR, false);
        class_2561 nv = class_2561.method_43469("peon.coupe.niveau", niveau);
        ctx.method_51439(field_22793, nv, pxp + pw - 5 - field_22793.method_27525(nv), pyp + 4, PeonSobre.GRIS, false);

        double ore = PeonClientState.shaftOre[i];
        // Chest capacity scales with both the prestige and pickaxe multipliers; detail computes
        // the same product for its text.
        double cap = PeonEconomy.shaftCap(i, niveau)
            * PeonEconomy.prestigeMult(PeonClientState.prestige)
            * PeonEconomy.pickMult(PeonClientState.pickTier[i]);
        // Production du puits, prestige compris.
        class_2561 prod = class_2561.method_43470("+"
            + PeonEconomy.fmt(PeonEconomy.fullProd(i, niveau, PeonClientState.pickTier[i],
                    PeonClientState.speedLvl[i]) * PeonEconomy.prestigeMult(PeonClientState.prestige)) + "/s");
        // The production shown already includes the prestige multiplier.
        ctx.method_51439(field_22793, prod, pxp + 5, pyp + 15, PeonSobre.OR, false);

        // Coffre du puits, en rouge quand il est presque plein.
        class_2561 sac = class_2561.method_43470(PeonEconomy.fmt(ore));
        // The chest amount turns to the danger colour above 98% of capacity, the same threshold
        // used for the elevator.
        ctx.method_51439(field_22793, sac, pxp + pw - 5 - field_22793.method_27525(sac), pyp + 15,
            cap > 0 && ore > cap * 0.98 ? PeonSobre.DANGER_SURVOL : PeonSobre.CLAIR, false);
        PeonSobre.jauge(ctx, pxp + 5, pyp + 26, pw - 10, 4, cap > 0 ? ore / cap : 0);

        // Équipe : un mineur apparaît tous les vingt-cinq niveaux.
        int nMineurs = Math.min(3, 1 + niveau / 25);
        // Levels 0–24 give 1 miner, 25–49 give 2 and 50 or more give 3, matching the animation
        // count. Below the cap the label also shows the level where the current count is reached:
        // 25·n, for example 50 at level 30.
        class_2561 eq = nMineurs >= 3
            ? class_2561.method_43469("peon.coupe.equipe_max", nMineurs)
            : class_2561.method_43469("peon.coupe.equipe", nMineurs, 25 * nMineurs);
        // Push, translate, scale and pop keep the 0.8 scale from leaking into later drawing.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(pxp + pw + 8, pyp + 42, 0);
        ctx.method_51448().method_22905(0.8f, 0.8f, 1f);
        ctx.method_51439(field_22793, eq, 0, 0, PeonSobre.TEXTE_ETEINT, false);
        ctx.method_51448().method_22909();

        // Survol : le détail du puits s'affiche.
        if (mx >= pxp && mx < pxp + pw && my >= pyp && my < pyp + 34 && my >= hautVue && my < basVue) {
            // The hover must also fall inside the view, so a plate scrolled out under the clip
            // can't open the card.
            fiche = i;
        }

        if (i == 0) {
            // Mention du premier puits, écrite sous la fiche.
            class_2561 tien = class_2561.method_43471("peon.coupe.tien");
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(pxp + 1, pyp + 36, 0);
            ctx.method_51448().method_22905(0.8f, 0.8f, 1f);
            ctx.method_51439(field_22793, tien, 0, 0, PeonSobre.OR_SOMBRE, false);
            ctx.method_51448().method_22909();
        }

        // Trois boutons, la quantité réglée en haut de l'écran.
        int ax = pxp + pw + 8, ay = pyp + 2;
        double cu = PeonEconomy.shaftUpCost(i, niveau);
        // PeonLot.total and compte get the lot mode, the cash and the cost of the k-th level above
        // the current one; their results give the lot label and price.
        double cuLot = PeonLot.total(PeonClientState.lot, PeonClientState.cash, k -> PeonEconomy.shaftUpCost(i, niveau + k));
        int nLot = PeonLot.compte(PeonClientState.lot, PeonClientState.cash, k -> PeonEconomy.shaftUpCost(i, niveau + k));
        // The lot total replaces the single-level cost only for lot modes other than 1 when more
        // than one level fits. Otherwise the button prices one level.
        if (PeonClientState.lot != 1 && nLot > 1) cu = cuLot;
        class_2561 libelle = PeonClientState.lot == 1 || nLot <= 1
            ? class_2561.method_43469("peon.coupe.creuser", PeonEconomy.fmt(cu))
            : class_2561.method_43469("peon.coupe.creuser_lot", nLot, PeonEconomy.fmt(cu));
        // A non-null result from PeonUi.attente for this cost replaces the whole label.
        class_2561 delai = PeonUi.attente(cu);
        if (delai != null) libelle = delai;
        // Le gain de production de l'achat, affiché à côté.
        double avant = PeonEconomy.fullProd(i, niveau, PeonClientState.pickTier[i], PeonClientState.speedLvl[i]);
        // The gain uses at least one level, so when no level is affordable it still previews the
        // next one.
        double apres = PeonEconomy.fullProd(i, niveau + Math.max(1, nLot), PeonClientState.pickTier[i], PeonClientState.speedLvl[i]);
        double presti = PeonEconomy.prestigeMult(PeonClientState.prestige);
        class_2561 gain = class_2561.method_43470("+" + PeonEconomy.fmt((apres - avant) * presti) + "/s");
        // The button is at least 112 pixels, or the label plus 16, but never wider than the room
        // left before the gallery edge.
        int bw = Math.min(Math.max(112, field_22793.method_27525(libelle) + 16), x + gw - 8 - ax);
        bouton(ctx, ax, ay, bw, 18, mx, my, libelle, cu, PeonNet.Action.UP_SHAFT, i, PeonSobre.Genre.PRIMAIRE);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(ax + bw + 5, ay + 6, 0);
        ctx.method_51448().method_22905(0.8f, 0.8f, 1f);
        ctx.method_51439(field_22793, gain, 0, 0, 0xFF6FCB7F, false);
        ctx.method_51448().method_22909();

        int pt = PeonClientState.pickTier[i];
        double cp = PeonEconomy.pickCost(i, pt);
        // At the top pickaxe tier the button gets cost -1, which bouton treats as never
        // affordable.
        boolean piocheMax = pt >= PeonEconomy.MAX_PICK;
        bouton(ctx, ax, ay + 18 + 4, (bw - 4) / 2, 18, mx, my,
            piocheMax ? class_2561.method_43471("peon.coupe.max")
                : class_2561.method_43470("\u26cf " + PeonEconomy.fmt(cp)),
            piocheMax ? -1 : cp, PeonNet.Action.UP_PICK, i, PeonSobre.Genre.SECONDAIRE);
        // The speed button has no upper-tier check; it always shows the next speed cost.
        double cs = PeonEconomy.speedCost(i, PeonClientState.speedLvl[i]);
        bouton(ctx, ax + (bw - 4) / 2 + 4, ay + 18 + 4, (bw - 4) / 2, 18, mx, my,
            class_2561.method_43470("\u26a1 " + PeonEconomy.fmt(cs)),
            cs, PeonNet.Action.UP_SPEED, i, PeonSobre.Genre.SECONDAIRE);
    }

    /** Fiche technique d'un puits, déroulée à hauteur de la souris. */
    private void detail(class_332 ctx, int i, int mx, int my) {
        int niveau = PeonClientState.shafts[i];
        int pick = PeonClientState.pickTier[i], vitesse = PeonClientState.speedLvl[i];
        double presti = PeonEconomy.prestigeMult(PeonClientState.prestige);
        double total = PeonEconomy.fullProd(i, niveau, pick, vitesse) * presti;

        List<class_2561> lignes = new ArrayList<>();
        lignes.add(class_2561.method_43469("peon.fiche.socle", PeonEconomy.fmt(PeonEconomy.shaftBase(i))));
        lignes.add(class_2561.method_43469("peon.fiche.niveau", niveau));
        // Palier : multiplicateur doublé à chaque tranche de dix niveaux.
        int palier = niveau / 10;
        // Tier doubling: tier = level / 10, and the multiplier is 2^tier. Example: level 23 gives
        // tier 2, shown as ×4, with the next tier at level 30.
        lignes.add(class_2561.method_43469("peon.fiche.palier", "\u00d7" + (long) Math.pow(2.0, palier), (palier + 1) * 10));
        lignes.add(class_2561.method_43469("peon.fiche.pioche", String.format(Locale.ROOT, "\u00d7%.2f", PeonEconomy.pickMult(pick)), pick));
        lignes.add(class_2561.method_43469("peon.fiche.cadence", String.format(Locale.ROOT, "\u00d7%.2f", PeonEconomy.speedMult(vitesse)), vitesse));
        if (PeonClientState.prestige > 0) {
            lignes.add(class_2561.method_43469("peon.fiche.prestige", String.format(Locale.ROOT, "\u00d7%.1f", presti)));
        }
        double ore = PeonClientState.shaftOre[i];
        double cap = PeonEconomy.shaftCap(i, niveau) * presti * PeonEconomy.pickMult(pick);

        int l = 168;
        // Card width starts at 168 and grows to fit the widest line at the 0.85 scale, plus 16.
        for (class_2561 t : lignes) l = Math.max(l, (int) (field_22793.method_27525(t) * 0.85f) + 16);
        // Height is a 26 pixel header, 10 per line, and 26 for the total and chest lines.
        int h = 26 + lignes.size() * 10 + 26;
        // The card sits 10 pixels right of and above the cursor, pushed back so it keeps 6 pixels
        // from the right and bottom screen edges.
        int fx = Math.min(mx + 10, field_22789 - l - 6), fy = Math.min(my - 10, field_22790 - h - 6);

        PeonKit.carte(ctx, fx, fy, l, h);
        ctx.method_51439(field_22793, PeonUi.bold(class_2561.method_43469("peon.coupe.puits", i + 1)), fx + 8, fy + 7, PeonSobre.OR, false);

        int ly = fy + 22;
        for (class_2561 t : lignes) {
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(fx + 8, ly, 0);
            ctx.method_51448().method_22905(0.85f, 0.85f, 1f);
            ctx.method_51439(field_22793, t, 0, 0, PeonSobre.TEXTE_ETEINT, false);
            ctx.method_51448().method_22909();
            ly += 10;
        }
        ctx.method_25294(fx + 8, ly + 1, fx + l - 8, ly + 2, PeonSobre.OR_SOMBRE);
        ctx.method_51439(field_22793, PeonUi.bold(class_2561.method_43469("peon.fiche.total", "+" + PeonEconomy.fmt(total) + "/s")), fx + 8, ly + 6, PeonSobre.OR_CLAIR, false);
        class_2561 coffre = class_2561.method_43469("peon.fiche.coffre", PeonEconomy.fmt(ore), PeonEconomy.fmt(cap));
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(fx + 8, ly + 17, 0);
        ctx.method_51448().method_22905(0.8f, 0.8f, 1f);
        ctx.method_51439(field_22793, coffre, 0, 0, PeonSobre.GRIS, false);
        ctx.method_51448().method_22909();
    }

    /**
     * Draws the shaft slice for floor i, with wall, rungs every 7 pixels and two cables, and the
     * part of the cage that falls inside this floor.
     */
    private void puits(class_332 ctx, int x, int y, int w, int i) {
        ctx.method_25294(x, y, x + w, y + H_ETAGE, 0xFF101014);
        ctx.method_25294(x, y, x + 2, y + H_ETAGE, 0xFF2A2A2A);
        ctx.method_25294(x + w - 2, y, x + w, y + H_ETAGE, 0xFF2A2A2A);
        for (int k = 0; k < H_ETAGE; k += 7) {
            ctx.method_25294(x + 3, y + k, x + w - 3, y + k + 1, 0xFF23231F);
        }
        // Deux câbles verticaux.
        ctx.method_25294(x + w / 2 - 5, y, x + w / 2 - 4, y + H_ETAGE, 0xFF3A3A3A);
        ctx.method_25294(x + w / 2 + 4, y, x + w / 2 + 5, y + H_ETAGE, 0xFF3A3A3A);

        // Cage de l'ascenseur : elle parcourt tout le puits, aller et retour.
        int ouverts = 0;
        while (ouverts < 8 && PeonClientState.shafts[ouverts] > 0) ouverts++;
        // One trip through the open shafts lasts 4 s plus 1.2 s per floor. With 3 floors that is
        // 7.6 s down and 7.6 s back.
        double duree = 4000 + ouverts * 1200.0;
        // ph runs from 0 to 2 over a round trip; u folds it into 0→1→0.
        double ph = (System.currentTimeMillis() % (long) (duree * 2)) / duree;
        double u = ph < 1 ? ph : 2 - ph;
        int total = ouverts * H_ETAGE;
        // The cage's top travels from 0 to the total depth minus its own 18 pixel height, so it
        // never passes the last floor's bottom.
        int cageY = (int) (u * (total - 18));
        // local is the cage's top relative to this floor. Any floor it overlaps (from -18 to 62)
        // draws its share, so a cage straddling two floors appears in both.
        int local = cageY - i * H_ETAGE;
        if (local >= -18 && local <= H_ETAGE) {
            int cy = y + local;
            int cw = w - 8, cx = x + 4;
            ctx.method_25294(cx, cy, cx + cw, cy + 18, 0xFF000000);
            ctx.method_25294(cx + 1, cy + 1, cx + cw - 1, cy + 17, 0xFF3A2E22);
            // Son chargement en matière.
            double cap = PeonEconomy.elevatorCap(PeonClientState.elevatorLvl);
            double part = cap > 0 ? Math.min(1, PeonClientState.elevatorBuffer / cap) : 0;
            // Load height is the buffer share of 13 pixels, capped at full. Example: half full
            // gives 6 pixels.
            int fh = (int) (part * 13);
            if (fh > 0) ctx.method_25294(cx + 2, cy + 15 - fh, cx + cw - 2, cy + 15, filon(i));
            ctx.method_25294(cx, cy + 17, cx + cw, cy + 18, PeonSobre.OR_SOMBRE);
        }
    }

    /** L'étage à creuser, encore scellé. */
    private void etageFerme(class_332 ctx, int x, int y, int w, int n, int mx, int my) {
        // Only the below-view case is skipped. It adds one placeholder zone to stand for the open
        // button.
        if (y > basVue) { zonesVides(1); return; }
        ctx.method_25294(x, y, x + w, y + H_ETAGE, 0xFF20201E);
        for (int k = 0; k < 90; k++) {
            // Rubble seeded with n, so each sealed floor index has its own fixed pattern.
            int bx = x + (bruit(k, n) % Math.max(1, w - 2));
            int by = y + (bruit(k, n + 5) % (H_ETAGE - 2));
            ctx.method_25294(bx, by, bx + 2, by + 2, (bruit(k, n + 3) % 3 == 0) ? 0xFF2A2A26 : 0xFF191917);
        }
        ctx.method_25294(x, y, x + w, y + 2, 0xFF000000);
        class_2561 t = PeonUi.bold(class_2561.method_43471("peon.coupe.scelle"));
        ctx.method_51439(field_22793, t, x + (w - field_22793.method_27525(t)) / 2, y + 12, PeonSobre.GRIS, false);
        // The price to open shaft n, where n is the number of shafts already open.
        double c = PeonEconomy.newShaftCost(n);
        int bw = 190, bx = x + (w - bw) / 2, by = y + 28;
        bouton(ctx, bx, by, bw, 22, mx, my, class_2561.method_43469("peon.coupe.ouvrir", PeonEconomy.fmt(c)), c,
            PeonNet.Action.NEW_SHAFT, 0, PeonSobre.Genre.PRIMAIRE);
    }

    /**
     * Draws an 8 pixel miner standing on the floor line sol. The pickaxe head colour follows the
     * tier, clamped to the last of six colours.
     */
    private void mineur(class_332 ctx, int x, int sol, int pioche, boolean creuse, long ms) {
        int[] fers = {0xFF6B5033, 0xFF9A9A9A, 0xFFD8D8D8, 0xFFE8C14A, 0xFF7BE3E0, 0xFFC0B0D0};
        int fer = fers[Math.min(pioche, fers.length - 1)];
        int y = sol - 11;

        // The back leg switches colour every 220 ms to suggest walking.
        boolean pas = (ms / 220) % 2 == 0;
        ctx.method_25294(x + 1, y + 8, x + 3, y + 11, 0xFF2E3A52);
        ctx.method_25294(x + 4, y + 8, x + 6, y + 11, pas ? 0xFF2E3A52 : 0xFF25304A);
        ctx.method_25294(x + 1, y + 4, x + 6, y + 9, 0xFF4A6A9A);
        ctx.method_25294(x + 1, y + 4, x + 6, y + 5, 0xFF5C7FB4);
        ctx.method_25294(x + 2, y, x + 6, y + 4, 0xFFC9A07A);
        ctx.method_25294(x + 1, y - 1, x + 7, y + 1, 0xFFD9A12A);
        ctx.method_25294(x + 6, y + 1, x + 7, y + 2, 0xFFF4C75A);

        // While digging, the pickaxe is drawn raised above the head; otherwise it is held at the
        // side.
        if (creuse) {
            ctx.method_25294(x + 6, y - 3, x + 8, y + 2, 0xFF6B5033);
            ctx.method_25294(x + 5, y - 4, x + 10, y - 3, fer);
        } else {
            ctx.method_25294(x + 6, y + 2, x + 8, y + 7, 0xFF6B5033);
            ctx.method_25294(x + 7, y + 1, x + 10, y + 2, fer);
        }
    }

    /**
     * Draws a button and registers its zone. It is clickable only when affordable and inside the
     * view.
     */
    private void bouton(class_332 ctx, int x, int y, int w, int h, int mx, int my,
                         class_2561 libelle, double cout, int op, int arg, PeonSobre.Genre genre) {
        // A negative cost marks a button that can never be bought.
        boolean ok = cout >= 0 && PeonClientState.cash >= cout;
        PeonSobre.Etat e = PeonSobre.etat(mx, my, x, y, w, h, presse);
        // Allows the button to overhang either edge of the view by up to its own height and still
        // count as visible.
        boolean dedans = y >= hautVue - h && y + h <= basVue + h;
        PeonSobre.bouton(ctx, field_22793, x, y, w, h, libelle,
            ok ? genre : PeonSobre.Genre.INACTIF, ok && dedans ? e : PeonSobre.Etat.REPOS);
        // The zone keeps op and arg (shaft index or 0) for the action sent on release.
        zones.add(new Zone(x, y, w, h, op, arg, ok && dedans));
    }

    /**
     * Placeholder zones with zero width and op -1; the release handler skips them.
     */
    private void zonesVides(int n) {
        for (int i = 0; i < n; i++) zones.add(new Zone(0, 0, 0, 0, -1, 0, false));
    }

    // -- Saisie : clic, glissé de défilement, molette

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Left press arms both the pressed look and drag scrolling, starting from this y.
        if (button == 0) { presse = true; glisse = true; dernierY = my; }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        // Dragging down lowers scroll, so the content follows the mouse.
        if (glisse && button == 0) { scroll -= (int) (my - dernierY); dernierY = my; return true; }
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // Only the left button releases presse and glisse; other buttons pass straight through.
        if (button != 0) return super.method_25406(mx, my, button);
        presse = false;
        glisse = false;

        // Un bouton de lot survolé prend le clic.
        if (survoleLot >= 0) {
            // The lot mode is applied locally at once and sent to the server. It is checked before
            // the view-bounds test because the lot buttons sit above hautVue.
            PeonSonsUi.clic();
            ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.LOT, survoleLot));
            PeonClientState.lot = survoleLot;
            return true;
        }

        // Releases outside the scroll view never hit a zone, including machine zones that skip
        // this test when registered.
        if (my < hautVue || my > basVue) return super.method_25406(mx, my, button);
        for (Zone z : zones) {
            // Placeholders from off-screen floors are ignored.
            if (z.w() == 0 || z.op() < 0) continue;
            if (mx >= z.x() && mx < z.x() + z.w() && my >= z.y() && my < z.y() + z.h()) {
                // The first zone hit wins. An unaffordable or hidden zone plays the inactive sound
                // and still consumes the click, so nothing behind it reacts.
                if (!z.possible()) { PeonSonsUi.inactif(); return true; }
                PeonSonsUi.clicPrincipal();
                ClientPlayNetworking.send(new PeonNet.Action(z.op(), z.arg()));
                return true;
            }
        }
        return super.method_25406(mx, my, button);
    }

    public boolean method_25401(double mx, double my, double dx, double dy) {
        // Each wheel notch scrolls 22 pixels; upward (positive dy) lowers scroll. Clamping happens
        // at the next draw.
        scroll -= (int) (dy * 22);
        return true;
    }

    @Override
    public boolean method_25404(int code, int scan, int mods) {
        // Escape, or the key that opens this screen, closes it through method_25419. The arrow
        // keys scroll 22 pixels, like one wheel notch.
        if (code == GLFW.GLFW_KEY_ESCAPE || PeonClient.toucheCoupe.method_1417(code, scan)) { method_25419(); return true; }
        if (code == GLFW.GLFW_KEY_DOWN) { scroll += 22; return true; } // bas
        if (code == GLFW.GLFW_KEY_UP) { scroll -= 22; return true; } // haut
        return super.method_25404(code, scan, mods);
    }
}
