/*
 * Lists channel keys on the left, followed by one whole-mod key ("mod:*") per mod that has
 * traffic. For the selected key, a right panel shows one control per Politique.CHAMPS field, with
 * LIBELLES, BASCULE and PAS indexed in the same order. Values are read from ClientState.regles.
 * Each change is sent through ecran.geste("POLITIQUE", "key|field", value), and the view never
 * edits the array itself. dessiner and clic compute the same geometry independently. Only dessiner
 * repairs ecran.selectionPolitique, so clic works with the selection chosen by the last drawn
 * frame.
 */
package gg.solvenor.eyes.client.ui;

import gg.solvenor.eyes.Politique;
import gg.solvenor.eyes.api.Focus;
import gg.solvenor.eyes.client.ClientState;
import gg.solvenor.eyes.net.ReglesPayload;
import gg.solvenor.eyes.net.SnapshotPayload;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Vue PAR MOD : la liste des canaux, et la politique posée sur chacun.
 *
 * <p>À gauche les canaux, puis les mods entiers ({@code mod:*}). À droite les
 * réglages de celui qui est sélectionné, et en bas les actions STRICT et
 * EFFACER.</p>
 */
@Environment(EnvType.CLIENT)
public class VuePolitiques extends Vue {

    /** Hauteur d'un canal dans la liste. */
    private static final int LIGNE = 13;
    /** Hauteur d'un réglage dans le panneau de droite. */
    private static final int RANG = 22;

    VuePolitiques(EyesScreen ecran) {
        super(ecran);
    }

    @Override
    public String titre() {
        return "PAR MOD";
    }

    @Override
    public int compte() {
        // Counts only keys that have a rule, not every listed key. It is zero until rules have
        // been received.
        return ClientState.regles == null ? 0 : ClientState.regles.politiques().size();
    }

    // ---- Les réglages, dans l'ordre de Politique.CHAMPS -------------------

    /** Le libellé de chaque réglage. */
    static final String[] LIBELLES = {
            "Un menu du mod doit etre ouvert (cote serveur)",
            "Le serveur doit avoir parle a ce joueur depuis moins de N s",
            "Un bloc ou une creature du mod a moins de N blocs",
            "Au plus N paquets par quart de seconde",
            "Au moins N ms entre deux paquets",
            "Reserve aux operateurs",
            "Au plus N objets gagnes par minute par ce canal",
    };

    /** Les réglages qui se basculent ; les autres ont des boutons moins et plus. */
    static final boolean[] BASCULE = {true, false, false, false, false, true, false};

    /** De combien chaque clic sur moins ou plus change la valeur. */
    static final int[] PAS = {1, 5, 4, 1, 50, 1, 64};

    /** Les canaux à présenter : ceux qui ont une règle (filtrés si demandé), ceux
     *  qui circulent hors minecraft, puis le mod entier de chacun de ces derniers. */
    private List<String> cles() {
        // The LinkedHashSet keeps insertion order and drops duplicates, so a key that has both a
        // rule and traffic appears once, at its rule position.
        Set<String> s = new LinkedHashSet<>();
        ReglesPayload r = ClientState.regles;
        if (r != null) for (String c : r.politiques().keySet()) {
            // The filter applies only to keys that have a rule; keys seen in traffic are added
            // regardless of it.
            if (ClientState.filtre() && !Focus.sien(c)) continue;
            s.add(c);
        }
        Set<String> ns = new LinkedHashSet<>();
        for (SnapshotPayload.Ligne l : ClientState.lignes()) {
            // Keys starting with "minecraft:" or "(" are left out of the traffic list.
            if (l.cle().startsWith("minecraft:") || l.cle().startsWith("(")) continue;
            s.add(l.cle());
            // Whole-mod keys are collected separately so they all come after the individual
            // channels.
            ns.add(l.mod() + ":*");
        }
        s.addAll(ns);
        return new ArrayList<>(s);
    }

    // ---- Géométrie ---------------------------------------------------------

    private int listeL() {
        // The list is two fifths of the width, with a minimum of 150; for example, w = 500 gives
        // 200.
        return Math.max(150, w * 2 / 5);
    }

    private int zoneH() {
        return h - 30;
    }

