/*
 * Lists every incident in ClientState with the newest first, as rows of age, genre badge, player,
 * key and detail. A bottom bar counts serious and rejected incidents and offers a VIDER button
 * that sends a PURGER order. grave and rejet classify genres here and are also used by VueAccueil
 * for its verdict and badge colours. dessiner updates maxScroll from the list size before animer,
 * and clic tests the same button box that dessiner draws.
 */
package gg.solvenor.eyes.client.ui;

import gg.solvenor.eyes.Incident;
import gg.solvenor.eyes.client.ClientState;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/** Le journal des incidents, le plus récent en tête. */
@Environment(EnvType.CLIENT)
public class VueIncidents extends Vue {

    private static final int LIGNE = 15;

    VueIncidents(EyesScreen ecran) { super(ecran); }

    @Override public String titre() { return "INCIDENTS"; }

    @Override
    public int compte() { return ClientState.incidents().size(); }

    /**
     * The row zone fills the view except for 30 pixels at the bottom.
     */
    private int zoneH() { return h - 30; }

    /**
     * Genres counted as crashes; they give red badges here and the PROBLEME verdict on the home
     * page.
     */
    static boolean grave(String genre) {
        return "EXCEPTION".equals(genre) || "BREAKER".equals(genre) || "DECODE".equals(genre);
    }

    /**
     * Genres counted as rejected packets; its names do not overlap grave's, so no genre is in
     * both.
     */
    static boolean rejet(String genre) {
        return "DROP".equals(genre) || "RATELIMIT".equals(genre)
                || "GLITCH".equals(genre) || "POLICY".equals(genre);
    }

    @Override
    public void dessiner(class_332 ctx, int mx, int my, float delta) {
        List<Incident> l = ClientState.incidents();
        int hauteurZone = zoneH();
        // The extra 2 pixels cover the first row's 1-pixel offset; 10 rows in a 120-pixel zone
        // give 150 - 120 + 2 = 32.
        maxScroll = Math.max(0, l.size() * LIGNE - hauteurZone + 2);
        animer(delta);
        Kit.creux(ctx, x, y, w, hauteurZone);

        int ageL = 40;
        int badgeL = 68;
        // Player and key columns shrink on narrow views: at w = 420 the player column is 60 and
        // the key column 105.
        int joueurL = Math.min(84, w / 7);
        int cleL = Math.min(170, w / 4);

        ctx.method_44379(x, y, x + w, y + hauteurZone);
        for (int k = 0; k < l.size(); k++) {
            Incident in = l.get(l.size() - 1 - k);  // le plus récent en tête
            int yLigne = y + 1 + k * LIGNE - (int) scroll;
            // Off-screen rows are skipped with continue rather than break, so the loop still walks
            // the whole list every frame.
            if (yLigne > y + hauteurZone || yLigne + LIGNE < y) continue;
            if (k % 2 == 1) ctx.method_25294(x + 2, yLigne, x + w - 4, yLigne + LIGNE, 0x14000000);
            int xCourant = x + 4;
            Kit.texteDroite(ctx, Kit.age(in.temps()), xCourant + ageL - 4, yLigne + 3, Kit.SOURD);
            xCourant += ageL;
            // Badge colour: red for serious, blue for rejected, amber for GAIN, slate for anything
            // else.
            int fond = grave(in.genre()) ? 0xff9e2f35
                    : rejet(in.genre()) ? 0xff2f5aa8 : "GAIN".equals(in.genre()) ? 0xffa07a1e : 0xff3a4660;
            ctx.method_25294(xCourant, yLigne + 1, xCourant + badgeL - 4, yLigne + LIGNE - 1, fond);
            ctx.method_25294(xCourant, yLigne + 1, xCourant + badgeL - 4, yLigne + 2, 0x40ffffff);
            Kit.texteCentre(ctx, VueAccueil.mot(in.genre()), xCourant + (badgeL - 4) / 2, yLigne + 3, Kit.TEXTE);
            xCourant += badgeL;
            Kit.texte(ctx, Kit.tronque(in.joueur(), joueurL - 6), xCourant, yLigne + 3, Kit.TEXTE);
            xCourant += joueurL;
            Kit.texte(ctx, Kit.tronque(in.cle(), cleL - 6), xCourant, yLigne + 3,
                    grave(in.genre()) ? Kit.OR : Kit.ACCENT);
            xCourant += cleL;
            // The detail gets whatever width remains, up to 10 pixels from the right edge.
            Kit.texte(ctx, Kit.tronque(in.detail(), x + w - 10 - xCourant), xCourant, yLigne + 3, Kit.SOURD);
        }
        ctx.method_44380();
        if (l.isEmpty())
            Kit.texteCentre(ctx, "aucun incident — les yeux veillent",
                    x + w / 2, y + hauteurZone / 2 - 4, Kit.SOURD);
        ascenseur(ctx, x + w - 4, y + 1, hauteurZone - 2);

        // Barre du bas : le résumé du journal et la purge.
        barre(ctx);
        int yBarre = barreY();
        // The totals cover the whole list, not just the visible rows; GAIN and unknown genres
        // count in neither total.
        int graves = 0, rejets = 0;
        for (Incident in : l) {
            if (grave(in.genre())) graves++;
            else if (rejet(in.genre())) rejets++;
        }
        Kit.texte(ctx, l.size() + " incidents  ·  " + graves + " plantages  ·  " + rejets + " paquets jetes",
                x + 8, yBarre + 9, Kit.SOURD);
        int xBouton = x + w - 8 - 70;
        // An empty log draws the button as OFF and never highlights it, which matches clic
        // ignoring it in that case.
        Kit.bouton(ctx, l.isEmpty() ? Kit.Genre.OFF : Kit.Genre.DANGER, xBouton, yBarre + 4,
                70, 18, "VIDER", !l.isEmpty() && Kit.dans(mx, my, xBouton, yBarre + 4, 70, 18));
    }

    @Override
    public boolean clic(double mx, double my, int bouton) {
        if (bouton != 0) return false;
        int yBarre = barreY();
        int xBouton = x + w - 8 - 70;
        if (!ClientState.incidents().isEmpty() && Kit.dans(mx, my, xBouton, yBarre + 4, 70, 18)) {
            // PURGER carries an empty key and a zero value.
            ecran.geste("PURGER", "", 0);
            return true;
        }
        return false;
    }
}
