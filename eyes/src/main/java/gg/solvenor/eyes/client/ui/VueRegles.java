/*
 * Builds and draws the settings panel from the rules payload held in ClientState, and turns left
 * clicks into gestures sent through the owning screen. Each frame, construire rebuilds a flat list
 * of rows from the payload, stacking them top to bottom with a running y offset. dessiner then
 * paints the rows that are visible, and clic hit-tests the same list. A row's genre string selects
 * both how it is drawn and what a click does, and cle carries the rule, inspector or channel name
 * sent back with the gesture. clic therefore works on the rows from the most recent dessiner call.
 */
package gg.solvenor.eyes.client.ui;

import gg.solvenor.eyes.Inspecteur;
import gg.solvenor.eyes.client.ClientState;
import gg.solvenor.eyes.net.ReglesPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Réglages : protections, seuils, inspecteurs, canaux bloqués et limites particulières.
 */
@Environment(EnvType.CLIENT)
public class VueRegles extends Vue {
    /**
     * Height of every toggle, number, inspector, info and channel row; headings use TITRE plus 4
     * px of spacing, so they also take 20 px.
     */
    private static final int LIGNE = 20;
    private static final int TITRE = 16;

    VueRegles(EyesScreen e) {
        super(e);
    }

    @Override public String titre() { return "REGLAGES"; }
    /**
     * Counts blocked channels only, and gives 0 until a rules payload has arrived.
     */
    @Override public int compte() {
        return ClientState.regles == null ? 0 : ClientState.regles.bloques().size();
    }

    /**
     * y is the offset from the top of the content before scrolling; valeur is read by number and
     * limit rows, on by toggle and inspector rows.
     */
    @Environment(EnvType.CLIENT)
    private record Rang(int y, int h, String genre, String cle, int valeur, boolean on, String label) {}
    private final List<Rang> rangs = new ArrayList<>();

    /**
     * Human labels keyed by inspector name; construire falls back to the raw name when a key is
     * absent here.
     */
    static final Map<String, String> LIBELLES = Map.of(
            "mouvement_invalide", "Mouvements impossibles (position infinie, tete a l'envers)",
            "slot_hors_bornes", "Cases d'inventaire qui n'existent pas",
            "itemstack_invalide", "Objets truques (piles geantes, donnees enormes, coffres dans des coffres)",
            "texte_invalide", "Textes impossibles (pancartes, livres, chat trop longs ou codes caches)",
            "interaction_invalide", "Clics trop loin, ou sur soi-meme",
            "blockpos_hors_monde", "Positions de bloc hors du monde",
            "index_invalide", "Choix de marchand ou de bouton qui n'existent pas",
            "privilege_manquant", "Actions d'operateur ou de creatif sans en avoir le droit",
            "options_client_invalides", "Reglages de client impossibles"
    );

    /**
     * Rebuilds every row from scratch. With no payload it leaves the list empty and maxScroll
     * untouched. Example layout: the first heading sits at 2 and moves cy to 20, the three toggles
     * end at 80, and the next heading sits at 82 with cy at 100.
     */
    private void construire() {
        rangs.clear();
        ReglesPayload r = ClientState.regles;
        if (r == null) return;
        int cy = 0;

        cy = titre(cy, "LES TROIS PROTECTIONS");
        cy = bascule(cy, "actif", r.actif(), "Jeter les paquets douteux (coupe = on regarde seulement)");
        cy = bascule(cy, "absorber", r.absorber(), "Un paquet qui fait planter un mod ne fait plus tomber le serveur");
        cy = bascule(cy, "fusible", r.fusible(), "Couper tout seul un canal qui plante a repetition");

        cy = titre(cy, "LES SEUILS");
        cy = nombre(cy, "limiteDefaut", r.limiteDefaut(), "Paquets par seconde et par joueur, pour chaque sorte de paquet (0 = sans limite)");
        cy = nombre(cy, "limiteTotale", r.limiteTotale(), "Paquets par seconde et par joueur, toutes sortes confondues (0 = sans limite)");
        cy = nombre(cy, "seuilFusible", r.seuilFusible(), "Plantages en une minute avant de couper un canal");
        cy = nombre(cy, "seuilGlitch", r.seuilGlitch(), "Paquets impossibles en une minute avant de mettre le joueur en quarantaine (0 = jamais)");
        cy = nombre(cy, "quarantaine", r.quarantaine(), "Duree de la quarantaine, en secondes");

        cy = titre(cy, "CE QU'ON VERIFIE DANS CHAQUE PAQUET");
        for (String n : Inspecteur.NOMS) {
            // An inspector with no entry in the payload map is shown as enabled, because null
            // counts as on.
            Boolean on = r.inspecteurs().get(n);
            rangs.add(new Rang(cy, LIGNE, "insp", n, 0, on == null || on, LIBELLES.getOrDefault(n, n)));
            cy += LIGNE;
        }

        cy = titre(cy, "CANAUX BLOQUES  " + r.bloques().size());
        // A placeholder info row keeps the section from looking empty; clic gives info rows no
        // action.
        if (r.bloques().isEmpty()) {
            rangs.add(new Rang(cy, LIGNE, "info", "", 0, false, "aucun \u2014 tout passe"));
            cy += LIGNE;
        }
        for (String b : r.bloques()) {
            rangs.add(new Rang(cy, LIGNE, "debloquer", b, 0, false, b));
            cy += LIGNE;
        }

        cy = titre(cy, "LIMITES PARTICULIERES  " + r.limites().size());
        if (r.limites().isEmpty()) {
            rangs.add(new Rang(cy, LIGNE, "info", "", 0, false, "aucune \u2014 la limite generale s'applique partout"));
            cy += LIGNE;
        }
        for (Map.Entry<String, Integer> e : r.limites().entrySet()) {
            rangs.add(new Rang(cy, LIGNE, "limite", e.getKey(), e.getValue(), false, e.getKey()));
            cy += LIGNE;
        }
        // Content height plus 4 px of bottom padding minus the panel height, floored at 0.
        // Example: cy=300 and h=200 gives 104.
        maxScroll = Math.max(0, cy + 4 - h);
    }

