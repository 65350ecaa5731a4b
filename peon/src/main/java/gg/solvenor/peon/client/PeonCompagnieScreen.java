/*
 * Draws a client-side Compagnie screen from public static arrays and fields that other code fills
 * in: a grade ladder on the left, up to three daily contract cards at the top right, and up to
 * three quest scrolls below them. On each frame, method_25394 lays out the three panels from the
 * screen size, and carte records each card's button rectangle in zones and the index of the
 * hovered, finished card in survole. A left press sets presse, which only changes how the button
 * looks. A left release sends a CONTRAT action for the card that was hovered during the last
 * render. method_25421 returns false, method_25420 draws nothing, and Escape or the bound open key
 * closes the screen.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonContrats;
import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonGrades;
import gg.solvenor.peon.PeonNet;
import gg.solvenor.peon.PeonQuetes;
import gg.solvenor.peon.PeonState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Écran de la Compagnie : l'échelle de grades, les contrats du jour (bouton PRENDRE une fois
 * un contrat fini) et les parchemins de quête. Échap ou la touche d'ouverture referme.
 */
@Environment(EnvType.CLIENT)
public class PeonCompagnieScreen extends class_437 {
    /**
     * Parallel per-contract arrays. carte reads faits[i], buts[i] and pris[i] for every i below
     * min(3, formes.length), so those arrays must be at least that long.
     */
    public static int[] formes = new int[0], faits = new int[0], buts = new int[0];
    public static boolean[] pris = new boolean[0];
    /**
     * Grade points decide the current grade through PeonGrades.gradeDe and the ladder's progress
     * bar, while prime is only the reward amount shown on the PRENDRE button.
     */
    public static long points = 0L;
    public static double prime = 0.0;
    /**
     * Parallel per-quest arrays, and parchemins shows only as many entries as the shortest of
     * them, so a length mismatch silently drops quests.
     */
    public static int[] qButs = new int[0], qFaits = new int[0], qObjectifs = new int[0],
            qRaretes = new int[0];
    public static int qTotal = 0;

    /**
     * Vertical pixel step between quest rows, also used by method_25394 to size the scroll panel
     * before it is drawn.
     */
    private static final int PAS_QUETE = 16;

    /**
     * Set on left press and cleared on left release, and passed to PeonSobre.etat so the PRENDRE
     * button can show a pressed state.
     */
    private boolean presse = false;
    private int survole = -1; // index du contrat dont le bouton est sous la souris
    /**
     * Rewritten for each visible card on every frame, and a taken card gets an all-zero rectangle.
     */
    private final int[][] zones = new int[3][4]; // x y w h du bouton de chaque carte

    public PeonCompagnieScreen() {
        super(class_2561.method_43471("peon.compagnie.titre"));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float pt) {
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        // Runs before PeonClientState.cash is read for the page header.
        PeonClientState.predict();
        // Cleared before drawing so that a card which is no longer hovered or finished stops
        // receiving clicks, since carte sets it again only for a live target.
        survole = -1;
        int grade = PeonGrades.gradeDe(points);
        // page draws the frame, title, grade title and cash, and returns the y where the body
        // starts, which every panel uses as its top.
        int corps = PeonCadre.page(g, this.field_22793, this.field_22789, this.field_22790,
                class_2561.method_43471("peon.compagnie.titre"), PeonGrades.titre(fausseMine()),
                PeonClientState.cash, class_2561.method_43471("peon.compagnie.aide"));

        int w = PeonCadre.largeur(this.field_22789, 360, 640);
        int x = (this.field_22789 - w) / 2;
        // Body height is what remains below the body top after a 14 px and an 8 px bottom margin.
        int h = this.field_22790 - corps - 14 - 8;
        // Gauche : l'échelle ; droite : contrats (haut) + parchemins de quête (bas).
        int lEchelle = Math.min(190, w / 2 - 4);
        echelle(g, x, corps, lEchelle, h, grade);
        int xr = x + lEchelle + 4;
        int wr = w - lEchelle - 4;
        // Clamped to 1..3 so the panel always has room for one row, which the "aucune" message
        // needs. For example, 5 quests give nq=3 and hParch=16+14+48=78, and 0 quests give 46.
        int nq = Math.max(1, Math.min(3, qButs.length));
        int hParch = 16 + 14 + nq * PAS_QUETE;
        // Contracts take everything above the scrolls, less a 4 px gap.
        int hContrats = h - hParch - 4;
        contrats(g, xr, corps, wr, hContrats, mx, my);
        parchemins(g, xr, corps + hContrats + 4, wr, hParch);
    }

