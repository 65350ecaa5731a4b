package gg.solvenor.peon.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Morceaux de texture 9-slice de l'interface de Peon, étirés à la bonne taille.
 *
 * Les morceaux vivent dans assets/peon/textures/gui/dui/.
 */
@Environment(EnvType.CLIENT)
public final class PeonDui {

    private PeonDui() {}

    /** Chemin d'un morceau dans les ressources. */
    static class_2960 id(String nom) {
        // Every piece is looked up in the "peon" namespace under textures/gui/dui/.
        return class_2960.method_60655("peon", "textures/gui/dui/" + nom + ".png");
    }

    /**
     * Un morceau 9-slice : son nom, sa taille dans le fichier et la largeur de ses bords
     * (en pixels du fichier). Les coins gardent leur épaisseur ; le centre s'étire.
     */
    @Environment(EnvType.CLIENT)
    record Piece(String nom, int l, int h, int bord) {}

    // Cadres.
    static final Piece OR_NORMAL = new Piece("bouton_or_normal", 12, 12, 3);
    static final Piece OR_HOVER = new Piece("bouton_or_hover", 12, 12, 3);
    /** Variante désactivée du bouton or. */
    static final Piece GRIS = new Piece("bouton_or_disabled", 12, 12, 3);
    static final Piece COR_NORMAL = new Piece("bouton_corail_normal", 12, 12, 3);
    static final Piece COR_HOVER = new Piece("bouton_corail_hover", 12, 12, 3);
    static final Piece BLEU_NORMAL = new Piece("bouton_bleu_normal", 6, 6, 2);
    static final Piece BLEU_HOVER = new Piece("bouton_bleu_hover", 6, 6, 2);
    static final Piece CARTE = new Piece("carte", 80, 80, 8);
    static final Piece CARTE_CORAIL = new Piece("carte_corail", 80, 80, 8);
    static final Piece CASE_SURVOL = new Piece("case_survol", 80, 80, 8);
    static final Piece CASE_CHOISIE = new Piece("case_choisie", 5, 5, 1);
    static final Piece FOND = new Piece("fond", 3, 3, 1);
    static final Piece FOND_BORD = new Piece("fond_bord", 9, 9, 3);
    /** Cadre épais de boîte de dialogue. */
    static final Piece CADRE = new Piece("cadre", 38, 38, 18);

    // Barres et jauges.
    static final Piece JAUGE_VIDE = new Piece("jauge_vide", 250, 6, 0);
    static final Piece PROGRES = new Piece("progres_plein", 20, 5, 4);
    static final Piece PROGRES_VIDE = new Piece("progres_vide", 5, 5, 1);

    // Bascules et onglets.
    static final Piece BASCULE_OFF = new Piece("bascule_off", 12, 15, 6);
    static final Piece BASCULE_ON = new Piece("bascule_on", 12, 15, 6);
    static final Piece ONGLET = new Piece("onglet_normal", 12, 14, 4);
    static final Piece ONGLET_HOVER = new Piece("onglet_hover", 12, 14, 4);
    static final Piece ONGLET_OFF = new Piece("onglet_disabled", 12, 14, 4);


    /**
     * Étire un morceau sur (x, y, l, h) avec les bords préservés : les quatre coins à taille
     * d'origine, les quatre côtés extensibles dans un sens, le milieu dans les deux.
     */
    public static void neuf(class_332 ctx, Piece p, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) return;
        // The border is capped at half the smaller side so the corners never overlap. For example,
        // CADRE (border 18) drawn 20 px high gets b = 10.
        int b = Math.min(p.bord(), Math.min(w / 2, h / 2));
        if (b <= 0) {
            // Trop petit pour avoir des bords : on étire tout.
            ctx.method_25293(id(p.nom()), x, y, w, h, 0, 0, p.l(), p.h(), p.l(), p.h());
            return;
        }
        class_2960 t = id(p.nom());
        // The stretchable middle is at least 1 source pixel. For CARTE it is 80 - 16 = 64.
        int ml = Math.max(1, p.l() - 2 * p.bord());   // section étirable horizontale du fichier
        int mh = Math.max(1, p.h() - 2 * p.bord());   // section étirable verticale
        int iw = w - 2 * b;                           // largeur du milieu à l'écran
        int ih = h - 2 * b;                           // hauteur du milieu à l'écran
        int sl = p.l(), sh = p.h(), o = p.bord();

        // Coins.
        ctx.method_25293(t, x, y, b, b, 0, 0, o, o, sl, sh);
        ctx.method_25293(t, x + w - b, y, b, b, sl - o, 0, o, o, sl, sh);
        ctx.method_25293(t, x, y + h - b, b, b, 0, sh - o, o, o, sl, sh);
        ctx.method_25293(t, x + w - b, y + h - b, b, b, sl - o, sh - o, o, o, sl, sh);
        // Côtés (étirés dans un sens).
        if (iw > 0) {
            ctx.method_25293(t, x + b, y, iw, b, o, 0, ml, o, sl, sh);
            ctx.method_25293(t, x + b, y + h - b, iw, b, o, sh - o, ml, o, sl, sh);
        }
        if (ih > 0) {
            ctx.method_25293(t, x, y + b, b, ih, 0, o, o, mh, sl, sh);
            ctx.method_25293(t, x + w - b, y + b, b, ih, sl - o, o, o, mh, sl, sh);
        }
        // Milieu.
        if (iw > 0 && ih > 0) {
            ctx.method_25293(t, x + b, y + b, iw, ih, o, o, ml, mh, sl, sh);
        }
    }

    /** Comme neuf(), mais assombri (multiplie les couleurs par le facteur). */
    public static void neufSombre(class_332 ctx, Piece p, int x, int y, int w, int h, float facteur) {
        // The shader colour is global state. It must be reset to white afterwards, or every later
        // draw stays darkened.
        RenderSystem.setShaderColor(facteur, facteur, facteur, 1f);
        neuf(ctx, p, x, y, w, h);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /** Image atomique : un morceau dessiné en entier à la taille voulue. */
    public static void image(class_332 ctx, String nom, int x, int y, int w, int h, int srcL, int srcH) {
        // The source size is given as both the region and the texture size, so the whole file is
        // drawn.
        ctx.method_25293(id(nom), x, y, w, h, 0, 0, srcL, srcH, srcL, srcH);
    }

}