    private int titre(int cy, String s) {
        rangs.add(new Rang(cy + 2, TITRE, "titre", "", 0, false, s));
        return cy + TITRE + 4;
    }
    private int bascule(int cy, String regle, boolean on, String label) {
        rangs.add(new Rang(cy, LIGNE, "bascule", regle, 0, on, label));
        return cy + LIGNE;
    }
    private int nombre(int cy, String regle, int v, String label) {
        rangs.add(new Rang(cy, LIGNE, "nombre", regle, v, false, label));
        return cy + LIGNE;
    }

    /** Pas du + / − selon l'ordre de grandeur. */
    private static int pas(String regle, int v) {
        return switch (regle) {
            case "limiteDefaut", "limiteTotale" -> v >= 500 ? 100 : v >= 100 ? 50 : 10;
            case "quarantaine" -> 5;
            default -> 1;
        };
    }

    @Override
    public void dessiner(class_332 ctx, int mx, int my, float delta) {
        // Rows are rebuilt on every frame, so a new payload in ClientState shows without any extra
        // refresh call.
        construire();
        animer(delta);
        Kit.creux(ctx, x, y, w, h);
        // Returns before the paired ctx calls at 128 and 170, so neither of them runs in this
        // case.
        if (ClientState.regles == null) {
            Kit.texteCentre(ctx, "les regles n'ont pas encore ete recues", x + w / 2, y + h / 2 - 4, Kit.SOURD);
            return;
        }
        int droite = x + w - 10;
        ctx.method_44379(x, y, x + w, y + h);
        for (Rang r : rangs) {
            // Screen y is the panel top plus 4 px of padding plus the row offset minus the scroll.
            // Rows lying wholly outside the panel are skipped.
            int ry = y + 4 + r.y() - (int) scroll;
            if (ry > y + h || ry + r.h() < y) continue;
            // Hover also requires the pointer to be inside the panel, so a row partly scrolled out
            // is not highlighted from outside the panel.
            boolean survol = Kit.dans(mx, my, x, ry, w, r.h()) && Kit.dans(mx, my, x, y, w, h);
            switch (r.genre()) {
                case "titre" -> {
                    Kit.texteOmbre(ctx, r.label(), x + 8, ry + 4, Kit.ACCENT);
                    ctx.method_25294(x + 8, ry + TITRE - 1, droite, ry + TITRE, 0x50AFD0FF);
                }
                case "info" -> Kit.texte(ctx, r.label(), x + 14, ry + 6, Kit.SOURD);
                case "bascule" -> {
                    Kit.texte(ctx, Kit.tronque(r.label(), w - 60), x + 14, ry + 6, r.on() ? Kit.TEXTE : Kit.SOURD);
                    Kit.bascule(ctx, droite - Kit.BASCULE_L, ry + 2, r.on());
                }
                case "insp" -> {
                    Kit.coche(ctx, x + 14, ry + 4, r.on());
                    Kit.texte(ctx, Kit.tronque(r.label(), w - 40), x + 32, ry + 6, r.on() ? Kit.TEXTE : Kit.SOURD);
                }
                case "nombre" -> {
                    Kit.texte(ctx, Kit.tronque(r.label(), w - 110), x + 14, ry + 6, Kit.TEXTE);
                    // Minus sits at droite-84, the value is centred 42 px in, and plus sits at
                    // +66. Both buttons are 18 px wide, so plus ends exactly at droite.
                    int bx = droite - 84;
                    Kit.boutonSymbole(ctx, Kit.Genre.SECOND, bx, ry + 1, 18, Dui.SYM_MOINS,
                            Kit.dans(mx, my, bx, ry + 1, 18, 18) && survol);
                    // 0 is shown as ∞ only for keys starting with "limite", which matches their "0
                    // = sans limite" labels. seuilGlitch at 0 still shows "0".
                    Kit.texteCentre(ctx, r.valeur() == 0 && r.cle().startsWith("limite") ? "\u221e" : Integer.toString(r.valeur()), bx + 42, ry + 6, Kit.TEXTE);
                    Kit.boutonSymbole(ctx, Kit.Genre.SECOND, bx + 66, ry + 1, 18, Dui.SYM_PLUS,
                            Kit.dans(mx, my, bx + 66, ry + 1, 18, 18) && survol);
                }
                case "debloquer" -> {
                    Kit.texte(ctx, Kit.tronque(r.label(), w - 110), x + 14, ry + 6, Kit.ROUGE);
                    int bx = droite - 78;
                    Kit.bouton(ctx, Kit.Genre.PRIMAIRE, bx, ry + 1, 78, 18, "ROUVRIR",
                            Kit.dans(mx, my, bx, ry + 1, 78, 18) && survol);
                }
                case "limite" -> {
                    Kit.texte(ctx, Kit.tronque(r.label() + "  \u00b7  " + (r.valeur() == 0 ? "sans limite" : r.valeur() + " paquets/s"), w - 110), x + 14, ry + 6, Kit.TEXTE);
                    int bx = droite - 78;
                    Kit.bouton(ctx, Kit.Genre.SECOND, bx, ry + 1, 78, 18, "DEFAUT",
                            Kit.dans(mx, my, bx, ry + 1, 78, 18) && survol);
                }
            }
        }
        // Closes the ctx call opened at 128, before the scrollbar is drawn.
        ctx.method_44380();
        ascenseur(ctx, x + w - 4, y + 1, h - 2);
    }