    /**
     * Panneau « Parchemins de quête » : un losange teinté selon la rareté, le libellé de
     * l'objectif et une jauge de progression par quête, avec le total en haut à droite.
     */
    private void parchemins(class_332 g, int x, int y, int w, int h) {
        int cy = PeonCadre.carte(g, this.field_22793, x, y, w, h,
                class_2561.method_43471("peon.quete.titre"));
        int n = Math.min(qButs.length, Math.min(qFaits.length, Math.min(qObjectifs.length, qRaretes.length)));
        // Compteur global discret, aligné à droite sur le titre.
        class_2561 total = class_2561.method_43469("peon.quete.total", qTotal);
        g.method_51448().method_22903();
        // The text is drawn at 0.75 scale, so its width is scaled by 0.75 too, which keeps its
        // right edge 8 px inside the card.
        g.method_51448().method_46416(x + w - 8 - this.field_22793.method_27525(total) * 0.75f, y + 6, 0f);
        g.method_51448().method_22905(0.75f, 0.75f, 1f);
        g.method_51439(this.field_22793, total, 0, 0, PeonSobre.GRIS, false);
        g.method_51448().method_22909();
        if (n == 0) {
            g.method_51439(this.field_22793, class_2561.method_43471("peon.quete.aucune"), x + 10, cy + 6, PeonSobre.GRIS, false);
            return;
        }
        for (int i = 0; i < Math.min(3, n); i++) {
            int ly = cy + i * PAS_QUETE;
            // Rarity is clamped to 0 (commun), 1 (rare) or 2 (unique), so an out-of-range value
            // such as 5 is tinted as unique.
            int rar = Math.max(0, Math.min(2, qRaretes[i]));
            int teinte = rar == 2 ? PeonCadre.UNIQUE : rar == 1 ? PeonCadre.RARE : PeonCadre.COMMUN;
            PeonCadre.losange(g, x + 10, ly + 2, teinte);
            // The goal index is clamped into PeonQuetes.BUTS, and the enum name is lowercased with
            // Locale.ROOT to form the translation key suffix whatever the system locale.
            String cle = PeonQuetes.BUTS[Math.max(0, Math.min(PeonQuetes.BUTS.length - 1, qButs[i]))]
                    .name().toLowerCase(java.util.Locale.ROOT);
            class_2561 ligne = class_2561.method_43469("peon.quete.but." + cle,
                    PeonEconomy.fmt(qObjectifs[i]));
            g.method_51448().method_22903();
            g.method_51448().method_46416(x + 22, ly, 0f);
            g.method_51448().method_22905(0.8f, 0.8f, 1f);
            g.method_51439(this.field_22793, ligne, 0, 0, PeonSobre.CLAIR, false);
            g.method_51448().method_22909();
            // A zero or negative objective is treated as 1 to avoid dividing by zero. For example,
            // 7 done of 10 fills 0.7 of the gauge, and the ratio is clamped to 0..1.
            int but = Math.max(1, qObjectifs[i]);
            PeonSobre.jauge(g, x + 22, ly + 9, w - 34, 4,
                    Math.max(0.0, Math.min(1.0, qFaits[i] / (double) but)));
        }
    }

    /**
     * Builds a throwaway Mine carrying only the screen's points, so PeonGrades.titre can be called
     * without real player state.
     */
    private static PeonState.Mine fausseMine() {
        PeonState.Mine m = new PeonState.Mine();
        m.gradePoints = points;
        return m;
    }

