/*
 * Draws a scrollable table with one row per player from ClientState.joueurs(). The table has a
 * header row, right-aligned numeric columns and a final quarantine column that fills the remaining
 * width. Column edges all derive from nomL() and LARG, so headers and cells line up. Each frame,
 * dessiner recomputes maxScroll from the player count, offsets rows by scroll and skips rows that
 * fall outside the visible area.
 */
package gg.solvenor.eyes.client.ui;

import gg.solvenor.eyes.client.ClientState;
import gg.solvenor.eyes.net.SnapshotPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Vue JOUEURS : une ligne par joueur, avec ses vitesses et ce qu'il détient en
 * quarantaine.
 */
@Environment(EnvType.CLIENT)
public class VueJoueurs extends Vue {

    /** Hauteur d'une ligne et d'une tête de colonnes. */
    private static final int LIGNE = 13;
    private static final int TETE = 12;

    /**
     * Indexed together with LARG: title i heads column i, and each row fills the four columns in
     * this same order.
     */
    private static final String[] TITRES = {"RECUS/s", "ENVOYES/s", "JETES", "PLANTAGES"};
    /** Largeur de chaque colonne de chiffres. */
    private static final int[] LARG = {52, 52, 48, 68};

    VueJoueurs(EyesScreen ecran) {
        super(ecran);
    }

    @Override
    public String titre() {
        return "JOUEURS";
    }

    @Override
    public int compte() {
        return ClientState.joueurs().size();
    }

    /** Largeur de la colonne du nom de joueur. */
    private int nomL() {
        // The name column is a quarter of the width, capped at 120 px; for example, w = 400 gives
        // 100.
        return Math.min(120, w / 4);
    }

    /** Gauche de la colonne {@code i}. */
    private int colX(int i) {
        // Numeric columns start 6 px after the name column, and each one adds the widths before
        // it; with nomL() = 120, colX(2) = x + 126 + 52 + 52 = x + 230.
        int x = this.x + nomL() + 6;
        for (int k = 0; k < i; k++) x += LARG[k];
        return x;
    }

    /** Gauche de la colonne "EN QUARANTAINE", qui prend la place restante. */
    private int quarX() {
        // Passing LARG.length sums all four widths, so this is the right edge of the last numeric
        // column.
        return colX(LARG.length);
    }

    @Override
    public void dessiner(class_332 ctx, int mx, int my, float delta) {
        List<SnapshotPayload.Joueur> joueurs = ClientState.joueurs();
        // zh is the list height under the header row and its 2 px gap.
        int zh = h - TETE - 2;
        // The overflow of all rows past the visible height; for example, 10 players × 13 = 130
        // against zh = 100 gives 30.
        maxScroll = Math.max(0, joueurs.size() * LIGNE - zh);
        animer(delta);

        // Têtes de colonnes.
        Kit.texte(ctx, "JOUEUR", x + 4, y + 2, Kit.SOURD);
        for (int i = 0; i < TITRES.length; i++) {
            // Titles are right-aligned 4 px inside each column, at the same x as the row values
            // below them.
            Kit.texteDroite(ctx, TITRES[i], colX(i) + LARG[i] - 4, y + 2, Kit.SOURD);
        }
        Kit.texte(ctx, "EN QUARANTAINE", quarX() + 4, y + 2, Kit.SOURD);

        int zy = y + TETE + 2;
        Kit.creux(ctx, x, zy, w, zh);
        // Rows are clipped to the list area until method_44380, so the empty message and scrollbar
        // draw unclipped.
        ctx.method_44379(x, zy, x + w, zy + zh);

        for (int i = 0; i < joueurs.size(); i++) {
            int ly = zy + 1 + i * LIGNE - (int) scroll;
            // Skips rows that lie entirely outside the visible area.
            if (ly > zy + zh || ly + LIGNE < zy) continue;
            SnapshotPayload.Joueur j = joueurs.get(i);
            boolean quar = !j.quarantaines().isEmpty();

            if (i % 2 == 1) ctx.method_25294(x + 2, ly, x + w - 4, ly + LIGNE, 0x14000000);
            // The quarantine tint is drawn after the zebra stripe, so it covers the stripe on odd
            // rows.
            if (quar) ctx.method_25294(x + 2, ly, x + w - 4, ly + LIGNE, 0x30FF6B6B);

            // Quarantine red takes priority over the gold used for errors.
            Kit.texte(ctx, Kit.tronque(j.nom(), nomL() - 6), x + 6, ly + 3,
                    quar ? Kit.ROUGE : j.erreurs() > 0 ? Kit.OR : Kit.TEXTE);
            Kit.texteDroite(ctx, Kit.debit(j.entrantsParS()), colX(0) + LARG[0] - 4, ly + 3, Kit.TEXTE);
            Kit.texteDroite(ctx, Kit.debit(j.sortantsParS()), colX(1) + LARG[1] - 4, ly + 3, Kit.TEXTE);
            // A zero count shows a dash in the muted colour instead of "0".
            Kit.texteDroite(ctx, j.rejets() == 0 ? "–" : Kit.nombre(j.rejets()), colX(2) + LARG[2] - 4, ly + 3,
                    j.rejets() > 0 ? Kit.ACCENT : Kit.SOURD);
            Kit.texteDroite(ctx, j.erreurs() == 0 ? "–" : Kit.nombre(j.erreurs()), colX(3) + LARG[3] - 4, ly + 3,
                    j.erreurs() > 0 ? Kit.OR : Kit.SOURD);
            // This column gets whatever width remains, stopping 10 px before the right edge.
            Kit.texte(ctx, Kit.tronque(quar ? j.quarantaines() : "–", x + w - 10 - quarX()), quarX() + 4, ly + 3,
                    quar ? Kit.ROUGE : Kit.SOURD);
        }
        ctx.method_44380();
        if (joueurs.isEmpty()) {
            Kit.texteCentre(ctx, "personne en ligne", x + w / 2, zy + zh / 2 - 4, Kit.SOURD);
        }
        ascenseur(ctx, x + w - 4, zy + 1, zh - 2);
    }
}
