package gg.solvenor.eyes.client.ui;

import gg.solvenor.eyes.api.Focus;
import gg.solvenor.eyes.client.ClientState;
import gg.solvenor.eyes.net.ActionPayload;
import gg.solvenor.eyes.net.SnapshotPayload;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * =====================================================================
 *  ÉCRAN 1000 EYES
 * =====================================================================
 *
 *  Tout l'habillage vient de {@link Dui} et {@link Kit}. Ce fichier ne
 *  fait QUE disposer les vues et router les clics.
 */
@Environment(EnvType.CLIENT)
public class EyesScreen extends class_437 {

    /**
     * Array order is the tab order and the digit-key order. onglet indexes into it, so any value
     * outside 0..length-1 makes render throw.
     */
    private final Vue[] vues = {
            new VueAccueil(this), new VueFlux(this), new VueMods(this), new VueJoueurs(this),
            new VueIncidents(this), new VuePolitiques(this), new VueRegles(this)
    };
    public int onglet = 0;
    /**
     * Le joueur ouvert dans le panneau de contrôle, ou {@code null}.
     */
    public String selection = null;
    /**
     * Le mod ouvert dans le panneau de contrôle, ou {@code null}.
     */
    public String selectionMod = null;

    /**
     * La politique ouverte dans la modale d'édition, ou {@code null}.
     */
    public String selectionPolitique = null;

    private int px, py, pw, ph;

    public int nbOnglets() {
        return vues.length;
    }

    // zones du bandeau
    private static final int ENTETE = 30;
    private static final int LANGUETTES = 20;
    private static final int PIED = 14;
    private static final int BASCULE_L = 76;

    public EyesScreen() {
        super(class_2561.method_43470("1000eyes"));
    }

    @Override
    protected void method_25426() {
        // Runs on open and on every resize, so the panel and view areas always follow the window;
        // the panel keeps a 4-pixel margin.
        px = 4;
        py = 4;
        pw = field_22789 - 8;
        ph = field_22790 - 8;
        int cx = px + 8;
        int cy = py + ENTETE + LANGUETTES + 6;
        int cw = pw - 16;
        // The content height leaves room for the header, the tabs, a 6-pixel gap, the footer and
        // another 6. A 240-high window gives ph = 232, with content starting at y = 60 and ch =
        // 156.
        int ch = ph - ENTETE - LANGUETTES - 6 - PIED - 6;
        for (Vue v : vues) {
            v.placer(cx, cy, cw, ch);
        }
    }

    @Override
    public boolean method_25421() {
        // The game is not paused while this screen is open.
        return false;
    }

    /**
     * Left empty so the only backdrop is the NUIT veil drawn in render.
     */
    @Override
    public void method_25420(class_332 ctx, int mx, int my, float d) {
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // voile sombre sur ce qui est derrière l'écran
        ctx.method_25294(0, 0, field_22789, field_22790, Kit.NUIT);
        // Drawing order is the stacking order: veil, panel, header, tabs, active view, footer,
        // each one over the previous.
        Kit.panneau(ctx, px, py, pw, ph);

        entete(ctx, mx, my);
        languettes(ctx, mx, my);
        vues[onglet].dessiner(ctx, mx, my, delta);
        pied(ctx);
    }

    // ====================================================================== chrome

    private void entete(class_332 ctx, int mx, int my) {
        int x = px + 8, y = py + 6;

        Dui.oeil(ctx, x - 2, y - 2, 24);
        Kit.texteOmbre(ctx, "1000EYES", x + 26, y + 6, Kit.TEXTE);

        // le pouls, en une ligne
        int tx = x + 26 + Kit.largeur("1000EYES") + 12;
        SnapshotPayload s = ClientState.snapshot;
        // The plural is added only above one, so zero reads "0 joueur". Locale.ROOT keeps the TPS
        // decimal a point.
        String etat = s == null ? "en attente du serveur\u2026"
                : s.joueurs().size() + " joueur" + (s.joueurs().size() > 1 ? "s" : "")
                + "  \u00b7  " + Kit.debit(s.entrantsParS()) + " paquets/s recus"
                + "  \u00b7  " + Kit.debit(s.sortantsParS()) + " envoyes"
                + "  \u00b7  " + String.format(Locale.ROOT, "%.1f", s.tps()) + " tps";
        if (ClientState.regles != null && !ClientState.regles.actif()) {
            etat += "  \u00b7  PROTECTION COUPEE";
        }

        // The status line is cut to end 10 pixels before the toggle, or before the cross when no
        // mod is focused.
        Kit.texte(ctx, Kit.tronque(etat, basculeX() - 10 - tx), tx, y + 6,
                ClientState.regles != null && !ClientState.regles.actif() ? Kit.OR : Kit.SOURD);

        // le bouton « Tout voir » n'a de sens que si un mod est choisi
        if (Focus.mod() != null) {
            boolean f = ClientState.filtre();
            // Drawn at py + 8 and hidden without a focused mod; method_25402 tests the same
            // rectangle and condition.
            Kit.bouton(ctx, f ? Kit.Genre.PRIMAIRE : Kit.Genre.SECOND,
                    basculeX(), y + 2, BASCULE_L, 18,
                    f ? Focus.mod().toUpperCase(Locale.ROOT) : "TOUT",
                    Kit.dans(mx, my, basculeX(), y + 2, BASCULE_L, 18));
        }

        // la croix de fermeture
        boolean surCroix = Kit.dans(mx, my, croixX(), y, 20, 20);
        // The cross sits at py + 6 and is 20×20; the click test in method_25402 repeats these
        // numbers.
        Dui.image(ctx, surCroix ? Dui.SYM_CROIX_HOVER : Dui.SYM_CROIX,
                croixX(), y, 20, 20);
    }