    @Override
    public void dessiner(class_332 ctx, int mx, int my, float delta) {
        List<String> cles = cles();
        int ll = listeL();
        int zh = zoneH();
        // The extra 2 px keeps the last row fully in view; for example, 20 keys × 13 = 260 with zh
        // = 200 gives 62.
        maxScroll = Math.max(0, cles.size() * LIGNE - zh + 2);
        animer(delta);

        ReglesPayload r = ClientState.regles;
        Map<String, int[]> pol = r == null ? Map.of() : r.politiques();
        // If the selection is missing or no longer listed, it falls back to the first key, or to
        // null when the list is empty.
        if (ecran.selectionPolitique == null || !cles.contains(ecran.selectionPolitique)) {
            ecran.selectionPolitique = cles.isEmpty() ? null : cles.get(0);
        }

        // ---- Les canaux ---------------------------------------------------
        Kit.creux(ctx, x, y, ll, zh);
        ctx.method_44379(x, y, x + ll, y + zh);
        for (int i = 0; i < cles.size(); i++) {
            int ly = y + 1 + i * LIGNE - (int) scroll;
            if (ly > y + zh || ly + LIGNE < y) continue;
            String c = cles.get(i);
            boolean choisi = c.equals(ecran.selectionPolitique);
            // Hover also requires the pointer to be inside the list box, so clipped rows beyond
            // its edges never highlight.
            boolean survol = Kit.dans(mx, my, x, ly, ll - 4, LIGNE) && Kit.dans(mx, my, x, y, ll, zh);
            if (choisi) {
                ctx.method_25294(x + 2, ly, x + ll - 4, ly + LIGNE, 0xFF2F5AA8);
                ctx.method_25294(x + 2, ly, x + 4, ly + LIGNE, Kit.ACCENT);
            } else if (survol) {
                ctx.method_25294(x + 2, ly, x + ll - 4, ly + LIGNE, 0x28AFD0FF);
            }
            boolean aPolitique = pol.containsKey(c);
            Kit.texte(ctx, Kit.tronque(c, ll - 40), x + 6, ly + 3,
                    aPolitique ? Kit.ACCENT : c.endsWith(":*") ? Kit.SOURD : Kit.TEXTE);
            // The dot marks keys that already have a rule.
            if (aPolitique) Kit.texteDroite(ctx, "●", x + ll - 8, ly + 3, Kit.VERT);
        }
        ctx.method_44380();
        if (cles.isEmpty()) {
            Kit.texteCentre(ctx, "aucun canal de mod vu", x + ll / 2, y + zh / 2 - 4, Kit.SOURD);
        }
        ascenseur(ctx, x + ll - 4, y + 1, zh - 2);

        // ---- Le réglage --------------------------------------------------
        int fx = x + ll + 6;
        // The settings panel takes all the width remaining after the list and a 6 px gap.
        int fw = w - ll - 6;
        Kit.carte(ctx, fx, y, fw, zh);
        String sel = ecran.selectionPolitique;
        if (sel == null) return;
        // Keys without a rule show an all-zero array, and every field then reads as off.
        int[] v = pol.getOrDefault(sel, new int[Politique.CHAMPS.length]);
        boolean active = pol.containsKey(sel);
        Kit.texteOmbre(ctx, Kit.tronque(sel, fw - 180), fx + 10, y + 8, Kit.ACCENT);
        Kit.texteDroite(ctx, active ? "REGLE ACTIVE" : "aucune regle — tout passe",
                fx + fw - 10, y + 8, active ? Kit.VERT : Kit.SOURD);
        if (sel.endsWith(":*")) {
            Kit.texte(ctx, "tout le mod : vaut pour chaque canal qui n'a pas sa propre regle",
                    fx + 10, y + 20, Kit.SOURD);
        }

        int ry = y + 34;
        int droite = fx + fw - 10;
        // Each field gets a RANG-high row starting at y + 34, so the rows sit at y + 34, y + 56,
        // and so on.
        for (int i = 0; i < Politique.CHAMPS.length; i++, ry += RANG) {
            boolean on = v[i] != 0;
            Kit.texte(ctx, Kit.tronque(LIBELLES[i], fw - 120), fx + 10, ry + 7, on ? Kit.TEXTE : Kit.SOURD);
            if (BASCULE[i]) {
                Kit.bascule(ctx, droite - Kit.BASCULE_L, ry + 3, on);
            } else {
                // The minus button is at droite - 84, the value is centred at +42 and the plus
                // button is at +66; clic uses the same offsets.
                int bx = droite - 84;
                Kit.boutonSymbole(ctx, Kit.Genre.SECOND, bx, ry + 2, 18, Dui.SYM_MOINS,
                        Kit.dans(mx, my, bx, ry + 2, 18, 18));
                Kit.texteCentre(ctx, v[i] == 0 ? "off" : Integer.toString(v[i]), bx + 42, ry + 7,
                        on ? Kit.TEXTE : Kit.SOURD);
                Kit.boutonSymbole(ctx, Kit.Genre.SECOND, bx + 66, ry + 2, 18, Dui.SYM_PLUS,
                        Kit.dans(mx, my, bx + 66, ry + 2, 18, 18));
            }
        }

        // ---- Actions ------------------------------------------------------
        int by = barreY();
        barre(ctx);
        Kit.texte(ctx, Kit.tronque("STRICT = menu ouvert + serveur a parle depuis 30 s + 3 paquets par quart"
                        + " de seconde + 256 objets/min. Attention : un mod dont les menus sont cote client (Peon)"
                        + " serait bloque.", w - 200),
                x + 8, by + 9, Kit.SOURD);
        // 170 = 80 (STRICT) + 8 (gap) + 82 (EFFACER), so the two buttons sit flush with the right
        // margin.
        int bx = x + w - 8 - 170;
        Kit.bouton(ctx, Kit.Genre.PRIMAIRE, bx, by + 4, 80, 18, "STRICT",
                Kit.dans(mx, my, bx, by + 4, 80, 18));
        Kit.bouton(ctx, active ? Kit.Genre.DANGER : Kit.Genre.OFF, bx + 88, by + 4, 82, 18, "EFFACER",
                active && Kit.dans(mx, my, bx + 88, by + 4, 82, 18));
    }

