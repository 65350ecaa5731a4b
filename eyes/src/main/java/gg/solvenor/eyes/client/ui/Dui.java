package gg.solvenor.eyes.client.ui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * ===========================================================================
 *  D-UI  —  la bibliothèque de rendu du client.
 * ===========================================================================
 *
 *  Contrôle
 *  --------
 *  Tout passe par {@link #neuf}. On donne une PIÈCE (une texture de
 *  textures/gui/dui), une POSITION et une TAILLE (n'importe laquelle).
 *    · les COINS sont DÉCOUPÉS et gardent leur taille  → les bords restent doux,
 *    · les BORDS et le MILIEU sont ÉTIRÉS sur le reste  → la part qui grossit.
 *
 *  Si la place manque, les coins rétrécissent jusqu'à la moitié de la taille.
 *  Une pièce sans bord est simplement étirée en entier.
 * ===========================================================================
 */
@Environment(EnvType.CLIENT)
public final class Dui {

    private Dui() {
    }

    /**
     * Every piece name resolves to textures/gui/dui/<nom>.png in the thousandeyes namespace, so a
     * catalogue name must match a file there exactly.
     */
    static class_2960 id(String nom) {
        return class_2960.method_60655("thousandeyes", "textures/gui/dui/" + nom + ".png");
    }

    /**
     * Une pièce = une texture, sa largeur (l), sa hauteur (h) et son bord (découpe).
     */
    @Environment(EnvType.CLIENT)
    public record Piece(String nom, int l, int h, int bord) {
    }

    // ===========================================================================
    //  LE CATALOGUE
    // ===========================================================================

    // Boutons
    static final Piece BOUTON_NORMAL = new Piece("bouton_normal", 12, 12, 3);
    static final Piece BOUTON_HOVER = new Piece("bouton_hover", 12, 12, 3);
    static final Piece BOUTON_OFF = new Piece("bouton_off", 12, 12, 3);
    static final Piece BOUTON_ROUGE = new Piece("bouton_rouge", 12, 12, 3);
    static final Piece BOUTON_ROUGE_HOVER = new Piece("bouton_rouge_hover", 12, 12, 3);
    static final Piece BOUTON_SECOND = new Piece("bouton_second", 6, 6, 2);
    static final Piece BOUTON_SECOND_HOVER = new Piece("bouton_second_hover", 6, 6, 2);
    static final Piece BOUTON_BLANC = new Piece("bouton_blanc", 16, 16, 3);

    // Cartes et fonds
    static final Piece CARTE = new Piece("carte", 80, 80, 8);
    static final Piece CARTE_ROUGE = new Piece("carte_rouge", 80, 80, 8);
    static final Piece CARTE_BLEUE = new Piece("carte_bleue", 80, 80, 8);
    static final Piece CASE_CHOISIE = new Piece("case_choisie", 5, 5, 1);
    static final Piece COIN_CYAN = new Piece("coin_cyan", 32, 32, 0);
    static final Piece FOND = new Piece("fond", 3, 3, 1);
    static final Piece FOND_BORD = new Piece("fond_bord", 9, 9, 3);
    static final Piece CADRE = new Piece("cadre", 38, 38, 18);
    static final Piece BULLE = new Piece("bulle", 20, 20, 12);

    // Interrupteur, progrès, sélecteur
    static final Piece CREUX = new Piece("creux", 16, 16, 2);
    static final Piece JAUGE_VIDE = new Piece("jauge_vide", 250, 6, 0);
    static final Piece PROGRES_VIDE = new Piece("progres_vide", 5, 5, 1);
    static final Piece PROGRES_PLEIN = new Piece("progres_plein", 20, 5, 4);
    static final Piece BASCULE_OFF = new Piece("bascule_off", 12, 15, 6);
    static final Piece BASCULE_ON = new Piece("bascule_on", 12, 15, 6);

    // Onglets et cases à cocher
    static final Piece ONGLET_NORMAL = new Piece("onglet_normal", 12, 14, 4);
    static final Piece ONGLET_HOVER = new Piece("onglet_hover", 12, 14, 4);
    static final Piece ONGLET_OFF = new Piece("onglet_off", 12, 14, 4);
    static final Piece COCHE_ON = new Piece("coche_on", 10, 10, 0);
    static final Piece COCHE_OFF = new Piece("coche_off", 10, 10, 0);
    static final Piece ASCENSEUR = new Piece("ascenseur", 3, 5, 1);

    // Symboles
    static final Piece SYM_PLUS = new Piece("sym_plus", 15, 15, 0);
    static final Piece SYM_MOINS = new Piece("sym_moins", 15, 15, 0);
    static final Piece SYM_REFAIRE = new Piece("sym_refaire", 16, 16, 0);
    static final Piece SYM_REGLAGES = new Piece("sym_reglages", 11, 11, 0);
    static final Piece SYM_SORTIE = new Piece("sym_sortie", 12, 11, 0);
    static final Piece SYM_INFO = new Piece("sym_info", 14, 15, 0);
    static final Piece SYM_CROIX = new Piece("sym_croix", 26, 26, 0);
    static final Piece SYM_CROIX_HOVER = new Piece("sym_croix_hover", 26, 26, 0);
    static final Piece SYM_BAS = new Piece("sym_bas", 8, 8, 0);
    static final Piece SYM_POUBELLE = new Piece("sym_poubelle", 16, 16, 0);

    // Le logo
    static final class_2960 OEIL = class_2960.method_60655("thousandeyes", "icon.png");

    // ===========================================================================
    //  LE TRAVAIL — étirer les bords, découper les coins
    // ===========================================================================

    /**
     * Dessine une pièce à taille libre, SANS déformer ses coins.
     */
    public static void neuf(class_332 ctx, Piece p, int x, int y, int w, int h) {
        // Nothing is drawn for an empty or negative size.
        if (w <= 0 || h <= 0) {
            return;
        }
        // The corner size is the piece's border, shrunk to at most half the smaller side so
        // opposite corners never overlap. A 12×12 button with border 3 drawn 4 wide and 20 high
        // gets b = 2, so each 3×3 source corner is squeezed into 2×2.
        int b = Math.min(p.bord(), Math.min(w / 2, h / 2));
        class_2960 t = id(p.nom());

        // A border of 0 (symbols, COIN_CYAN, JAUGE_VIDE), or a size under 2 pixels in either
        // direction, gives b = 0, and then the whole texture is stretched instead.
        if (b <= 0) {
            ctx.method_25293(t, x, y, w, h, 0, 0, p.l(), p.h(), p.l(), p.h());
            return;
        }
        // This is the source size of the middle, at least one texel so the edge and centre regions
        // never get zero width. CARTE is 80 wide with border 8, so its centre source is 64×64;
        // drawn at 200×40, that centre is stretched to 184×24.
        int ml = Math.max(1, p.l() - 2 * p.bord());
        int mh = Math.max(1, p.h() - 2 * p.bord());
        int iw = w - 2 * b;
        int ih = h - 2 * b;
        // l and h are passed as the texture size, so they must equal the real pixel size of the
        // file or every region is sampled at the wrong place.
        int sl = p.l();
        int sh = p.h();
        // Source regions always use the full border o, while the destination uses b; only the
        // destination shrinks.
        int o = p.bord();

        // les quatre COINS : découpés, pas étirés
        ctx.method_25293(t, x, y, b, b, 0, 0, o, o, sl, sh);
        ctx.method_25293(t, x + w - b, y, b, b, sl - o, 0, o, o, sl, sh);
        ctx.method_25293(t, x, y + h - b, b, b, 0, sh - o, o, o, sl, sh);
        ctx.method_25293(t, x + w - b, y + h - b, b, b, sl - o, sh - o, o, o, sl, sh);
        // With an odd width, one pixel is left for the edges. At w = 2b there is nothing between
        // the corners, so the edges are skipped.
        if (iw > 0) {
            ctx.method_25293(t, x + b, y, iw, b, o, 0, ml, o, sl, sh);
            ctx.method_25293(t, x + b, y + h - b, iw, b, o, sh - o, ml, o, sl, sh);
        }
        if (ih > 0) {
            ctx.method_25293(t, x, y + b, b, ih, 0, o, o, mh, sl, sh);
            ctx.method_25293(t, x + w - b, y + b, b, ih, sl - o, o, o, mh, sl, sh);
        }
        if (iw > 0 && ih > 0) {
            ctx.method_25293(t, x + b, y + b, iw, ih, o, o, ml, mh, sl, sh);
        }
    }

    /**
     * Comme {@link #neuf} mais assombri par le facteur f.
     */
    public static void neufSombre(class_332 ctx, Piece p, int x, int y, int w, int h, float f) {
        // The colour multiplies every texel, so f = 0.5 halves each channel while alpha stays 1.
        RenderSystem.setShaderColor(f, f, f, 1f);
        neuf(ctx, p, x, y, w, h);
        // Reset to white, otherwise every later draw in the frame would stay darkened.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * Dessine une pièce comme une IMAGE, étirée librement (symboles, coches).
     */
    public static void image(class_332 ctx, Piece p, int x, int y, int w, int h) {
        ctx.method_25293(id(p.nom()), x, y, w, h, 0, 0, p.l(), p.h(), p.l(), p.h());
    }

    /**
     * L'œil, en entier — la marque.
     */
    public static void oeil(class_332 ctx, int x, int y, int taille) {
        // The region and texture size are both 128, so the whole icon is scaled into a
        // taille×taille square.
        ctx.method_25293(OEIL, x, y, taille, taille, 0, 0, 128, 128, 128, 128);
    }
}
