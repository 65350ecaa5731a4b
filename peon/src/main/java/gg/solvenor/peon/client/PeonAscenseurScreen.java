/*
 * Shows a floor-selection screen for the cage and sends the chosen floor to the server. On each
 * frame, mesure recounts the open floors from PeonClientState.shafts and works out the player's
 * floor from their height relative to minePos. The render method then lays out one row for the
 * surface plus one per open floor and stores the hovered row in survole. A click reads that stored
 * value, so it acts on whatever was hovered during the last render.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonMineBuilder;
import gg.solvenor.peon.PeonNet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

/**
 * Ecran d'appel de la cage : une rangee pour la surface et une par etage
 * ouvert ; un clic envoie la cabine a l'etage choisi.
 */
@Environment(EnvType.CLIENT)
public class PeonAscenseurScreen extends class_437 {

    /** Hauteur d'une rangee d'etage, en pixels. */
    private static final int RANGEE = 26;
    /**
     * Vertical gap between rows, so each row step is RANGEE + ECART = 30 pixels.
     */
    private static final int ECART = 4;

    public PeonAscenseurScreen() {
        super(class_2561.method_43471("peon.cage.titre"));
    }

    public boolean method_25421() {
        return false;
    }

    private int x0, y0;
    private static final int LARGEUR = 240;

    private int survole = -2; // -2 = aucun, -1 = surface, 0+ = etage
    private int ouverts;
    private int courant = -1; // etage du joueur (-1 hors des etages)

    private void mesure() {
        // Counting stops at the first shaft whose value is not positive, or at 8: shafts {3, 1, 0,
        // ...} gives ouverts = 2.
        ouverts = 0;
        while (ouverts < 8 && PeonClientState.shafts[ouverts] > 0) ouverts++;
        // L'etage courant se deduit de la hauteur du joueur dans la mine.
        courant = -1;
        class_310 mc = class_310.method_1551();
        // With no player or no mine position (0), courant stays -1 and no row is marked as the
        // current floor.
        if (mc.field_1724 == null || PeonClientState.minePos == 0L) return;
        var pos = class_2338.method_10092(PeonClientState.minePos);
        int relY = mc.field_1724.method_24515().method_10264() - pos.method_10264();
        // A floor matches when the player's block Y is within one block of its gallery; the loop
        // never breaks, so if several floors match, the last one wins.
        for (int i = 0; i < ouverts; i++) {
            if (Math.abs(relY - PeonMineBuilder.galleryY(i)) <= 1) {
                courant = i;
            }
        }
    }

    /** Rangee -> etage : la rangee 0 est la surface (-1). */
    private int etageDe(int rangee) {
        return rangee - 1;
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        mesure();
        int y = PeonCadre.page(ctx, field_22793, this.field_22789, this.field_22790,
            class_2561.method_43471("peon.cage.titre"), class_2561.method_43471("peon.cage.sous"),
            PeonClientState.cash, class_2561.method_43471("peon.cage.aide"));
        y0 = y;

        int lignes = ouverts + 1; // + la surface
        int larg = Math.min(LARGEUR, field_22789 - 16);
        x0 = (field_22789 - larg) / 2;
        // Height is the smaller of the space left under the header and the content size; for 3
        // open floors that is 30 + 4 * 30 + 4 = 154.
        int h = Math.min(field_22790 - y - 14 - 8, 30 + lignes * (RANGEE + ECART) + 4);
        int cy = PeonCadre.carte(ctx, field_22793, x0, y, larg, h,
            class_2561.method_43471("peon.cage.section"));

        // Off the floors, the deepest open floor is drawn as primary; on a floor, loin is -1,
        // which equals the surface row's etage, so the surface becomes primary instead.
        int loin = courant < 0 ? ouverts - 1 : -1;
        survole = -2;
        for (int k = 0; k < lignes; k++) {
            int etage = etageDe(k);
            int bx = x0 + 10;
            int by = cy + 2 + k * (RANGEE + ECART);
            int bw = larg - 20;
            // Rows that would overflow the card stop the loop, so deeper floors are neither drawn
            // nor hoverable.
            if (by + RANGEE > y + h - 6) break;
            boolean ici = etage == courant;
            // The current floor's row never counts as hovered, so clicking it falls through to the
            // default handling.
            boolean hov = !ici && mx >= bx && mx < bx + bw && my >= by && my < by + RANGEE;
            if (hov) survole = etage;
            class_2561 nom = etage < 0
                ? class_2561.method_43471("peon.treuil.surface")
                : class_2561.method_43469("peon.treuil.etage", String.format("%02d", etage + 1));
            PeonSobre.Genre genre = ici ? PeonSobre.Genre.INACTIF
                : (etage == loin ? PeonSobre.Genre.PRIMAIRE : PeonSobre.Genre.SECONDAIRE);
            PeonSobre.bouton(ctx, field_22793, bx, by, bw, RANGEE, nom, genre,
                hov ? PeonSobre.Etat.SURVOL : PeonSobre.Etat.REPOS);
            class_2561 droite = ici ? class_2561.method_43471("peon.cage.ici")
                : (etage < 0 ? class_2561.method_43471("peon.treuil.decharge")
                : class_2561.method_43470(PeonEconomy.fmt(
                PeonEconomy.shaftProd(etage, PeonClientState.shafts[etage])) + " / s"));
            ctx.method_51448().method_22903();
            // The label is scaled by 0.7, so its width is scaled the same way to right-align it 8
            // pixels from the button edge.
            ctx.method_51448().method_46416(bx + bw - 8 - field_22793.method_27525(droite) * 0.7f, by + RANGEE / 2f - 3f, 0);
            ctx.method_51448().method_22905(0.7f, 0.7f, 1f);
            ctx.method_51439(field_22793, droite, 0, 0, ici ? 0xFF9A8FB0 : 0xFF171413, false);
            ctx.method_51448().method_22909();
        }
        super.method_25394(ctx, mx, my, delta);
    }

    @Override
    public boolean method_25402(double mx, double my, int bouton) {
        if (survole == -2) return super.method_25402(mx, my, bouton);
        // The surface (-1) is sent as 0 and floor i as i + 1.
        ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.ASCENSEUR_ETAGE, survole + 1));
        if (this.field_22787 != null) {
            this.field_22787.field_1724.method_5783(
                class_3417.field_15015.comp_349(), 0.6f, 1.4f);
            this.field_22787.method_1507(null);
        }
        return true;
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
    }
}
