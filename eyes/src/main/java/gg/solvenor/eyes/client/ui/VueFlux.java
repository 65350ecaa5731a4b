/*
 * Shows one row per channel from ClientState.lignes(), with its mod, incoming and outgoing rates,
 * rejections, errors and a derived state, plus a bottom bar for acting on the selected row.
 * dessiner and clic share their layout through zoneH, colX, boutonsX and barreY. selection matches
 * ecran.selection against row keys, so if the selected channel leaves the list, the bar's controls
 * disappear. Each frame, dessiner sets maxScroll before animer, and clic turns the click height
 * plus scroll back into a row index. Every action goes out through ecran.geste as an order name,
 * the channel key and a number.
 */
package gg.solvenor.eyes.client.ui;

import gg.solvenor.eyes.client.ClientState;
import gg.solvenor.eyes.net.SnapshotPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/** Le trafic mod par mod, et le réglage des canaux. */
@Environment(EnvType.CLIENT)
public class VueFlux extends Vue {

    /**
     * Row height in pixels, used both to lay out rows and to map clicks back to them.
     */
    private static final int LIGNE = 15;
    /**
     * Height of the column header strip above the scrolling zone.
     */
    private static final int TETE = 12;

    VueFlux(EyesScreen ecran) { super(ecran); }

    @Override public String titre() { return "TRAFIC"; }

    @Override
    public int compte() { return ClientState.lignes().size(); }

    /* Colonnes calées à droite : le nom prend ce qui reste. */
    private static final String[] TITRES = {"MOD", "RECUS/s", "ENVOYES/s", "JETES", "PLANTAGES", "ETAT"};
    /**
     * Widths line up index by index with TITRES; together they take 388 pixels packed against the
     * right edge, and the channel name gets what is left.
     */
    private static final int[] LARG = {78, 60, 60, 54, 66, 70};

    /**
     * Finds the left edge of column i by subtracting the widths of columns i through the last from
     * x + w - 6; for example, colX(5) is x + w - 76 and colX(0) is x + w - 394.
     */
    private int colX(int i) {
        int xCol = x + w - 6;
        for (int k = LARG.length - 1; k >= i; k--) xCol -= LARG[k];
        return xCol;
    }

    /**
     * Zone height is the view height minus the header, a 2-pixel gap and 30 pixels at the bottom.
     */
    private int zoneH() { return h - TETE - 2 - 30; }