    @Override
    public boolean clic(double mx, double my, int bouton) {
        // Right or middle clicks, a missing payload or a click outside the panel return false. Any
        // other click is consumed, even on empty space.
        if (bouton != 0 || ClientState.regles == null || !Kit.dans(mx, my, x, y, w, h)) return false;
        int droite = x + w - 10;
        for (Rang r : rangs) {
            // Must use the same formula as dessiner, or clicks would land on the wrong row.
            int ry = y + 4 + r.y() - (int) scroll;
            if (!Kit.dans(mx, my, x, ry, w, r.h())) continue;
            switch (r.genre()) {
                // Sends the inverted state as 0 or 1; inspectors use the same encoding under an
                // "insp:" prefix.
                case "bascule" -> { ecran.geste("REGLE", r.cle(), r.on() ? 0 : 1); return true; }
                case "insp" -> { ecran.geste("REGLE", "insp:" + r.cle(), r.on() ? 0 : 1); return true; }
                case "nombre" -> {
                    int bx = droite - 84;
                    int p = pas(r.cle(), r.valeur());
                    // Minus is clamped at 0; plus has no upper bound in this view.
                    if (Kit.dans(mx, my, bx, ry + 1, 18, 18)) { ecran.geste("REGLE", r.cle(), Math.max(0, r.valeur() - p)); return true; }
                    if (Kit.dans(mx, my, bx + 66, ry + 1, 18, 18)) { ecran.geste("REGLE", r.cle(), r.valeur() + p); return true; }
                    // A click elsewhere on a number row is swallowed without a gesture.
                    return true;
                }
                case "debloquer" -> { if (Kit.dans(mx, my, droite - 78, ry + 1, 78, 18)) ecran.geste("DEBLOQUER", r.cle(), 0); return true; }
                // -1 follows the same convention as /eyes limite, where a negative value means the
                // default limit.
                case "limite" -> { if (Kit.dans(mx, my, droite - 78, ry + 1, 78, 18)) ecran.geste("LIMITE", r.cle(), -1); return true; }
            }
            // Headings and info rows consume the click too; the first row hit ends the loop.
            return true;
        }
        return true;
    }
}
