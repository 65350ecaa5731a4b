package gg.solvenor.eyes.client.ui;

import gg.solvenor.eyes.client.ClientState;
import gg.solvenor.eyes.net.SnapshotPayload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Vue MODS : une tuile par espace de noms, triée par trafic.
 *
 * <p>Chaque tuile groupe les canaux d'un mod et donne son bilan :
 * combien sont bloqués, ce qu'ils font passer, ce qu'ils se font jeter. Un
 * plantage, ou tous les canaux bloqués, vire la tuile en rouge. Cliquer une
 * tuile sélectionne le mod pour les actions de la barre du bas.</p>
 */
@Environment(EnvType.CLIENT)
public class VueMods extends Vue {

    /** Hauteur d'une tuile et espace entre deux tuiles. */
    private static final int CARTE_H = 66;
    private static final int ECART = 6;

    VueMods(EyesScreen ecran) {
        super(ecran);
    }

    @Override
    public String titre() {
        return "MODS";
    }

    @Override
    public int compte() {
        return grouper().size();
    }

    // ---- Regroupement ----------------------------------------------------

    /** Les chiffres d'un mod, calculés sur tous ses canaux. */
    @Environment(EnvType.CLIENT)
    static final class Mod {
        String nom;
        int canaux;
        int bloques;
        int rejets;
        int erreurs;
        float in;
        float out;
        /** Paquets vus en tout, entrants et sortants. */
        long total;
    }

    /** Les mods vus, du plus actif au plus calme. */
    static List<Mod> grouper() {
        // LinkedHashMap keeps mods in the order they were first seen. List.sort is stable, so mods
        // with equal traffic keep that order.
        Map<String, Mod> m = new LinkedHashMap<>();
        for (SnapshotPayload.Ligne l : ClientState.lignes()) {
            Mod g = m.computeIfAbsent(l.mod(), k -> {
                Mod n = new Mod();
                n.nom = k;
                return n;
            });
            // Every line in the snapshot counts as one channel of its mod, and all the totals
            // below are sums over those lines.
            g.canaux++;
            if (l.bloque()) g.bloques++;
            g.rejets += l.rejets();
            g.erreurs += l.erreurs();
            g.in += l.entrantsParS();
            g.out += l.sortantsParS();
            g.total += (l.entrants() + l.sortants());
        }
        List<Mod> l = new ArrayList<>(m.values());
        // Sorted by combined incoming and outgoing rate, highest first. The packet total m.total
        // plays no part in the order.
        l.sort((a, b) -> Float.compare(b.in + b.out, a.in + a.out));
        return l;
    }

    // ---- Géométrie -------------------------------------------------------

    private int colonnes() {
        // Below 330 px there is one column, from 330 px two, and from 520 px three.
        return w >= 520 ? 3 : w >= 330 ? 2 : 1;
    }

    /** Hauteur de la zone des tuiles ; la barre d'actions prend le reste, en bas. */
    private int zoneH() {
        return h - 30;
    }