    @Override
    public void dessiner(class_332 ctx, int mx, int my, float delta) {
        List<SnapshotPayload.Ligne> lignes = ClientState.lignes();
        int hauteurZone = zoneH();
        // maxScroll is refreshed from this frame's row count before animer runs; for example, 20
        // rows of 15 pixels in a 200-pixel zone allow 100 pixels of scroll.
        maxScroll = Math.max(0, lignes.size() * LIGNE - hauteurZone);
        animer(delta);

        // En-tête de colonnes.
        Kit.texte(ctx, "PAQUET", x + 4, y + 2, Kit.SOURD);
        for (int i = 0; i < TITRES.length; i++)
            Kit.texteDroite(ctx, TITRES[i], colX(i) + LARG[i] - 4, y + 2, Kit.SOURD);

        int zoneY = y + TETE + 2;
        Kit.creux(ctx, x, zoneY, w, hauteurZone);
        // Starting at 0.01 keeps the gauge ratio below from dividing by zero when every incoming
        // rate is 0.
        float max = 0.01f;
        for (SnapshotPayload.Ligne l : lignes) max = Math.max(max, l.entrantsParS());

        ctx.method_44379(x, zoneY, x + w, zoneY + hauteurZone);
        // Skips rows scrolled above the zone.
        int premiere = Math.max(0, (int) (scroll / LIGNE));
        for (int i = premiere; i < lignes.size(); i++) {
            // Row i sits i * LIGNE below the zone top, shifted up by the scroll; the loop stops at
            // the first row that starts below the zone.
            int yLigne = zoneY + 1 + i * LIGNE - (int) scroll;
            if (yLigne > zoneY + hauteurZone) break;
            SnapshotPayload.Ligne l = lignes.get(i);
            boolean choisi = l.cle().equals(ecran.selection);
            // Hover requires the pointer to be both on the row and inside the zone, so a row
            // partly clipped at the edge does not light up from outside the visible area.
            boolean survol = Kit.dans(mx, my, x, yLigne, w - 4, LIGNE)
                    && Kit.dans(mx, my, x, zoneY, w, hauteurZone);

            // Highlight priority: selected first, then hovered, then a faint stripe on odd rows.
            if (choisi) {
                ctx.method_25294(x + 2, yLigne, x + w - 4, yLigne + LIGNE, 0xff2f5aa8);
                ctx.method_25294(x + 2, yLigne, x + 4, yLigne + LIGNE, Kit.ACCENT);
            } else if (survol) {
                ctx.method_25294(x + 2, yLigne, x + w - 4, yLigne + LIGNE, 0x28afd0ff);
            } else if (i % 2 == 1) {
                ctx.method_25294(x + 2, yLigne, x + w - 4, yLigne + LIGNE, 0x14000000);
            }

            // Text colour: blocked channels red, channels with errors OR, all others normal.
            int couleur = l.bloque() ? Kit.ROUGE : l.erreurs() > 0 ? Kit.OR : Kit.TEXTE;
            // Le nom du canal, sans son espace de noms.
            String cle = l.cle();
            int sep = cle.indexOf(':');
            // A key with no colon is shown whole; only the first colon splits, so "a:b:c" shows as
            // "b:c".
            String nom = sep < 0 ? cle : cle.substring(sep + 1);
            Kit.texte(ctx, Kit.tronque(nom, colX(0) - x - 10), x + 6, yLigne + 3, couleur);
            // The mod name fills the first titled column (MOD), while the channel name uses the
            // free space to its left.
            Kit.texteDroite(ctx, Kit.tronque(l.mod(), LARG[0] - 6),
                    colX(0) + LARG[0] - 4, yLigne + 3, Kit.SOURD);

            // Reçus : chiffre et mini-jauge relative au plus gros débit reçu.
            Kit.texteDroite(ctx, Kit.debit(l.entrantsParS()), colX(1) + LARG[1] - 4, yLigne + 1, couleur);
            // The gauge shows this row's incoming rate over the largest one in the list, so the
            // busiest channel fills it completely.
            Kit.jauge(ctx, colX(1) + 4, yLigne + LIGNE - 4, LARG[1] - 8, 3, l.entrantsParS() / max);
            Kit.texteDroite(ctx, Kit.debit(l.sortantsParS()), colX(2) + LARG[2] - 4, yLigne + 3, couleur);

            Kit.texteDroite(ctx, l.rejets() == 0 ? "\u2013" : Kit.nombre(l.rejets()),
                    colX(3) + LARG[3] - 4, yLigne + 3, l.rejets() > 0 ? Kit.ACCENT : Kit.SOURD);
            Kit.texteDroite(ctx, l.erreurs() == 0 ? "\u2013" : Kit.nombre(l.erreurs()),
                    colX(4) + LARG[4] - 4, yLigne + 3, l.erreurs() > 0 ? Kit.OR : Kit.SOURD);
            // The state word follows the same priority as the colour: blocked, then errors, then
            // rejections, otherwise ok.
            String etat = l.bloque() ? "bloque" : l.erreurs() > 0 ? "plante" : l.rejets() > 0 ? "surveille" : "ok";
            Kit.texteDroite(ctx, etat, colX(5) + LARG[5] - 4, yLigne + 3,
                    l.bloque() ? Kit.ROUGE : l.erreurs() > 0 ? Kit.OR : l.rejets() > 0 ? Kit.ACCENT : Kit.VERT);
        }
        ctx.method_44380();
        if (lignes.isEmpty())
            Kit.texteCentre(ctx, "aucun paquet vu pour l'instant", x + w / 2, zoneY + hauteurZone / 2 - 4, Kit.SOURD);
        ascenseur(ctx, x + w - 4, zoneY + 1, hauteurZone - 2);

        // Barre du bas : le réglage du canal sélectionné.
        barre(ctx);
        int yBarre = barreY();
        SnapshotPayload.Ligne sel = selection(lignes);
        // Without a matching selection the bar only shows a hint; the buttons are not drawn, and
        // clic returns false for their area as well.
        if (sel == null) {
            Kit.texte(ctx, "Clique une ligne pour la bloquer ou limiter son debit.",
                    x + 8, yBarre + 9, Kit.SOURD);
            return;
        }
        Kit.texte(ctx, Kit.tronque(sel.cle(), w / 2 - 20), x + 8, yBarre + 9,
                sel.bloque() ? Kit.ROUGE : Kit.ACCENT);

        int xBoutons = boutonsX();
        // Le bouton reflète l'état : autoriser si le canal est bloqué, sinon bloquer.
        Kit.bouton(ctx, sel.bloque() ? Kit.Genre.PRIMAIRE : Kit.Genre.DANGER,
                xBoutons, yBarre + 4, 78, 18, sel.bloque() ? "AUTORISER" : "BLOQUER",
                Kit.dans(mx, my, xBoutons, yBarre + 4, 78, 18));
        Kit.texte(ctx, "max/s", xBoutons + 92, yBarre + 9, Kit.SOURD);
        Kit.boutonSymbole(ctx, Kit.Genre.SECOND, xBoutons + 126, yBarre + 4, 18,
                Dui.SYM_MOINS, Kit.dans(mx, my, xBoutons + 126, yBarre + 4, 18, 18));
        // A limit of 0 or less is displayed as infinity.
        Kit.texteCentre(ctx, sel.limite() <= 0 ? "\u221e" : Integer.toString(sel.limite()),
                xBoutons + 166, yBarre + 9, Kit.TEXTE);
        Kit.boutonSymbole(ctx, Kit.Genre.SECOND, xBoutons + 186, yBarre + 4, 18,
                Dui.SYM_PLUS, Kit.dans(mx, my, xBoutons + 186, yBarre + 4, 18, 18));
        Kit.bouton(ctx, Kit.Genre.SECOND, xBoutons + 212, yBarre + 4, 54, 18, "DEFAUT",
                Kit.dans(mx, my, xBoutons + 212, yBarre + 4, 54, 18));
    }