    private void echelle(class_332 g, int x, int y, int w, int h, int grade) {
        int cy = PeonCadre.carte(g, this.field_22793, x, y, w, h, class_2561.method_43471("peon.compagnie.echelle"));
        // 34 px are reserved at the bottom for the progress gauge and its caption.
        int dispo = h - (cy - y) - 34;
        // Row height is clamped to 11..20. For example, 200 px of space and NB=8 give 25, which is
        // clamped to 20.
        int pas = Math.max(11, Math.min(20, dispo / PeonGrades.NB));
        // Iterates from the highest grade down, and (NB-1-i) puts the highest grade on the top
        // row.
        for (int i = PeonGrades.NB - 1; i >= 0; i--) {
            int ligne = cy + (PeonGrades.NB - 1 - i) * pas;
            // Reached grades get filled gold diamonds, the next grade a dark-gold hollow one, and
            // the rest black hollow ones.
            boolean atteint = i <= grade;
            boolean courant = i == grade;
            boolean suivant = i == grade + 1;
            if (courant)
                // Bandeau en relief derrière le grade courant.
                PeonSobre.relief(g, x + 6, ligne - 2, w - 12, pas,
                        0xFF2E2412, 0xFF4A3A1C, 0xFF17110A);
            if (atteint)
                PeonCadre.losange(g, x + 10, ligne + 1, PeonSobre.OR);
            else
                PeonCadre.losangeCreux(g, x + 10, ligne + 1, suivant ? PeonSobre.OR_SOMBRE : PeonSobre.NOIR);
            class_2561 nom = class_2561.method_43471("peon.grade." + PeonGrades.CLES[i]);
            int teinte = courant ? PeonSobre.OR_CLAIR : atteint ? PeonSobre.GRIS
                    : suivant ? PeonSobre.CLAIR : PeonSobre.NOIR;
            g.method_51448().method_22903();
            g.method_51448().method_46416(x + 22, ligne + 1, 0f);
            g.method_51448().method_22905(0.85f, 0.85f, 1f);
            g.method_51439(this.field_22793, courant ? PeonUi.bold(nom) : nom, 0, 0, teinte, false);
            g.method_51448().method_22909();
        }
        // Progression vers le prochain.
        int by = y + h - 26;
        // Only when a next grade exists is a proportional gauge shown, otherwise a full gold bar
        // with the "sommet" text.
        if (grade + 1 < PeonGrades.NB) {
            long bas = PeonGrades.seuil(grade), haut = PeonGrades.seuil(grade + 1);
            // Fraction of the way between the two thresholds. For example, thresholds 100 and 250
            // with 175 points give 0.5, and equal thresholds count as complete.
            double part = haut > bas ? (points - bas) / (double) (haut - bas) : 1;
            PeonSobre.jauge(g, x + 8, by, w - 16, 5, Math.max(0, Math.min(1, part)));
            class_2561 reste = class_2561.method_43469("peon.compagnie.reste", haut - points);
            g.method_51448().method_22903();
            g.method_51448().method_46416(x + 8, by + 9, 0f);
            g.method_51448().method_22905(0.8f, 0.8f, 1f);
            g.method_51439(this.field_22793, reste, 0, 0, PeonSobre.GRIS, false);
            g.method_51448().method_22909();
        } else {
            g.method_25294(x + 8, by, x + w - 8, by + 5, PeonSobre.OR);
            g.method_51439(this.field_22793, class_2561.method_43471("peon.compagnie.sommet"), x + 8, by + 9, PeonSobre.OR, false);
        }
    }

    private void contrats(class_332 g, int x, int y, int w, int h, int mx, int my) {
        int cy = PeonCadre.carte(g, this.field_22793, x, y, w, h, class_2561.method_43471("peon.compagnie.contrats"));
        if (formes.length == 0) {
            g.method_51439(this.field_22793, class_2561.method_43471("peon.compagnie.vide"), x + 10, cy + 6,
                    PeonSobre.GRIS, false);
            return;
        }
        int n = Math.min(3, formes.length);
        // Splits the remaining height across n cards with 4 px gaps, but never below 44 px. For
        // example, h=200, a 20 px header and n=3 give (200-20-8-8)/3=54.
        int hc = Math.max(44, (h - (cy - y) - 8 - (n - 1) * 4) / n);
        for (int i = 0; i < n; i++) {
            int cyy = cy + i * (hc + 4);
            carte(g, i, x + 6, cyy, w - 12, hc, mx, my);
        }
    }

