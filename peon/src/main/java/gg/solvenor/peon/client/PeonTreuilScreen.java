/*
 * Draws the control panel for a mine's winch and lift, and turns clicks on it into network
 * actions. Each frame, method_25394 refreshes the predicted client state and fills the background.
 * It then lays out a header, the collection column, three stat cards, the upgrade panel, the mode
 * buttons and an action row, and each of these helpers writes the index of the control under the
 * cursor into survole. The press handler only records presse. The release handler reads the
 * survole left by the last drawn frame and sends the matching PeonNet.Action. The figures come
 * from PeonState.Mine copies built from PeonClientState, one at the current elevator level and one
 * at the next.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonAscenseur;
import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonMineBuilder;
import gg.solvenor.peon.PeonNet;
import gg.solvenor.peon.PeonSquelette;
import gg.solvenor.peon.PeonState;
import gg.solvenor.peon.PeonTreuil;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7833;
import org.lwjgl.glfw.GLFW;

/**
 * Le poste de contrôle du treuil : on y choisit le mode, on améliore l'ascenseur,
 * on lance le collier et l'on redescend au fond.
 */
@Environment(EnvType.CLIENT)
public class PeonTreuilScreen extends class_437 {

    /**
     * True between a button 0 press and its release; it is passed with the cursor position to
     * every PeonSobre.etat call while drawing.
     */
    private boolean presse = false;
    /** -1 aucun, 0-2 modes, 3 collier, 4 ascenseur, 5 descendre. */
    private int survole = -1;
    private static final int M = 8;

    /**
     * The title uses the same translation key that the header draws in large bold text.
     */
    public PeonTreuilScreen() {
        super(class_2561.method_43471("peon.treuil.titre"));
    }