    /**
     * Leaves 266 pixels for the controls: the 78-wide toggle, the label, minus at +126, the value
     * at +166, plus at +186, and the 54-wide DEFAUT at +212, which ends at +266.
     */
    private int boutonsX() { return x + w - 8 - 266; }

    private SnapshotPayload.Ligne selection(List<SnapshotPayload.Ligne> lignes) {
        // Returns null when nothing is selected or when the selected key is no longer among the
        // rows.
        if (ecran.selection == null) return null;
        for (SnapshotPayload.Ligne l : lignes)
            if (l.cle().equals(ecran.selection)) return l;
        return null;
    }

    @Override
    public boolean clic(double mx, double my, int bouton) {
        if (bouton != 0) return false;
        List<SnapshotPayload.Ligne> lignes = ClientState.lignes();
        int zoneY = y + TETE + 2;
        int hauteurZone = zoneH();
        if (Kit.dans(mx, my, x, zoneY, w, hauteurZone)) {
            // Maps the click height to a row index; with scroll 30 and a click 46 pixels below
            // zoneY, (46 - 1 + 30) / 15 = 5.
            int i = (int) ((my - zoneY - 1.0 + scroll) / LIGNE);
            if (i >= 0 && i < lignes.size()) ecran.selection = lignes.get(i).cle();
            // A click anywhere in the zone is consumed even below the last row, and in that case
            // the selection stays as it was.
            return true;
        }
        SnapshotPayload.Ligne sel = selection(lignes);
        if (sel == null) return false;
        int yBarre = barreY();
        int xBoutons = boutonsX();
        if (Kit.dans(mx, my, xBoutons, yBarre + 4, 78, 18)) {
            // A blocked channel gets DEBLOQUER, otherwise BLOQUER.
            ecran.geste(sel.bloque() ? "DEBLOQUER" : "BLOQUER", sel.cle(), 0);
            return true;
        }
        // Palier adapté à l'échelle de la limite actuelle.
        int pas = sel.limite() >= 500 ? 100 : sel.limite() >= 100 ? 50 : 10;
        if (Kit.dans(mx, my, xBoutons + 126, yBarre + 4, 18, 18)) {
            // Minus never goes below 1, since 0 means no limit.
            ecran.geste("LIMITE", sel.cle(), Math.max(1, sel.limite() - pas));
            return true;
        }
        if (Kit.dans(mx, my, xBoutons + 186, yBarre + 4, 18, 18)) {
            // Plus is capped at 5000; from -1 it gives 9, and from 0 it gives 10.
            ecran.geste("LIMITE", sel.cle(), Math.min(5000, sel.limite() + pas));
            return true;
        }
        if (Kit.dans(mx, my, xBoutons + 212, yBarre + 4, 54, 18)) {
            // DEFAUT sends -1, a value the bar displays as infinity.
            ecran.geste("LIMITE", sel.cle(), -1);
            return true;
        }
        return false;
    }
}
