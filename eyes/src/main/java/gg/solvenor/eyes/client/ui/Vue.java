package gg.solvenor.eyes.client.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Contrat commun d'un écran : il se dessine dans une zone et réagit aux gestes.
 *
 *  Tout ce qui *s'affiche* passe par {@link Kit}.
 */
@Environment(EnvType.CLIENT)
public abstract class Vue {

    protected final EyesScreen ecran;
    /**
     * These stay zero until placer runs; EyesScreen places every view on init, before the first
     * draw.
     */
    protected int x, y, w, h;
    /**
     * La position de défilement COURANTE, et la cible vers laquelle elle
     * glisse. La molette change la cible ; le rendu rattrape la position
     * d'un geste lissé — c'est ce qui rend le défilement doux.
     */
    protected float scroll, scrollCible;
    /**
     * Le plus loin qu'on peut défiler.
     */
    protected float maxScroll;

    protected Vue(EyesScreen ecran) {
        this.ecran = ecran;
    }

    public void placer(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public abstract String titre();

    /**
     * Le chiffre d'état affiché dans la languette.
     */
    public abstract int compte();

    public abstract void dessiner(class_332 ctx, int mx, int my, float delta);

    public boolean clic(double mx, double my, int bouton) {
        return false;
    }

    /**
     * Retourne TRUE si la vue a utilisé le défilement (sinon l'écran s'en sert).
     */
    public boolean molette(double quantite) {
        // With nothing to scroll, the wheel is declined so the screen can use it.
        if (maxScroll <= 0) {
            return false;
        }
        // One notch moves the target 26 pixels. A positive vertical value (wheel up) lowers it,
        // and the result is clamped to 0..maxScroll.
        scrollCible = (float) Math.max(0, Math.min(maxScroll, scrollCible - quantite * 26));
        return true;
    }

    /**
     * Lisse le défilement vers sa cible.
     */
    protected void animer(float delta) {
        // Re-clamped each frame because maxScroll may have shrunk since the wheel set the target.
        scrollCible = Math.max(0, Math.min(maxScroll, scrollCible));
        // rattrape une part de l'écart proportionnelle au temps écoulé
        scroll += (scrollCible - scroll) * Math.min(1f, delta * 0.45f);
        // At delta 1, the gap closes by 45% per frame; from about delta 2.2, it jumps straight to
        // the target. Under half a pixel it snaps, so the approach actually ends.
        if (Math.abs(scrollCible - scroll) < 0.5f) {
            scroll = scrollCible;
        }
    }

    /**
     * Un ascenseur discret, le long de la zone de défilement.
     */
    protected void ascenseur(class_332 ctx, int x, int y, int h) {
        // This also avoids dividing by maxScroll when it is 0.
        if (maxScroll <= 1) {
            return;
        }
        ctx.method_25294(x, y, x + 3, y + h, 0x60000000);
        // The thumb size follows the visible share, never under 10. h = 100 and maxScroll = 300
        // give 25 pixels, and scroll 150 then puts the thumb 37 pixels down.
        int hauteur = Math.max(10, (int) (h * (h / (h + maxScroll))));
        int py = y + (int) ((h - hauteur) * (scroll / maxScroll));
        // la barrette, en pièce D-UI (le rail autour reste un trait)
        Dui.neuf(ctx, Dui.ASCENSEUR, x, py, 3, hauteur);
    }

    // ======================================================================
    //  BARRE D'ACTIONS COMMUNE, en bas de la zone.
    // ======================================================================

    /**
     * Ligne où poser la barre d'actions du bas.
     */
    protected int barreY() {
        // The action bar takes the bottom 26 pixels of the view area, so content must stop above
        // barreY().
        return y + h - 26;
    }

    /**
     * Le fond de la barre, une carte sur toute la largeur.
     */
    protected void barre(class_332 ctx) {
        Kit.carte(ctx, x, barreY(), w, 26);
    }

}