    // ---- Interaction ----------------------------------------------------------

    @Override
    public boolean clic(double mx, double my, int bouton) {
        // Only the primary mouse button is handled.
        if (bouton != 0) return false;
        List<String> cles = cles();
        int ll = listeL();
        int zh = zoneH();

        if (Kit.dans(mx, my, x, y, ll, zh)) {
            // This inverts the row formula ly = y + 1 + i × LIGNE - scroll; for example, with
            // scroll = 26 and my = y + 15, (14 + 26) / 13 gives i = 3. A click on empty list space
            // is still consumed.
            int i = (int) ((my - y - 1.0 + scroll) / LIGNE);
            if (i >= 0 && i < cles.size()) ecran.selectionPolitique = cles.get(i);
            return true;
        }

        String sel = ecran.selectionPolitique;
        if (sel == null) return false;
        ReglesPayload r = ClientState.regles;
        // Uses the same all-zero fallback as dessiner, so toggles and steps start from what is
        // shown on screen.
        int[] v = r == null ? new int[Politique.CHAMPS.length]
                : r.politiques().getOrDefault(sel, new int[Politique.CHAMPS.length]);
        int fx = x + ll + 6;
        int fw = w - ll - 6;
        int droite = fx + fw - 10;
        int ry = y + 34;
        for (int i = 0; i < Politique.CHAMPS.length; i++, ry += RANG) {
            // Any click inside a field row is consumed, even if it misses that row's controls.
            if (!Kit.dans(mx, my, fx, ry, fw, RANG)) continue;
            if (BASCULE[i]) {
                // The toggle's hit box runs from droite - 32 to droite + 6. Any nonzero value is
                // sent as 0, and zero is sent as 1.
                if (Kit.dans(mx, my, droite - 26 - 6, ry, 38, RANG)) {
                    ecran.geste("POLITIQUE", sel + "|" + Politique.CHAMPS[i], v[i] != 0 ? 0 : 1);
                }
            } else {
                int bx = droite - 84;
                if (Kit.dans(mx, my, bx, ry + 2, 18, 18)) {
                    // Minus clamps at zero; for example, 30 ms minus a step of 50 sends 0. Plus
                    // adds PAS[i] with no bound applied here.
                    ecran.geste("POLITIQUE", sel + "|" + Politique.CHAMPS[i], Math.max(0, v[i] - PAS[i]));
                } else if (Kit.dans(mx, my, bx + 66, ry + 2, 18, 18)) {
                    ecran.geste("POLITIQUE", sel + "|" + Politique.CHAMPS[i], v[i] + PAS[i]);
                }
            }
            return true;
        }

        // Les actions : poser un STRICT ou tout effacer.
        int by = barreY();
        int bx = x + w - 8 - 170;
        if (Kit.dans(mx, my, bx, by + 4, 80, 18)) {
            // STRICT and EFFACER are sent as pseudo-fields of the selected key, each with value 0.
            ecran.geste("POLITIQUE", sel + "|stricte", 0);
            return true;
        }
        if (Kit.dans(mx, my, bx + 88, by + 4, 82, 18)) {
            ecran.geste("POLITIQUE", sel + "|effacer", 0);
            return true;
        }
        return false;
    }
}