    private void carte(class_332 g, int i, int x, int y, int w, int h, int mx, int my) {
        // The server-sent form index is clamped into Forme's range before its name builds the
        // translation keys.
        PeonContrats.Forme f = PeonContrats.Forme.values()[Math.max(0,
                Math.min(formes[i], PeonContrats.Forme.values().length - 1))];
        String cle = f.name().toLowerCase(java.util.Locale.ROOT);
        // but is at least 1. A contract is finished when the done count reaches it, and pris marks
        // one already taken.
        int fait = faits[i], but = Math.max(1, buts[i]);
        boolean fini = fait >= but, touche = pris[i];
        // Carte : en relief, dorée quand finie (non touchée), atténuée quand touchée.
        if (touche)
            PeonSobre.relief(g, x, y, w, h, 0xFF1E1E1E, 0xFF2A2A2A, 0xFF141414);
        else if (fini) {
            PeonSobre.relief(g, x, y, w, h, 0xFF2E2412, 0xFF4A3A1C, 0xFF17110A);
            g.method_25294(x + 2, y + 2, x + w - 2, y + 3, PeonSobre.OR); // fil doré
        } else
            PeonSobre.panneau(g, x, y, w, h);
        // Titre + description courte.
        PeonCadre.losange(g, x + 7, y + 7,
                touche ? PeonSobre.NOIR : fini ? PeonSobre.OR : PeonSobre.GRIS);
        g.method_51439(this.field_22793, PeonUi.bold(class_2561.method_43471("peon.contrat." + cle)), x + 17, y + 6,
                touche ? PeonSobre.GRIS : fini ? PeonSobre.OR_CLAIR : PeonSobre.CLAIR, false);
        // Cards under 58 px drop the description and move the gauge up to y+20.
        boolean court = h < 58; // carte courte : pas de description, seulement jauge + compte
        if (!court) {
            g.method_51448().method_22903();
            g.method_51448().method_46416(x + 7, y + 18, 0f);
            g.method_51448().method_22905(0.8f, 0.8f, 1f);
            g.method_51439(this.field_22793, class_2561.method_43469("peon.contrat." + cle + "_d", but),
                    0, 0, PeonSobre.GRIS, false);
            g.method_51448().method_22909();
        }
        // Jauge.
        PeonSobre.jauge(g, x + 7, court ? y + 20 : y + 32, w - 14, 4,
                Math.min(1, fait / (double) but));
        // The count is capped at the goal, so 12 of 10 shows as "10 / 10".
        class_2561 compte = class_2561.method_43470(Math.min(fait, but) + " / " + but);
        g.method_51448().method_22903();
        g.method_51448().method_46416(x + 7, y + h - 15, 0f);
        g.method_51448().method_22905(0.8f, 0.8f, 1f);
        g.method_51439(this.field_22793, compte, 0, 0, fini ? PeonSobre.OR : PeonSobre.GRIS, false);
        g.method_51448().method_22909();
        // Bouton PRENDRE.
        if (touche) {
            class_2561 t = class_2561.method_43471("peon.compagnie.touche");
            g.method_51439(this.field_22793, t, x + w - 8 - this.field_22793.method_27525(t), y + h - 16, PeonSobre.GRIS, false);
            // A taken card returns before the button is handled, so survole is never set for it
            // and clicks do nothing.
            zones[i] = new int[]{0, 0, 0, 0};
            return;
        }
        // The button is at most 120 px or half the card wide, anchored 6 px from the card's right
        // and bottom edges.
        int bw = Math.min(120, w / 2), bx = x + w - bw - 6, by = y + h - 6 - 18;
        PeonSobre.Etat e = PeonSobre.etat(mx, my, bx, by, bw, 18, presse);
        // Only a finished card under the cursor becomes the click target, so an unfinished card's
        // button never triggers an action.
        if (e != PeonSobre.Etat.REPOS && fini)
            survole = i;
        // Unfinished cards get the INACTIF style with the "encours" label, and their state is
        // forced to REPOS so they show no hover or press.
        PeonSobre.bouton(g, this.field_22793, bx, by, bw, 18,
                fini ? class_2561.method_43469("peon.compagnie.prendre", PeonEconomy.fmt(prime))
                     : class_2561.method_43471("peon.compagnie.encours"),
                fini ? PeonSobre.Genre.PRIMAIRE : PeonSobre.Genre.INACTIF,
                fini ? e : PeonSobre.Etat.REPOS);
        zones[i] = new int[]{bx, by, bw, 18};
    }

    @Override
    public boolean method_25402(double mx, double my, int b) {
        // Only the left button arms presse, and the event still goes on to the superclass.
        if (b == 0)
            presse = true;
        return super.method_25402(mx, my, b);
    }

    @Override
    public boolean method_25406(double mx, double my, int b) {
        // Other buttons go straight to the superclass without touching presse or survole.
        if (b != 0)
            return super.method_25406(mx, my, b);
        presse = false;
        // Acts on release, not press, using the card hovered in the last frame. It sends CONTRAT
        // with the card index. The screen's own arrays are not changed here.
        if (survole >= 0) {
            // Plays the UI click before sending, and returning true consumes the release.
            PeonSonsUi.clicPrincipal();
            ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.CONTRAT, survole));
            return true;
        }
        return super.method_25406(mx, my, b);
    }

    @Override
    public boolean method_25404(int code, int scan, int mods) {
        // The open key also toggles the screen shut.
        if (code == GLFW.GLFW_KEY_ESCAPE || PeonClient.toucheCompagnie.method_1417(code, scan)) {
            this.method_25419();
            return true;
        }
        return super.method_25404(code, scan, mods);
    }
}