    private int croixX() {
        return px + pw - 8 - 20;
    }

    private int basculeX() {
        return Focus.mod() == null ? croixX() : croixX() - 8 - BASCULE_L;
    }

    /**
     * Largeur d'une languette : la largeur partagée entre les onglets, au plus 96.
     */
    private int langL() {
        // Seven tabs in a 312-wide panel get (312 − 16) / 7 = 42 pixels each. The cap of 96 keeps
        // them short on wide windows.
        return Math.min(96, (pw - 16) / vues.length);
    }

    private void languettes(class_332 ctx, int mx, int my) {
        int x = px + 8, y = py + ENTETE;
        int l = langL();
        for (int i = 0; i < vues.length; i++) {
            boolean choisi = i == onglet;
            // Each tab is drawn and hit-tested 2 pixels narrower than its slot, so the gap between
            // tabs catches no click.
            boolean survol = Kit.dans(mx, my, x + i * l, y, l - 2, LANGUETTES);
            String label = vues[i].titre() + "  " + vues[i].compte();
            Kit.onglet(ctx, x + i * l, y, l - 2, LANGUETTES, label, choisi, survol);
        }
        ctx.method_25294(x, y + LANGUETTES, x + pw - 16, y + LANGUETTES + 1, 0x60AFD0FF);
    }

    private void pied(class_332 ctx) {
        int y = py + ph - PIED;
        // The text names keys 1 to 7, which matches the seven views.
        String s = "Echap ferme  \u00b7  touches 1 a 7 : les onglets"
                + "  \u00b7  tout ce que tu changes ici est applique par le serveur";
        Kit.texte(ctx, Kit.tronque(s, pw - 16), px + 8, y + 2, Kit.SOURD);
    }

    // ====================================================================== contrôles

    @Override
    public boolean method_25402(double mx, double my, int bouton) {
        // Header controls are tested before the tabs and the view, so they win where they overlap.
        // Only the left button reaches them, while the view gets every button.
        if (bouton == 0 && Kit.dans(mx, my, croixX(), py + 6, 20, 20)) {
            method_25419();
            return true;
        }
        if (bouton == 0 && Focus.mod() != null
                && Kit.dans(mx, my, basculeX(), py + 8, BASCULE_L, 18)) {
            ClientState.toutVoir = !ClientState.toutVoir;
            return true;
        }

        int x = px + 8, y = py + ENTETE;
        int l = langL();
        for (int i = 0; i < vues.length; i++) {
            if (Kit.dans(mx, my, x + i * l, y, l - 2, LANGUETTES)) {
                onglet = i;
                return true;
            }
        }

        if (vues[onglet].clic(mx, my, bouton)) {
            return true;
        }
        return super.method_25402(mx, my, bouton);
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        // Only vertical scrolling is passed to the view; a wheel the view declines falls through
        // to the default handling.
        if (vues[onglet].molette(vertical)) {
            return true;
        }
        return super.method_25401(mx, my, horizontal, vertical);
    }

    @Override
    public boolean method_25404(int key, int scancode, int modifiers) {
        // Escape, as the footer says, or F8. Both keys go through method_25419, so the server is
        // unsubscribed either way.
        if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_F8) {
            method_25419();
            return true;
        }
        // les touches 1 à 7 : changer d'onglet sans la souris
        if (key >= 49 && key < 49 + vues.length) {
            onglet = key - 49;
            return true;
        }
        return super.method_25404(key, scancode, modifiers);
    }

    // ====================================================================== réseau

    @Override
    public void method_25432() {
        // Dire au serveur d'arrêter d'envoyer le flux dès que l'écran s'en va : fermé ou remplacé.
        ClientState.envoyer(ActionPayload.of("DESABONNER"));
        super.method_25432();
    }

    /**
     * Les vues appellent ceci pour toute action.
     */
    public void geste(String action, String cle, int n) {
        // A null key is sent as an empty string, so the payload never carries null.
        ClientState.envoyer(new ActionPayload(action, cle == null ? "" : cle, n));
    }
}
