package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonNet;
import gg.solvenor.peon.PeonNpcs;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_742;
import org.lwjgl.glfw.GLFW;

/** Popup autonome du peon / liftier / vendeur : en-tête (identité + solde), vitrine à gauche,
 *  cartes chiffrées en haut à droite et cartes-actions en dessous. */
@Environment(EnvType.CLIENT)
public class PeonWorkerScreen extends class_437 {

    private static final int MARGIN = 8;

    private final int gallery;   // ≥ 0 peon · -1 liftier · -2 vendeur
    private int survole = -1;    // id de la carte-action survolée (pour le focus) · -1 = aucune
    private boolean presse = false;

    public PeonWorkerScreen(int gallery) {
        super(class_2561.method_43471("screen.peon.title"));
        this.gallery = gallery;
    }

    @Override public boolean method_25421() { return false; }

    // Pas le flou Mojang : l'arrière-plan est géré nous-mêmes dans le rendu via un assombrissement
    // sobre. On neutralise donc le fond par défaut.
    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) { }

    /** Texte au niveau normal, mis à l'échelle ET en gras quand besoin (échelle 1 : sans matrices). */
    private void texte(class_332 ctx, class_2561 t, float x, float y, int couleur, float ech, boolean gras) {
        class_2561 tt = gras ? PeonUi.bold(t) : t;
        // At scale 1 the matrix push is skipped. Coordinates are truncated to int in that path
        // only.
        if (ech == 1f) { ctx.method_51439(field_22793, tt, (int) x, (int) y, couleur, false); return; }
        ctx.method_51448().method_22903();
        // Translate before scaling so x and y stay in screen pixels rather than scaled ones.
        ctx.method_51448().method_46416(x, y, 0f);
        ctx.method_51448().method_22905(ech, ech, 1f);
        ctx.method_51439(field_22793, tt, 0, 0, couleur, false);
        // Must pair with the push above, or later drawing inherits the transform.
        ctx.method_51448().method_22909();
    }
    /** Largeur en px d'un texte à l'échelle donnée. */
    private float largeur(class_2561 t, float ech, boolean gras) {
        return field_22793.method_27525(gras ? PeonUi.bold(t) : t) * ech;
    }
    /** Texte dont le BORD DROIT est en xd. */
    private void texteDroite(class_332 ctx, class_2561 t, float xd, float y, int couleur, float ech, boolean gras) {
        // Width is measured with the same bold flag as the drawing so the right edge lands on xd.
        texte(ctx, t, xd - largeur(t, ech, gras), y, couleur, ech, gras);
    }
    /** Texte centré horizontalement sur cx. */
    private void texteCentre(class_332 ctx, class_2561 t, float cx, float y, int couleur, float ech, boolean gras) {
        texte(ctx, t, cx - largeur(t, ech, gras) / 2f, y, couleur, ech, gras);
    }
    /** Flèche dessinée en ligne + tête. */
    private static void fleche(class_332 ctx, int x, int y, int l) {
        // The arrow is a 2 px shaft with a stepped head in its last 5 px, so l must be at least 5.
        int c = 0xFFE77E66;
        ctx.method_25294(x, y, x + l - 3, y + 2, c);
        ctx.method_25294(x + l - 5, y - 2, x + l - 3, y + 4, c);
        ctx.method_25294(x + l - 3, y - 1, x + l - 1, y + 3, c);
        ctx.method_25294(x + l - 1, y, x + l, y + 2, c);
    }

    private boolean staff() { return gallery < 0; }

    private static class_2561 piocheNom(int t) {
        // The tier is clamped to 0..MAX_PICK so the translation key always falls within that
        // range, even for out-of-range offsets.
        return class_2561.method_43471("peon.pick." + Math.max(0, Math.min(PeonEconomy.MAX_PICK, t)));
    }

    /**
     * Locale.ROOT forces a dot separator, which the trimming below relies on. For example, 1.630
     * becomes "1.63", 2.50 becomes "2.5", and 3.00 becomes "3." then "3".
     */
    private static String mult(double d) { // 2 décimales max, zéros de fin coupés (1.63, 2.5, 3)
        String t = String.format(java.util.Locale.ROOT, "%.2f", d);
        // Trailing zeros are only stripped when a dot is present, so integer strings keep their
        // zeros.
        if (t.contains(".")) t = t.replaceAll("0+$", "");
        if (t.endsWith(".")) t = t.substring(0, t.length() - 1);
        return t;
    }

    /** Débit/s de ce poste, +k sur le niveau (treuil) ou le rang de pioche / la cadence (mineur).
     * Le prestige multiplie le débit du mineur. */
    private double debit(int piocheEnPlus, int cadenceEnPlus) {
        // For staff posts the first offset adds levels to the lift or warehouse, and cadenceEnPlus
        // is ignored.
        if (gallery == -1) return PeonEconomy.elevatorSpeed(PeonClientState.elevatorLvl + piocheEnPlus);
        if (gallery == -2) return PeonEconomy.warehouseSpeed(PeonClientState.warehouseLvl + piocheEnPlus);
        int lvl = PeonClientState.shafts[gallery];
        int pick = PeonClientState.pickTier[gallery] + piocheEnPlus;
        int speed = PeonClientState.speedLvl[gallery] + cadenceEnPlus;
        // The prestige multiplier applies to miners only, never to the lift or the seller.
        return PeonEconomy.fullProd(gallery, lvl, pick, speed) * PeonEconomy.prestigeMult(PeonClientState.prestige);
    }
    private int niveau() { return gallery == -1 ? PeonClientState.elevatorLvl : gallery == -2 ? PeonClientState.warehouseLvl : PeonClientState.shafts[gallery]; }
    private double coutPrincipal() {
        if (gallery == -1) return PeonEconomy.elevatorUpCost(PeonClientState.elevatorLvl);
        if (gallery == -2) return PeonEconomy.warehouseUpCost(PeonClientState.warehouseLvl);
        int pick = PeonClientState.pickTier[gallery];
        // Double.MAX_VALUE marks a pick that is already at its top tier. The panel spots it by
        // exact equality in panneau, so any other sentinel would break the "maxed" display.
        return pick >= PeonEconomy.MAX_PICK ? Double.MAX_VALUE : PeonEconomy.pickCost(gallery, pick);
    }

    // ─────────────────────────────  le rendu  ──────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Client-side estimates are advanced before any value is read for this frame.
        PeonClientState.predict();
        // Reset on every frame before the panels run, so a stale hover from a previous layout can
        // never trigger a purchase on release.
        survole = -1;
        // Assombrissement pleine fenêtre, sans le flou Mojang.
        ctx.method_25294(0, 0, field_22789, field_22790, PeonSobre.FOND);

        class_2561 titre = gallery == -1 ? class_2561.method_43471("peon.role.liftier")
                : gallery == -2 ? class_2561.method_43471("peon.role.vendeur")
                : class_2561.method_43469("peon.role.peon", gallery + 1);
        class_2561 sous = staff() ? class_2561.method_43469("peon.niv", niveau())
                : class_2561.method_43469("peon.mineur.sous", niveau(), piocheNom(PeonClientState.pickTier[gallery]));

        // ── En-tête : identité (gauche) + solde + compteur d'or (droite) ──
        int tw = (int) (field_22789 * 0.55);
        int th = 30;
        PeonSobre.plaque(ctx, MARGIN, MARGIN, tw, th);
        texte(ctx, titre, MARGIN + 10, MARGIN + 4, 0xFFFFEDBD, 1.7f, true);
        texte(ctx, sous, MARGIN + 11, MARGIN + 21, 0xFFB7A7C8, 0.7f, true);

        int sw = 104, sx = field_22789 - MARGIN - sw;
        PeonKit.carte(ctx, "brun", sx, MARGIN, sw, th);
        texte(ctx, class_2561.method_43471("peon.treuil.solde"), sx + MARGIN, MARGIN + 4, 0xFFB7A7C8, 0.7f, true);
        texte(ctx, class_2561.method_43470(PeonEconomy.fmt(PeonClientState.cash)), sx + MARGIN, MARGIN + 13, 0xFFF7BD57, 1.4f, true);
        texteDroite(ctx, class_2561.method_43471("peon.treuil.or"), sx + sw - MARGIN, MARGIN + 18, 0xFFB7A7C8, 0.7f, true);

        // ── Vitrine à gauche ; cartes chiffrées puis cartes-actions à droite ──
        int y0 = MARGIN + th + MARGIN;
        int bas = field_22790 - MARGIN - 12; // laisse la place à l'indication de fermeture
        // The showcase is never narrower than 104 px, even on small windows.
        int lw = Math.max(104, (int) (field_22789 * 0.24));

        vitrine(ctx, MARGIN, y0, lw, bas - y0, mx, my);

        int rx = MARGIN + lw + MARGIN, rw = field_22789 - MARGIN - rx;
        // A height below 50 also lowers the base value size in plaques.
        int hc = field_22790 < 300 ? 40 : 52; // plus basse quand l'écran est court
        plaques(ctx, rx, y0, rw, hc);
        int py = y0 + hc + MARGIN, ph = bas - py;
        if (staff()) {
            panneau(ctx, rx, py, rw, ph, 1, mx, my);
        } else {
            // The second panel takes the remainder so odd widths still fill the row. For example,
            // rw = 301 gives 146 and 147.
            int pw = (rw - MARGIN) / 2;
            panneau(ctx, rx, py, pw, ph, 1, mx, my);                        // Forger (pioche)
            panneau(ctx, rx + pw + MARGIN, py, rw - pw - MARGIN, ph, 2, mx, my); // Entraîner (cadence)
        }

        // ── Pied de la page : indications de fermeture ──────────────────────────
        texte(ctx, class_2561.method_43471("peon.cadre.fermer"), MARGIN, field_22790 - 11, 0xFFB7A7C8, 0.8f, true);
        texteDroite(ctx, class_2561.method_43471("peon.mineur.aide"), field_22789 - MARGIN, field_22790 - 11, 0xFFB7A7C8, 0.7f, true);
    }

    /** Plaque-vitrine à gauche : le PNJ (ou l'objet de son poste en grand si le PNJ n'est pas là). */
    private void vitrine(class_332 ctx, int x, int y, int w, int h, int mx, int my) {
        PeonSobre.plaque(ctx, x, y, w, h);
        texte(ctx, class_2561.method_43471("peon.mineur.section"), x + 10, y + 11, 0xFFFFEDBD, 1.3f, true);
        String nom = gallery == -1 ? "Liftier" : gallery == -2 ? "Vendeur" : "Peon_" + (gallery + 1);
        texte(ctx, class_2561.method_43470(nom), x + 11, y + 24, 0xFFB7A7C8, 0.7f, true);

        // Le vrai PNJ s'il est chargé ; sinon l'objet de son poste en grand sur la plaque.
        // Les libellés de débit sont TOUJOURS en dessous.
        int ly = y + 36, lh = h - 36 - 44; // marges basses autour du libellé + valeur
        PeonKit.carte(ctx, "encre", x + MARGIN, ly, w - 16, lh);
        class_742 npc = findNpc();
        if (npc != null && lh > 30) {
            // The mouse y passed in is fixed at the card's middle, so only the horizontal mouse
            // position varies.
            class_490.method_2486(ctx, x + 10, ly + 2, x + w - 10, ly + lh - 2,
                    (int) (lh * 0.38f), 0.0625f, mx, ly + lh / 2f, npc);
        } else if (lh > 30) { // le PNJ n'est pas à portée : l'objet de son poste
            class_1799 ic = new class_1799(gallery == -1 ? class_1802.field_8045
                    : gallery == -2 ? class_1802.field_8695
                    : PeonNpcs.PICKS[Math.min(PeonClientState.pickTier[Math.max(gallery, 0)], PeonNpcs.PICKS.length - 1)]);
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(x + w / 2f - 24, ly + lh / 2f - 24, 0f);
            ctx.method_51448().method_22905(3f, 3f, 1f);
            ctx.method_51427(ic, 0, 0);
            ctx.method_51448().method_22909();
        }

        // Libellé + débit en bas — 3 lignes sur une hauteur de 44, sans empiètement sur la vignette.
        class_2561 etiquette = class_2561.method_43471(gallery == -1 ? "peon.mineur.levage_t"
                : gallery == -2 ? "peon.mineur.vente_t" : "peon.mineur.debit_t");
        texte(ctx, etiquette, x + 10, y + h - 38, 0xFFB7A7C8, 0.7f, true);
        class_2561 d = class_2561.method_43470("+" + PeonEconomy.fmt(debit(0, 0)) + " / s");
        // The larger value size is used only when the showcase is at least 130 px wide.
        texte(ctx, d, x + 10, y + h - 29, 0xFFF7BD57, w >= 130 ? 1.5f : 1.2f, true);
        texte(ctx, class_2561.method_43469("peon.niv", niveau()), x + 11, y + h - 12, 0xFFB7A7C8, 0.7f, false);
    }

    /** Trois cartes chiffrées : débit / niveau / suivant (staff) ou débit / pioche / cadence (mineur). */
    private void plaques(class_332 ctx, int x, int y, int w, int h) {
        // Three cards plus two 6 px gaps fill w. For example, w = 312 gives cw = 100.
        int cw = (w - 12) / 3;
        String[] teintes = { "bleu", "prune", "brun" };
        class_2561 a, b, c;
        class_2561 va, vb, vc;
        class_2561 ua, ub, uc;
        if (gallery == -1) {
            int e = PeonClientState.elevatorLvl;
            a = class_2561.method_43471("peon.mineur.levage_t");   va = class_2561.method_43470(PeonEconomy.fmt(debit(0, 0)));   ua = class_2561.method_43471("peon.mineur.debit_u");
            b = class_2561.method_43471("peon.mineur.niveau_t");   vb = class_2561.method_43470(String.valueOf(e));              ub = class_2561.method_43471("peon.mineur.niveau_u");
            c = class_2561.method_43471("peon.mineur.suivant_t");  vc = class_2561.method_43470(PeonEconomy.fmt(debit(1, 0)));   uc = class_2561.method_43471("peon.mineur.debit_u");
        } else if (gallery == -2) {
            int wl = PeonClientState.warehouseLvl;
            a = class_2561.method_43471("peon.mineur.vente_t");    va = class_2561.method_43470(PeonEconomy.fmt(debit(0, 0)));   ua = class_2561.method_43471("peon.mineur.vente_u");
            b = class_2561.method_43471("peon.mineur.niveau_t");   vb = class_2561.method_43470(String.valueOf(wl));              ub = class_2561.method_43471("peon.mineur.niveau_u");
            c = class_2561.method_43471("peon.mineur.suivant_t");  vc = class_2561.method_43470(PeonEconomy.fmt(debit(1, 0)));   uc = class_2561.method_43471("peon.mineur.vente_u");
        } else {
            int pick = PeonClientState.pickTier[gallery];
            int speed = PeonClientState.speedLvl[gallery];
            a = class_2561.method_43471("peon.mineur.debit_t");    va = class_2561.method_43470(PeonEconomy.fmt(debit(0, 0))); ua = class_2561.method_43471("peon.mineur.debit_u");
            b = class_2561.method_43471("peon.mineur.pioche_t");   vb = piocheNom(pick);                                      ub = class_2561.method_43469("peon.mineur.mult_u", mult(PeonEconomy.pickMult(pick)));
            c = class_2561.method_43471("peon.mineur.cadence_t");  vc = class_2561.method_43469("peon.niv_court", speed);      uc = class_2561.method_43469("peon.mineur.mult_u", mult(PeonEconomy.speedMult(speed)));
        }
        class_2561[] titres = { a, b, c }; class_2561[] valeurs = { va, vb, vc }; class_2561[] unites = { ua, ub, uc };
        for (int i = 0; i < 3; i++) {
            int cx = x + i * (cw + 6);
            PeonKit.carte(ctx, teintes[i], cx, y, cw, h);
            texte(ctx, titres[i], cx + MARGIN, y + 5, 0xFFFFEDBD, 0.75f, true);            // label SMALL
            float ech = h >= 50 ? 1.8f : 1.4f; // taille de base, réduite tant que la valeur déborde
            while (ech > 1f && largeur(valeurs[i], ech, true) > cw - MARGIN - 6) ech -= 0.1f;
            texte(ctx, valeurs[i], cx + MARGIN, y + 13, 0xFFFFEDBD, ech, true);             // valeur
            texte(ctx, unites[i], cx + MARGIN, y + h - 11, 0xFFB7A7C8, 0.7f, false);       // unité
            // The pick icon only appears on the middle miner card.
            if (!staff() && i == 1) { // petit aperçu de la pioche du rang en cours
                class_1799 ic = new class_1799(PeonNpcs.PICKS[Math.min(PeonClientState.pickTier[gallery], PeonNpcs.PICKS.length - 1)]);
                ctx.method_51427(ic, cx + cw - 22, y + 4);
            }
        }
    }

    /** Cartes-actions (Forger / Entraîner, ou Améliorer pour le staff). */
    private void panneau(class_332 ctx, int x, int y, int w, int h, int id, int mx, int my) {
        PeonSobre.plaque(ctx, x, y, w, h);
        int pad = 10;
        // Below 96 px the gain line is dropped and spacing tightens.
        boolean grand = h >= 96; // assez haut pour titre XL + barre + échelle
        boolean forge = (id == 1); // carte de l'achat de pioche

        // entrée = production ACTUELLE ; sortie = après +1.
        double d1 = debit(0, 0);
        final class_2561 titre, avant, apres;
        double cout, d2;
        if (staff()) {
            titre = class_2561.method_43471("peon.up.upgrade");
            avant = class_2561.method_43469("peon.treuil.niveau", String.valueOf(niveau()));
            apres = class_2561.method_43469("peon.treuil.niveau_suiv", String.valueOf(niveau() + 1));
            cout = coutPrincipal(); d2 = debit(1, 0);
        } else if (forge) {
            int pick = PeonClientState.pickTier[gallery];
            boolean max = pick >= PeonEconomy.MAX_PICK;
            titre = class_2561.method_43471("peon.mineur.forge_t");
            avant = piocheNom(pick);
            apres = max ? class_2561.method_43471("peon.up.pick_max") : piocheNom(pick + 1);
            // At the top tier the output equals the input, so the bar shows no gain.
            cout = coutPrincipal(); d2 = max ? d1 : debit(1, 0);
        } else {
            int speed = PeonClientState.speedLvl[gallery];
            titre = class_2561.method_43471("peon.mineur.train_t");
            avant = class_2561.method_43469("peon.treuil.niveau", String.valueOf(speed));
            apres = class_2561.method_43469("peon.treuil.niveau_suiv", String.valueOf(speed + 1));
            cout = PeonEconomy.speedCost(gallery, speed);
            d2 = debit(0, 1);
        }
        // fini is true only for that exact sentinel. In that case the button shows the maxed
        // label, the cost line is hidden and the purchase can't be payable.
        boolean fini = (cout == Double.MAX_VALUE);

        texte(ctx, titre, x + pad, y + 9, 0xFFFFEDBD, grand ? 1.4f : 1.1f, true);
        int ly = y + (grand ? 25 : 20);
        texte(ctx, avant, x + pad, ly, 0xFFB7A7C8, 0.8f, true);
        float ax = x + pad + 2 + largeur(avant, 0.8f, true);
        fleche(ctx, (int) ax, ly + 3, 14);
        texte(ctx, apres, ax + 18, ly, 0xFFF7BD57, 0.9f, true);

        // Barre du débit : entrée → flèche → sortie, annotée "/s" tout à droite ; au maximum,
        // la sortie passe en teinte atténuée.
        int by = ly + 12, bh = grand ? 34 : 26;
        PeonKit.carte(ctx, "encre", x + pad, by, w - 2 * pad, bh);
        float ech = grand ? 1.3f : 1.0f;
        class_2561 lab = class_2561.method_43471(gallery == -1 ? "peon.mineur.levage_t"
                : gallery == -2 ? "peon.mineur.vente_t" : "peon.mineur.debit_t");
        texte(ctx, lab, x + pad + 8, by + 4, 0xFFB7A7C8, 0.65f, true);
        class_2561 t1 = class_2561.method_43470(PeonEconomy.fmt(d1));
        texte(ctx, t1, x + pad + 8, by + (grand ? 14 : 11), 0xFFFFEDBD, ech, true);
        float fx = x + pad + 10 + largeur(t1, ech, true);
        fleche(ctx, (int) fx, by + (grand ? 19 : 15), 16);
        texte(ctx, class_2561.method_43470(PeonEconomy.fmt(d2)), fx + 20, by + (grand ? 14 : 11),
                fini ? 0xFFB7A7C8 : 0xFFF7BD57, ech, true);
        texteDroite(ctx, class_2561.method_43471("peon.mineur.debit_u"), x + w - pad - 8, by + bh - 10, 0xFFB7A7C8, 0.65f, false);
        if (grand && !fini) {
            class_2561 gain = class_2561.method_43469("peon.mineur.gain", PeonEconomy.fmt(d2 - d1));
            texte(ctx, gain, x + pad, by + bh + 6, 0xFFFFEDBD, 0.8f, true);
        }

        // Échelle (axe + ◆ position courante).
        int ey = by + bh + (grand ? 20 : 4), ebas = y + h - (grand ? 26 : 20) - 12; // 12 px pour le button
        echelle(ctx, x + pad, ey, w - 2 * pad, ebas - ey, forge);

        // Bouton d'action : gère le survol pour la hit-box (carte active seulement si payable).
        boolean payable = !fini && PeonClientState.cash >= cout;
        int bx = x + pad, bw = w - 2 * pad, bh2 = grand ? 26 : 20, byy = y + h - bh2 - 6;
        PeonSobre.Etat e = PeonSobre.etat(mx, my, bx, byy, bw, bh2, presse);
        // survole is only set while the button is hovered and the purchase is payable. A release
        // over a greyed-out button therefore sends nothing.
        if (e != PeonSobre.Etat.REPOS && payable) { survole = id; }
        class_2561 libelle = fini ? class_2561.method_43471("peon.up.maxed") : staff() ? class_2561.method_43471("peon.up.upgrade")
                : forge ? class_2561.method_43471("peon.up.forge") : class_2561.method_43471("peon.up.train");
        PeonSobre.Genre genre = !payable ? PeonSobre.Genre.INACTIF
                : forge ? PeonSobre.Genre.PRIMAIRE : PeonSobre.Genre.SECONDAIRE;
        // The visual state is forced to rest when the button is not payable, so hover and press
        // never show on an inactive button.
        PeonSobre.bouton(ctx, field_22793, bx, byy, bw, bh2, libelle, genre, payable ? e : PeonSobre.Etat.REPOS);
        int cy = byy + bh2 - 9; // dans le bas du button
        if (!fini) texte(ctx, class_2561.method_43469("peon.treuil.cout", PeonEconomy.fmt(cout)), bx + 8, cy, payable ? (forge ? 0xFF171413 : 0xFFFFEDBD) : 0xFF9A8FB0, 0.6f, true);
    }

    /** Échelle visuelle des niveaux autour du courant : axe (rail) + ◆ sur l'entrée actuelle. */
    private void echelle(class_332 ctx, int x, int y, int w, int h, boolean forge) {
        int pasL = 11; // une ligne par niveau
        // One row needs 11 px. The row count is capped at 6 and at least 2 rows are needed.
        int n = Math.min(6, h / pasL); if (n < 2) return;
        class_2561[] noms = new class_2561[n]; class_2561[] vals = new class_2561[n];
        int courant;
        if (staff()) {
            // Staff and speed scales start at the current level, so the current row is always the
            // first.
            int niv = niveau(); courant = 0;
            for (int k = 0; k < n; k++) { noms[k] = class_2561.method_43469("peon.treuil.niveau", String.valueOf(niv + k)); vals[k] = class_2561.method_43470(PeonEconomy.fmt(debit(k, 0)) + " / s"); }
        } else if (forge) {
            int pick = PeonClientState.pickTier[gallery];
            // The window shows one tier below the current one and stops at MAX_PICK. For example,
            // with n = 6 and pick = 3, debut = min(2, MAX_PICK - 5), so debut is 2 when MAX_PICK ≥
            // 7. At pick = 0 it is clamped to 0.
            int debut = Math.max(0, Math.min(pick - 1, PeonEconomy.MAX_PICK + 1 - n));
            // Unlike the staff and speed scales, the current entry is not always the first row. It
            // is 1 except at pick 0 or near the top.
            courant = pick - debut;
            for (int k = 0; k < n; k++) { int t = debut + k; noms[k] = piocheNom(t); vals[k] = class_2561.method_43469("peon.mineur.mult_u", mult(PeonEconomy.pickMult(t))); }
        } else {
            int speed = PeonClientState.speedLvl[gallery]; courant = 0;
            for (int k = 0; k < n; k++) { noms[k] = class_2561.method_43469("peon.treuil.niveau", String.valueOf(speed + k)); vals[k] = class_2561.method_43469("peon.mineur.mult_u", mult(PeonEconomy.speedMult(speed + k))); }
        }
        int railX = x + 6;
        ctx.method_25294(railX, y + 2, railX + 1, y + n * pasL - 4, 0xFF7965A1); // rail
        for (int k = 0; k < n; k++) {
            int ry = y + k * pasL;
            boolean ici = (k == courant);
            PeonCadre.losange(ctx, railX - 2, ry + 1, ici ? 0xFFF7BD57 : 0xFF9A8FB0); // le rang en cours se distingue des autres
            texte(ctx, noms[k], railX + 10, ry, ici ? 0xFFF7BD57 : 0xFFFFEDBD, 0.8f, ici);
            texteDroite(ctx, vals[k], x + w, ry + 1, ici ? 0xFFF7BD57 : 0xFFB7A7C8, 0.7f, false);
        }
    }

    /** Le PNJ du poste s'il est présent dans le monde chargé, sinon null → objet de repli. */
    private class_742 findNpc() {
        // The world is null when no level is loaded, and findNpc then returns null so the caller
        // falls back to the item.
        if (field_22787 == null || field_22787.field_1687 == null) return null;
        // These strings must match those shown in vitrine and the exact profile name. The first
        // player with that name is returned.
        String wanted = gallery == -1 ? "Liftier" : gallery == -2 ? "Vendeur" : "Peon_" + (gallery + 1);
        for (class_742 p : field_22787.field_1687.method_18456())
            if (p.method_7334().getName().equals(wanted)) return p;
        return null;
    }

    // ─────────────────  input  ─────────────────

    @Override public boolean method_25402(double mx, double my, int b) {
        // presse only follows the left button and feeds the pressed look of the buttons.
        if (b == 0) presse = true;
        return super.method_25402(mx, my, b);
    }

    @Override public boolean method_25406(double mx, double my, int b) {
        // Other buttons keep the default handling and never trigger a purchase.
        if (b != 0) return super.method_25406(mx, my, b);
        presse = false;
        if (survole < 0) return super.method_25406(mx, my, b);
        PeonSonsUi.clicPrincipal();
        // The op code depends on the post. For a miner, the Forge card (id 1) upgrades the pick and
        // the Train card the speed. Staff posts send index 0 because gallery is negative for them.
        int op = gallery == -1 ? PeonNet.Action.UP_ELEVATOR : gallery == -2 ? PeonNet.Action.UP_WAREHOUSE : (survole == 1 ? PeonNet.Action.UP_PICK : PeonNet.Action.UP_SPEED);
        ClientPlayNetworking.send(new PeonNet.Action(op, Math.max(gallery, 0)));
        return true;
    }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Échap ou la touche d'ouverture ferme l'écran.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || PeonClient.openKey.method_1417(keyCode, scanCode)) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