    @Override
    public void dessiner(class_332 ctx, int mx, int my, float delta) {
        List<Mod> mods = grouper();
        int cols = colonnes();
        // Width minus one outer gap and the gaps between columns, shared equally. For w=520 and 3
        // columns: (520-6-12)/3 = 167.
        int cw = (w - ECART - (cols - 1) * ECART) / cols;
        // Ceiling division: 7 mods over 3 columns makes 3 rows.
        int rangs = (mods.size() + cols - 1) / cols;
        int zh = zoneH();
        maxScroll = Math.max(0, rangs * (CARTE_H + ECART) - zh);
        animer(delta);

        // Starting at 0.01 rather than 0 keeps the gauge ratio below finite when every rate is
        // zero. Each gauge then reads 0.
        float total = 0.01f;
        for (Mod m : mods) total += m.in + m.out;

        ctx.method_44379(x, y, x + w, y + zh);
        for (int i = 0; i < mods.size(); i++) {
            Mod m = mods.get(i);
            int cx = x + 2 + (i % cols) * (cw + ECART);
            int cy = y + (i / cols) * (CARTE_H + ECART) - (int) scroll;
            if (cy > y + zh || cy + CARTE_H < y) continue;
            boolean choisi = m.nom.equals(ecran.selectionMod);
            // Hover also needs the cursor inside the visible zone, so a tile partly scrolled out
            // does not light up under the action bar.
            boolean survol = Kit.dans(mx, my, cx, cy, cw, CARTE_H) && Kit.dans(mx, my, x, y, w, zh);

            // La tuile vire au rouge dès qu'un canal a planté ou que tous ses
            // canaux sont bloqués.
            if (choisi) Kit.carteBleue(ctx, cx, cy, cw, CARTE_H);
            else if (m.erreurs > 0 || (m.bloques > 0 && m.bloques == m.canaux)) Kit.carteRouge(ctx, cx, cy, cw, CARTE_H);
            else Kit.carte(ctx, cx, cy, cw, CARTE_H);
            if (survol && !choisi) ctx.method_25294(cx + 3, cy + 3, cx + cw - 3, cy + CARTE_H - 3, 0x18AFD0FF);

            Kit.texteOmbre(ctx, Kit.tronque(m.nom, cw - 60), cx + 8, cy + 7,
                    m.erreurs > 0 ? Kit.OR : Kit.ACCENT);
            Kit.texteDroite(ctx, Kit.nombre(m.total), cx + cw - 8, cy + 7, Kit.SOURD);

            Kit.texte(ctx, Kit.tronque(m.canaux + (m.canaux > 1 ? " canaux" : " canal")
                    + (m.bloques > 0 ? "  ·  " + m.bloques + " bloque" + (m.bloques > 1 ? "s" : "") : ""), cw - 16),
                    cx + 8, cy + 19, m.bloques > 0 ? Kit.ROUGE : Kit.SOURD);
            Kit.texte(ctx, Kit.tronque(Kit.debit(m.in) + " recus/s  ·  " + Kit.debit(m.out)
                    + " envoyes/s", cw - 16), cx + 8, cy + 30, Kit.TEXTE);
            // Paquets jetés et plantages, s'il y en a ; sinon on le dit.
            String bilan = (m.rejets > 0 ? m.rejets + " jete" + (m.rejets > 1 ? "s" : "") : "")
                    + (m.rejets > 0 && m.erreurs > 0 ? "  ·  " : "")
                    + (m.erreurs > 0 ? m.erreurs + " plantage" + (m.erreurs > 1 ? "s" : "") : "");
            Kit.texte(ctx, Kit.tronque(bilan.isEmpty() ? "rien a signaler" : bilan, cw - 16),
                    cx + 8, cy + 41, m.erreurs > 0 ? Kit.OR : m.rejets > 0 ? Kit.ACCENT : Kit.SOURD);
            Kit.jauge(ctx, cx + 8, cy + CARTE_H - 11, cw - 16, 5, (m.in + m.out) / total);
        }
        // Clipping has to end here, before the scrollbar and action bar are drawn below the tile
        // zone.
        ctx.method_44380();
        if (mods.isEmpty()) Kit.texteCentre(ctx, "aucun mod vu", x + w / 2, y + zh / 2 - 4, Kit.SOURD);
        ascenseur(ctx, x + w - 4, y, zh);

        // ---- Le mod sélectionné, et ce qu'on peut en faire ---------------
        barre(ctx);
        int by = barreY();
        Mod sel = selection(mods);
        if (sel == null) {
            Kit.texte(ctx, "Clique un mod pour bloquer ou rouvrir tous ses canaux d'un coup.",
                    x + 8, by + 9, Kit.SOURD);
            return;
        }
        Kit.texte(ctx, sel.nom + "  ·  " + sel.canaux + " canaux", x + 8, by + 9, Kit.ACCENT);

        int bx = boutonsX();
        // The "minecraft" namespace cannot be blocked as a whole. The button is drawn OFF without
        // hover here, and clic refuses it with the same test.
        boolean vanilla = sel.nom.equals("minecraft");
        Kit.bouton(ctx, vanilla ? Kit.Genre.OFF : Kit.Genre.DANGER, bx, by + 4, 112, 18,
                "BLOQUER LE MOD", !vanilla && Kit.dans(mx, my, bx, by + 4, 112, 18));
        Kit.bouton(ctx, sel.bloques > 0 ? Kit.Genre.PRIMAIRE : Kit.Genre.OFF, bx + 120, by + 4, 112, 18,
                "TOUT ROUVRIR", sel.bloques > 0 && Kit.dans(mx, my, bx + 120, by + 4, 112, 18));
        if (vanilla) {
            Kit.texteDroite(ctx, "minecraft ne se bloque pas en bloc", bx - 8, by + 9, Kit.SOURD);
        }
    }

    /** Où commencent les boutons d'action, calé à droite de la barre. */
    private int boutonsX() {
        // 232 = two 112 px buttons plus an 8 px gap, with an 8 px margin on the right.
        return x + w - 8 - 232;
    }

    private Mod selection(List<Mod> mods) {
        if (ecran.selectionMod == null) return null;
        // This returns null when the selected mod is no longer in the snapshot, so the bar falls
        // back to the hint text.
        for (Mod m : mods) if (m.nom.equals(ecran.selectionMod)) return m;
        return null;
    }

    // ---- Interaction ------------------------------------------------------

    @Override
    public boolean clic(double mx, double my, int bouton) {
        if (bouton != 0) return false;
        List<Mod> mods = grouper();
        int cols = colonnes();
        // This geometry must match dessiner exactly, or a click would select a different tile from
        // the one under the cursor.
        int cw = (w - ECART - (cols - 1) * ECART) / cols;

        // Testing the visible zone first keeps clicks on the bar from reaching tiles scrolled
        // underneath it.
        if (Kit.dans(mx, my, x, y, w, zoneH())) {
            for (int i = 0; i < mods.size(); i++) {
                int cx = x + 2 + (i % cols) * (cw + ECART);
                int cy = y + (i / cols) * (CARTE_H + ECART) - (int) scroll;
                if (Kit.dans(mx, my, cx, cy, cw, CARTE_H)) {
                    ecran.selectionMod = mods.get(i).nom;
                    return true;
                }
            }
            // A click in the zone that misses every tile is still consumed and leaves the
            // selection as it is.
            return true;
        }

        Mod sel = selection(mods);
        if (sel == null) return false;
        int by = barreY();
        int bx = boutonsX();
        if (!sel.nom.equals("minecraft") && Kit.dans(mx, my, bx, by + 4, 112, 18)) {
            ecran.geste("BLOQUER_MOD", sel.nom, 0);
            return true;
        }
        // Active only when at least one channel is blocked, the same condition that draws the
        // button as PRIMAIRE.
        if (sel.bloques > 0 && Kit.dans(mx, my, bx + 120, by + 4, 112, 18)) {
            ecran.geste("DEBLOQUER_MOD", sel.nom, 0);
            return true;
        }
        return false;
    }
}
