package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Écrans capables de copier leur texte : celui sous le curseur, ou tout le contenu.
 */
@Environment(EnvType.CLIENT)
public interface PeonCopieur {
    /**
     * Returns the text under the cursor at screen coordinates mx, my.
     */
    String peon$copieSurvol(double mx, double my);

    int peon$copieTout();
}