    @Override public boolean method_25421() { return false; }
    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) { }

    /* ---------- texte mis à l'échelle ---------- */

    /** Texte à une échelle quelconque ; à l'échelle 1, dessiné directement. */
    private void texte(class_332 ctx, class_2561 t, float x, float y, int couleur,
            float ech, boolean gras) {
        class_2561 tt = gras ? PeonUi.bold(t) : t;
        // At scale 1 the text is drawn straight at truncated integer coordinates, and no matrix
        // push is needed.
        if (ech == 1f) {
            ctx.method_51439(field_22793, tt, (int) x, (int) y, couleur, false);
            return;
        }
        // The push must be matched by the pop below, or every later draw inherits the translate
        // and scale. Drawing at 0,0 after the translate keeps the scaled text's top-left corner at
        // x,y.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0f);
        ctx.method_51448().method_22905(ech, ech, 1f);
        ctx.method_51439(field_22793, tt, 0, 0, couleur, false);
        ctx.method_51448().method_22909();
    }

    /**
     * Measures the same bold or plain text that texte would draw, multiplied by the scale, so
     * alignment matches what is rendered.
     */
    private float largeur(class_2561 t, float ech, boolean gras) {
        return field_22793.method_27525(gras ? PeonUi.bold(t) : t) * ech;
    }

    private void texteDroite(class_332 ctx, class_2561 t, float xd, float y,
            int couleur, float ech, boolean gras) {
        // xd is the right edge: text 40 pixels wide at scale 0.7 measures 28, so with xd at 300 it
        // starts at 272.
        texte(ctx, t, xd - largeur(t, ech, gras), y, couleur, ech, gras);
    }

    private void texteCentre(class_332 ctx, class_2561 t, float cx, float y,
            int couleur, float ech, boolean gras) {
        // cx is the centre: half the scaled width is subtracted from it.
        texte(ctx, t, cx - largeur(t, ech, gras) / 2f, y, couleur, ech, gras);
    }

    /** Une machine comme elle serait au niveau voulu, le reste repris de l'état réel. */
    private static PeonState.Mine etatMine(int niveau) {
        // Only elevatorLvl comes from the argument; every other field is read from
        // PeonClientState. This lets the current and next levels be computed by the same
        // PeonTreuil formulas.
        PeonState.Mine m = new PeonState.Mine();
        m.elevatorLvl = niveau;
        m.warehouseLvl = PeonClientState.warehouseLvl;
        m.treuilMode = PeonClientState.treuilMode;
        m.effortFin = PeonClientState.effortFin;
        m.atelier = PeonClientState.atelier;
        // Copies only as many shaft entries as both arrays hold, so a length mismatch does not
        // throw; any entries beyond that keep the values of a new Mine.
        System.arraycopy(PeonClientState.shafts, 0, m.shafts, 0,
                Math.min(m.shafts.length, PeonClientState.shafts.length));
        return m;
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Runs before anything below reads PeonClientState, so every figure on this frame uses the
        // same predicted values.
        PeonClientState.predict();
        // Cleared on every frame, so a release over empty space sends nothing; when controls
        // overlap, the last one drawn under the cursor wins.
        survole = -1;
        int w = field_22789, h = field_22790;
        ctx.method_25294(0, 0, w, h, PeonSobre.FOND);

        // m feeds the current figures, and m2, one level higher, feeds the right-hand side of each
        // upgrade comparison.
        PeonState.Mine m = etatMine(PeonClientState.elevatorLvl);
        PeonState.Mine m2 = etatMine(PeonClientState.elevatorLvl + 1);

        /* ---------- bandeau : machine et trésorerie ---------- */
        int tw = (int) (w * 0.55);
        int th = 30;
        PeonSobre.plaque(ctx, 8, 8, tw, th);
        texte(ctx, class_2561.method_43471("peon.treuil.titre"), 18, 12, 0xFFFFEDBD, 1.7f, true);
        texte(ctx, class_2561.method_43471("peon.treuil.machine"), 19, 29, 0xFFB7A7C8, 0.7f, true);

        int sw = 104;
        PeonKit.carte(ctx, "brun", w - 8 - sw, 8, sw, th);
        texte(ctx, class_2561.method_43471("peon.treuil.solde"), w - 8 - sw + 8, 12,
                0xFFB7A7C8, 0.7f, true);
        texte(ctx, class_2561.method_43470(PeonEconomy.fmt(PeonClientState.cash)),
                w - 8 - sw + 8, 21, 0xFFF7BD57, 1.4f, true);
        texteDroite(ctx, class_2561.method_43471("peon.treuil.or"), w - 8 - 8, 26,
                0xFFB7A7C8, 0.7f, true);

        // The content starts below the header: 8 margin, plus the 30-pixel header, plus an 8 gap,
        // which gives 46.
        int y0 = 8 + th + 8;
        int bas = h - 8 - 12; // le bas des cadres, au-dessus de la ligne d'aide
        // The left column is 24 % of the width but never narrower than 104 pixels; at a width of
        // 640 it is 153.
        int lw = Math.max(104, (int) (w * 0.24));

        /* ---------- gauche : la collecte — la tournée, l'ordre, la charge ---------- */
        collecte(ctx, 8, y0, lw, bas - y0, m, mx, my);

        /* ---------- centre : les trois chiffres, puis l'amélioration en grand ---------- */
        int rx = 8 + lw + 8;
        int rw = w - 8 - rx;

        /* Cartes plus basses sur un petit écran. */
        int hc = h < 300 ? 40 : 52;
        cartes(ctx, rx, y0, rw, hc, m);

        /* Moins de hauteur pour les gestes sur un petit écran. */
        int hGestes = h < 300 ? 24 : 30;
        // For h = 360: bas is 340, hGestes is 30 and hc is 52, so py is 106 and ph is 340 - 30 - 8
        // - 106 = 196.
        int py = y0 + hc + 8;
        int ph = bas - hGestes - 8 - py;
        amelioration(ctx, rx, py, rw, ph, m, m2);
        // Placed at the bottom of the upgrade panel. When ph is at least 110, the buttons are 18
        // high and start 40 above the panel's bottom, which leaves room for descriptions;
        // otherwise they are 16 high at 26 above, with no descriptions.
        reglages(ctx, rx + 10, py + ph - (ph >= 110 ? 40 : 26), rw - 20, ph >= 110 ? 18 : 16,
                ph >= 110, mx, my);
        gestes(ctx, rx, bas - hGestes, rw, hGestes, mx, my);

        texte(ctx, class_2561.method_43471("peon.cadre.fermer"), 8, h - 11, 0xFFB7A7C8, 0.8f, true);
        texteDroite(ctx, class_2561.method_43470("PEON"), w - 8, h - 11, 0xFFB7A7C8, 0.8f, true);
    }

    /* ---------- la tournée : un montage de la mine, étage par étage ---------- */

    private void collecte(class_332 ctx, int x, int y, int w, int h, PeonState.Mine m,
            int mx, int my) {
        // The collection column runs top to bottom: the title, the level list, the cage gauge, the
        // next stop, then the descend button.
        PeonSobre.plaque(ctx, x, y, w, h);
        texte(ctx, class_2561.method_43471("peon.treuil.collecte"), x + 10, y + 11,
                0xFFFFEDBD, 1.3f, true);
        texte(ctx, class_2561.method_43471("peon.treuil.tournee"), x + 11, y + 24,
                0xFFB7A7C8, 0.7f, true);

        /* Les puits vraiment ouverts, et l'étage où se tient le joueur. */
        int ouverts = 0;
        while (ouverts < 8 && PeonClientState.shafts[ouverts] > 0) ouverts++;
        // ouverts counts leading shafts with a positive value, up to 8, and stops at the first
        // zero; the surface adds one row.
        int n = ouverts + 1; // la surface, puis les étages

        // Stays -1 when there is no player, when minePos is 0, or when the player's height
        // relative to the mine is more than one block from every open gallery. If several
        // galleries match, the last one wins.
        int courant = -1;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && PeonClientState.minePos != 0L) {
            class_2338 o = class_2338.method_10092(PeonClientState.minePos);
            int relY = mc.field_1724.method_24515().method_10264() - o.method_10264();
            for (int i = 0; i < ouverts; i++)
                if (Math.abs(relY - PeonMineBuilder.galleryY(i)) <= 1) courant = i;
        }

        /* Le montage : l'axe du puits, un losange par étage, le prochain arrêt souligné. */
        int hautListe = y + 38;
        // Keeps room at the bottom for the cage gauge, the next stop and the descend button.
        int basListe = y + h - 30 - 24 - 8 - 30;
        // The row height is clamped to 16 to 28: with 180 pixels free and n = 4, 45 is cut to 28.
        int rangee = Math.max(16, Math.min(28, (basListe - hautListe) / Math.max(1, n)));
        int railX = x + 18;
        // A dark 2-pixel rail sits under a light 1-pixel line. Both end half a row short of the
        // last row's end, which is the middle of the last row.
        ctx.method_25294(railX - 1, hautListe, railX + 1, hautListe + rangee * n - rangee / 2, 0xFF171413);
        ctx.method_25294(railX, hautListe, railX + 1, hautListe + rangee * n - rangee / 2, 0xFFB7A7C8);

        for (int k = 0; k < n; k++) {
            int ry = hautListe + k * rangee;
            // The surface row is active when the player stands on no open level; otherwise the row
            // for gallery courant, which is row courant + 1, is active.
            boolean actif = (k == 0 && courant < 0) || (k > 0 && courant == k - 1);
            if (actif) PeonKit.carte(ctx, "corail", x + 6, ry - 3, w - 12, rangee - 2);
            PeonCadre.losange(ctx, railX - 2, ry + rangee / 2 - 5,
                    actif ? 0xFFF7BD57 : 0xFF9A8FB0);
            // Row k above 0 stands for shaft k - 1, labelled with a two-digit number (row 3 reads
            // 03), and its subtitle is that shaft's production per second.
            class_2561 nom = k == 0 ? class_2561.method_43471("peon.treuil.surface")
                    : class_2561.method_43469("peon.treuil.etage", String.format("%02d", k));
            class_2561 sous = k == 0 ? class_2561.method_43471("peon.treuil.decharge")
                    : class_2561.method_43470(PeonEconomy.fmt(
                            PeonEconomy.shaftProd(k - 1, PeonClientState.shafts[k - 1])) + " / s");
            // Rows under 22 pixels use smaller text and a tighter subtitle offset.
            texte(ctx, nom, railX + 10, ry, 0xFFFFEDBD, rangee >= 22 ? 1f : 0.85f, true);
            texte(ctx, sous, railX + 10, ry + (rangee >= 22 ? 10 : 8),
                    actif ? 0xFFFFEDBD : 0xFFB7A7C8, 0.7f, false);
        }

        /* La charge : la cage qui se remplit. */
        double cap = PeonTreuil.cap(m);
        int cy = y + h - 30 - 22 - 30;
        texte(ctx, class_2561.method_43471("peon.treuil.cage"), x + 8, cy, 0xFFB7A7C8, 0.7f, true);
        class_2561 plein = class_2561.method_43470(
                PeonEconomy.fmt(PeonClientState.elevatorBuffer) + " / " + PeonEconomy.fmt(cap));
        texteDroite(ctx, plein, x + w - 8, cy, 0xFFFFEDBD, 0.7f, true);
        // The fill is buffer divided by capacity, and 0 when the capacity is not positive, which
        // avoids dividing by zero.
        PeonSobre.jauge(ctx, x + 8, cy + 9, w - 16, 10,
                cap > 0 ? PeonClientState.elevatorBuffer / cap : 0);

        /* Le prochain arrêt de la cage. */
        int pa = y + h - 30 - 22;
        texte(ctx, class_2561.method_43471("peon.treuil.prochain"), x + 8, pa, 0xFFB7A7C8, 0.7f, true);
        // Shows the surface when the player stands on an open level or when no shaft is open;
        // otherwise it shows level 01.
        class_2561 prochain = (courant >= 0 || ouverts == 0)
                ? class_2561.method_43471("peon.treuil.la_surface")
                : class_2561.method_43469("peon.treuil.etage", "01");
        texte(ctx, prochain, x + 8, pa + 8, 0xFFF7BD57, 1.1f, true);

        /* Le retour au fond. */
        int bx = x + 6;
        int by = y + h - 26;
        int bw = w - 12;
        PeonSobre.Etat e = PeonSobre.etat(mx, my, bx, by, bw, 20, presse);
        // Any state other than REPOS marks the descend button as the click target 5.
        if (e != PeonSobre.Etat.REPOS) survole = 5;
        PeonSobre.bouton(ctx, field_22793, bx, by, bw, 20,
                class_2561.method_43471("peon.treuil.descendre"), PeonSobre.Genre.SECONDAIRE, e);
    }

    /* ---------- les trois chiffres de la machine ---------- */

    /** Débit, charge et trajet, chacun sur sa carte. */
    private void cartes(class_332 ctx, int x, int y, int w, int h, PeonState.Mine m) {
        // Three cards share the width with two 6-pixel gaps: a width of 462 gives 150 per card.
        int cw = (w - 12) / 3;
        String[] teintes = {"bleu", "prune", "brun"};
        class_2561[] titres = {
                class_2561.method_43471("peon.treuil.debit_t"),
                class_2561.method_43471("peon.treuil.charge_t"),
                class_2561.method_43471("peon.treuil.trajet_t")
        };
        class_2561[] unites = {
                class_2561.method_43471("peon.treuil.debit_u"),
                class_2561.method_43471("peon.treuil.charge_u"),
                class_2561.method_43471("peon.treuil.trajet_u")
        };
        class_2561[] valeurs = {
                class_2561.method_43470(PeonEconomy.fmt(PeonTreuil.debit(m))),
                class_2561.method_43470(PeonEconomy.fmt(PeonTreuil.cap(m))),
                class_2561.method_43470(trajet(m))
        };
        for (int i = 0; i < 3; i++) {
            int cx = x + i * (cw + 6);
            if (teintes[i] == null) PeonSobre.plaque(ctx, cx, y, cw, h);
            else PeonKit.carte(ctx, teintes[i], cx, y, cw, h);
            texte(ctx, titres[i], cx + 8, y + 5, 0xFFFFEDBD, 0.75f, true);
            // The value is larger on the 52-pixel cards of taller screens than on the 40-pixel
            // ones.
            texte(ctx, valeurs[i], cx + 8, y + 13, 0xFFFFEDBD, h >= 50 ? 1.8f : 1.4f, true);
            texte(ctx, unites[i], cx + 8, y + h - 11, 0xFFB7A7C8, 0.7f, false);
        }
    }

    /**
     * Durée d'un aller-retour de la cage, lue dans le modèle de l'ascenseur ;
     * une estimation à défaut de modèle.
     */
    private static String trajet(PeonState.Mine m) {
        // At level 0 or below there is no lift, so an em dash is shown.
        if (m.elevatorLvl <= 0) return "\u2014";
        int n = PeonAscenseur.arrets(m);
        PeonSquelette.Modele mod =
                PeonSquelette.charge("ascenseurs/"
                        + PeonAscenseur.fichier(PeonAscenseur.attendu(m)));
        // With no model, each leg between stops counts 2.6 seconds; otherwise the length of the
        // animation named trajet_0_ plus the last stop index is used.
        double s = mod == null ? 2.6 * (n - 1)
                : PeonSquelette.longueur(mod, "trajet_0_" + (n - 1));
        // The one-way time is doubled for the round trip and 2.2 is added. With no model and n =
        // 3, s is 5.2, giving 12.6, shown as 13 SEC. Locale.ROOT keeps the digits the same in
        // every locale.
        return String.format(Locale.ROOT, "%.0f SEC", 2.0 * s + 2.2);
    }

    /** Le niveau actuel face au suivant. */
    private void amelioration(class_332 ctx, int x, int y, int w, int h,
            PeonState.Mine m, PeonState.Mine m2) {
        PeonSobre.plaque(ctx, x, y, w, h);
        // Panels 96 pixels or taller get larger text, a taller comparison box and the summary
        // line.
        boolean grand = h >= 96;
        texte(ctx, class_2561.method_43471("peon.treuil.amelioration"), x + 10, y + 9,
                0xFFFFEDBD, grand ? 1.4f : 1.1f, true);

        int ly = y + (grand ? 25 : 20);
        class_2561 niv = class_2561.method_43469("peon.treuil.niveau",
                String.valueOf(PeonClientState.elevatorLvl));
        texte(ctx, niv, x + 10, ly, 0xFFB7A7C8, 0.8f, true);
        // The arrow begins 2 pixels after the current level label, and the next level's label
        // starts 18 pixels after that.
        float ax = x + 12 + largeur(niv, 0.8f, true);
        fleche(ctx, (int) ax, ly + 3, 14);
        texte(ctx, class_2561.method_43469("peon.treuil.niveau_suiv",
                String.valueOf(PeonClientState.elevatorLvl + 1)),
                ax + 18, ly, 0xFFF7BD57, 0.9f, true);

        /* Deux colonnes : le débit à gauche, la charge à droite, chacun de l'actuel au suivant. */
        int by = ly + 12;
        int bh = grand ? 34 : 26;
        PeonKit.carte(ctx, "encre", x + 10, by, w - 20, bh);
        // demi splits the box into the throughput half and the capacity half, with a 1-pixel
        // divider between them.
        int demi = (w - 20) / 2;
        ctx.method_25294(x + 10 + demi, by + 6, x + 11 + demi, by + bh - 6, 0xFF7965A1);

        float ech = grand ? 1.3f : 1f;
        texte(ctx, class_2561.method_43471("peon.treuil.debit_t"), x + 18, by + 4,
                0xFFB7A7C8, 0.65f, true);
        class_2561 d1 = class_2561.method_43470(PeonEconomy.fmt(PeonTreuil.debit(m)));
        texte(ctx, d1, x + 18, by + (grand ? 14 : 11), 0xFFFFEDBD, ech, true);
        // Each arrow starts 2 pixels after the current value, and the next value starts 20 pixels
        // later, past the arrow's 16 pixels.
        float fx = x + 20 + largeur(d1, ech, true);
        fleche(ctx, (int) fx, by + (grand ? 19 : 15), 16);
        texte(ctx, class_2561.method_43470(PeonEconomy.fmt(PeonTreuil.debit(m2))),
                fx + 20, by + (grand ? 14 : 11), 0xFFF7BD57, ech, true);

        int x2 = x + 18 + demi;
        texte(ctx, class_2561.method_43471("peon.treuil.charge_t"), x2, by + 4,
                0xFFB7A7C8, 0.65f, true);
        class_2561 c1 = class_2561.method_43470(PeonEconomy.fmt(PeonTreuil.cap(m)));
        texte(ctx, c1, x2, by + (grand ? 14 : 11), 0xFFFFEDBD, ech, true);
        float gx = x2 + 2 + largeur(c1, ech, true);
        fleche(ctx, (int) gx, by + (grand ? 19 : 15), 16);
        texte(ctx, class_2561.method_43470(PeonEconomy.fmt(PeonTreuil.cap(m2))),
                gx + 20, by + (grand ? 14 : 11), 0xFFF7BD57, ech, true);

        // Only tall panels show the one-line summary of the next level's throughput.
        if (grand)
            texte(ctx, class_2561.method_43469("peon.treuil.apres",
                    PeonEconomy.fmt(PeonTreuil.debit(m2))), x + 10, by + bh + 6,
                    0xFFFFEDBD, 0.8f, true);

        /* Un autocollant « limite » quand la cage est pleine à 90 %. */
        double cap = PeonTreuil.cap(m);
        // Appears once the buffer reaches 90 % of capacity: with a capacity of 1000, a buffer of
        // 900 triggers it.
        if (cap > 0 && PeonClientState.elevatorBuffer >= cap * 0.9) {
            int sw = 78, sh = 16;
            PeonKit.autocollant(ctx, "corail", x + w - sw - 6, y - 6, sw, sh, -5f);
            // Moves to the sticker's centre and rotates by the same -5 degrees as the sticker, so
            // the label tilts with it. It then scales by 0.6 and draws at minus half the width and
            // minus 4, which centres the text.
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(x + w - sw - 6 + sw / 2f, y - 6 + sh / 2f, 0f);
            ctx.method_51448().method_22907(class_7833.field_40718.rotationDegrees(-5f));
            class_2561 lim = PeonUi.bold(class_2561.method_43471("peon.treuil.limite"));
            float le = 0.6f;
            ctx.method_51448().method_22905(le, le, 1f);
            ctx.method_51439(field_22793, lim, -field_22793.method_27525(lim) / 2, -4, 0xFF171413, false);
            ctx.method_51448().method_22909();
        }
    }

    /** Une petite flèche vers la droite, faite de rectangles. */
    private static void fleche(class_332 ctx, int x, int y, int l) {
        // The shaft is 2 pixels tall and runs to l - 3. Three stacked rectangles, 6, 4 and 2
        // pixels tall, taper the head to the tip at x + l.
        int c = 0xFFE77E66;
        ctx.method_25294(x, y, x + l - 3, y + 2, c);
        ctx.method_25294(x + l - 5, y - 2, x + l - 3, y + 4, c);
        ctx.method_25294(x + l - 3, y - 1, x + l - 1, y + 3, c);
        ctx.method_25294(x + l - 1, y, x + l, y + 2, c);
    }

    /* ---------- le réglage de la machine ---------- */

    private void reglages(class_332 ctx, int x, int y, int w, int h, boolean descriptions,
            int mx, int my) {
        // Three mode buttons share the width with 6-pixel gaps, in the order of PeonTreuil.CLES.
        int bw = (w - 12) / 3;
        for (int i = 0; i < 3; i++) {
            int bx = x + i * (bw + 6);
            // The selected mode is drawn with the DANGER style so it stands out from the others.
            boolean choisi = PeonClientState.treuilMode == i;
            PeonSobre.Etat e = PeonSobre.etat(mx, my, bx, y, bw, h, presse);
            // Mode buttons set survole to their index 0 to 2, which the release handler stores as
            // treuilMode.
            if (e != PeonSobre.Etat.REPOS) survole = i;
            PeonSobre.bouton(ctx, field_22793, bx, y, bw, h,
                    class_2561.method_43471("peon.treuil." + PeonTreuil.CLES[i]),
                    choisi ? PeonSobre.Genre.DANGER : PeonSobre.Genre.SECONDAIRE, e);
            // Each description's key is the mode key plus _d, drawn just under its button.
            if (descriptions)
                texte(ctx, class_2561.method_43471("peon.treuil." + PeonTreuil.CLES[i] + "_d"),
                        bx + 2, y + h + 4, choisi ? 0xFFF7BD57 : 0xFFFFEDBD, 0.62f, false);
        }
    }

    /* ---------- les gestes qui sortent de l'ordinaire ---------- */

    private void gestes(class_332 ctx, int x, int y, int w, int h, int mx, int my) {
        // effortPret and effortFin are compared with the current time in milliseconds: pret
        // enables the collar, and encours changes its label.
        long now = System.currentTimeMillis();
        boolean pret = now >= PeonClientState.effortPret;
        boolean encours = now < PeonClientState.effortFin;
        // Payability compares cash with the cost of going up from the current elevator level.
        double cout = PeonEconomy.elevatorUpCost(PeonClientState.elevatorLvl);
        boolean payable = PeonClientState.cash >= cout;

        /* L'amélioration prend la plus grande part et reste inactive
           tant qu'on ne peut pas la payer. */
        int aw = (int) (w * 0.62);
        // Hovering the upgrade only counts when it is payable, so clicking an unpayable upgrade
        // sends nothing. Its drawn state is then forced to REPOS as well.
        PeonSobre.Etat e2 = PeonSobre.etat(mx, my, x, y, aw, h, presse);
        if (e2 != PeonSobre.Etat.REPOS && payable) survole = 4;
        PeonSobre.bouton(ctx, field_22793, x, y, aw, h,
                class_2561.method_43471("peon.treuil.ameliorer_b"),
                payable ? PeonSobre.Genre.PRIMAIRE : PeonSobre.Genre.INACTIF,
                payable ? e2 : PeonSobre.Etat.REPOS);
        texte(ctx, class_2561.method_43469("peon.treuil.cout", PeonEconomy.fmt(cout)),
                x + 10, y + h - 10, payable ? 0xFF171413 : 0xFF9A8FB0, 0.6f, true);

        // The collar button takes the remaining 38 % of the width after a 6-pixel gap.
        int cx = x + aw + 6;
        int cw = w - aw - 6;
        PeonSobre.Etat e = PeonSobre.etat(mx, my, cx, y, cw, h, presse);
        // The collar is a click target only once effortPret has passed.
        if (e != PeonSobre.Etat.REPOS && pret) survole = 3;
        PeonSobre.bouton(ctx, field_22793, cx, y, cw, h,
                encours ? class_2561.method_43471("peon.treuil.encours")
                        : class_2561.method_43471("peon.treuil.collier_c"),
                pret ? PeonSobre.Genre.DANGER : PeonSobre.Genre.INACTIF,
                pret ? e : PeonSobre.Etat.REPOS);
        if (!pret) {
            // The remaining wait is measured against a 60000 ms span: with 15000 ms left, reste is
            // 0.25 and the bar is three quarters full.
            double reste = (PeonClientState.effortPret - now) / 60000.0;
            PeonSobre.jauge(ctx, cx + 6, y + h - 6, cw - 12, 4, 1.0 - reste, 0xFFE77E66);
        }
    }

    /* ---------- clic ---------- */

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Only button 0 is tracked; the event still goes to super.
        if (button == 0) presse = true;
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // Other buttons bypass the hover logic entirely.
        if (button != 0) return super.method_25406(mx, my, button);
        presse = false;
        // When nothing was hovered on the last frame, the release falls through to super without a
        // sound.
        if (survole < 0) return super.method_25406(mx, my, button);
        PeonSonsUi.clicPrincipal();

        switch (survole) {
            case 0, 1, 2 -> {
                // The mode is set locally before sending, so the next frame already shows it
                // selected.
                PeonClientState.treuilMode = survole;
                envoie(PeonNet.Action.TREUIL_MODE, survole);
            }
            case 3 -> envoie(PeonNet.Action.TREUIL_COLLIER, 0);
            case 4 -> envoie(PeonNet.Action.UP_ELEVATOR, 0);
            case 5 -> {
                // The descend action is sent first, then the screen closes.
                envoie(PeonNet.Action.TREUIL_DESCENDRE, 0);
                method_25419();
            }
            default -> { }
        }
        // A handled click is consumed and does not reach super.
        return true;
    }

    /**
     * Wraps the operation code and its argument in a PeonNet.Action and sends it to the server
     * with ClientPlayNetworking.
     */
    private static void envoie(int op, int arg) {
        ClientPlayNetworking.send(new PeonNet.Action(op, arg));
    }

    @Override
    public boolean method_25404(int code, int scan, int mods) {
        // The key that opens this screen also closes it.
        if (code == GLFW.GLFW_KEY_ESCAPE || PeonClient.openKey.method_1417(code, scan)) { method_25419(); return true; }
        // Any other key goes to the default handling.
        return super.method_25404(code, scan, mods);
    }
}
