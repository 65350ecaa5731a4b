/*
 * Draws the home page from ClientState as four stacked sections: a one-word verdict card, three
 * number tiles, a protection card with a toggle, and the latest incidents. The stack starts at y
 * and the log fills what remains down to y + h. recents and graves count incidents whose temps
 * falls inside a window ending now, and these counts drive both the verdict and the tab count. mot
 * and phrase turn an incident's genre into a badge word and a sentence, and VueIncidents reuses
 * mot. clic rebuilds the protection card's top from the same fixed heights used in dessiner, so a
 * layout change in one must be copied to the other.
 */
package gg.solvenor.eyes.client.ui;

import gg.solvenor.eyes.Incident;
import gg.solvenor.eyes.api.Focus;
import gg.solvenor.eyes.client.ClientState;
import gg.solvenor.eyes.net.SnapshotPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/** Page d'accueil : un verdict d'un mot d'abord, puis les chiffres, la protection et les derniers incidents. */
@Environment(EnvType.CLIENT)
public class VueAccueil extends Vue {

    VueAccueil(EyesScreen ecran) { super(ecran); }

    @Override public String titre() { return "ACCUEIL"; }

    /**
     * The tab count is the number of incidents from the last five minutes (5 * 60000 = 300000 ms).
     */
    @Override public int compte() { return recents(5 * 60_000L); }

    /**
     * Counts incidents whose temps is at or after now minus fenetreMs; temps is compared against
     * System.currentTimeMillis, so it is read as epoch milliseconds, and an empty list gives 0.
     */
    private static int recents(long fenetreMs) {
        long depuis = System.currentTimeMillis() - fenetreMs;
        int n = 0;
        for (Incident in : ClientState.incidents()) if (in.temps() >= depuis) n++;
        return n;
    }

    /**
     * Uses the same window test as recents but keeps only genres that VueIncidents.grave accepts
     * (EXCEPTION, BREAKER, DECODE).
     */
    private static int graves(long fenetreMs) {
        long depuis = System.currentTimeMillis() - fenetreMs;
        int n = 0;
        for (Incident in : ClientState.incidents())
            if (in.temps() >= depuis && VueIncidents.grave(in.genre())) n++;
        return n;
    }

    /** Mot court affiché dans le badge d'un genre d'incident. */
    static String mot(String genre) {
        // Unknown genres fall through to default and are shown exactly as received.
        return switch (genre) {
            case "DROP" -> "JETE";
            case "RATELIMIT" -> "TROP VITE";
            case "EXCEPTION" -> "PLANTAGE";
            case "DECODE" -> "ILLISIBLE";
            case "UNKNOWN" -> "INCONNU";
            case "BREAKER" -> "COUPE";
            case "GLITCH" -> "IMPOSSIBLE";
            case "POLICY" -> "ANORMAL";
            case "GAIN" -> "GAIN";
            default -> genre;
        };
    }

    /** Une phrase simple qui dit ce qui s'est passé. */
    static String phrase(Incident in) {
        // Each case fills a genre-specific template with the player and the channel key; BREAKER
        // leaves out the player, DECODE leaves out the key, and unknown genres give "player ·
        // key".
        String cle = in.cle();
        return switch (in.genre()) {
            case "DROP" -> in.joueur() + " a envoye " + cle + ", qui est bloque";
            case "RATELIMIT" -> in.joueur() + " envoie " + cle + " trop vite";
            case "EXCEPTION" -> "un mod a plante en lisant " + cle + " de " + in.joueur();
            case "DECODE" -> in.joueur() + " a envoye un paquet illisible";
            case "UNKNOWN" -> in.joueur() + " parle a un mod que le serveur n'a pas (" + cle + ")";
            case "BREAKER" -> cle + " a ete coupe tout seul apres des plantages";
            case "GLITCH" -> in.joueur() + " a envoye un paquet impossible (" + cle + ")";
            case "POLICY" -> in.joueur() + " : " + cle + " dans une situation anormale, client modifie ?";
            case "GAIN" -> in.joueur() + " a gagne trop d'objets d'un coup via " + cle;
            default -> in.joueur() + " \u00b7 " + cle;
        };
    }

    @Override
    public void dessiner(class_332 ctx, int mx, int my, float delta) {
        SnapshotPayload snap = ClientState.snapshot;
        // Protection counts as off while the rules have not arrived yet (regles is null).
        boolean protection = ClientState.regles != null && ClientState.regles.actif();
        // Both counts use the same five-minute window as compte(), so the verdict and the tab
        // number agree on what counts as recent.
        int nbGraves = graves(5 * 60_000L);
        int nbRecents = recents(5 * 60_000L);

        // 1. Le verdict : un mot, une couleur, une phrase.
        int top = y;
        int hauteur = 44;
        String verdict;
        String detail;
        int couleur;
        // The branches are tried in order: a missing snapshot beats everything, then any serious
        // incident, then any recent one; for example, 2 crashes plus 3 drops in the window show
        // PROBLEME with "2 plantages", not A REGARDER.
        if (snap == null) {
            verdict = "EN ATTENTE DU SERVEUR"; detail = "les yeux ne sont pas encore ouverts";
            couleur = Kit.SOURD;
            Kit.carte(ctx, x, top, w, hauteur);
        } else if (nbGraves > 0) {
            verdict = "PROBLEME"; detail = nbGraves + " plantage" + (nbGraves > 1 ? "s" : "") + " ces cinq dernieres minutes — regarde les incidents";
            couleur = Kit.ROUGE;
            Kit.carteRouge(ctx, x, top, w, hauteur);
        } else if (nbRecents > 0) {
            // The ", tous jetes" suffix only reflects whether protection is on right now; nothing
            // here checks what happened to each packet.
            verdict = "A REGARDER"; detail = nbRecents + " paquet" + (nbRecents > 1 ? "s" : "") + " douteux ces cinq dernieres minutes" + (protection ? ", tous jetes" : ", aucun jete");
            couleur = Kit.OR;
            Kit.carteBleue(ctx, x, top, w, hauteur);
        } else {
            verdict = "TOUT VA BIEN"; detail = "aucun incident ces cinq dernieres minutes";
            couleur = Kit.VERT;
            Kit.carteBleue(ctx, x, top, w, hauteur);
        }
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x + 14, top + 9, 0.0F);
        ctx.method_51448().method_22905(2f, 2f, 1f);
        Kit.texteOmbre(ctx, verdict, 0, 0, couleur);
        ctx.method_51448().method_22909();
        // The detail is cut to the card width minus 14 pixels of padding on each side.
        Kit.texte(ctx, Kit.tronque(detail, w - 28), x + 14, top + 30, Kit.TEXTE);

        // 2. Les chiffres : joueurs, débit maintenant, incidents de la dernière heure.
        int topTuiles = top + hauteur + 8;
        int hauteurTuile = 46;
        // Three tiles share the width minus two 8-pixel gaps; with w = 400 each tile is (400 - 16)
        // / 3 = 128 wide, and the integer division can leave up to two pixels unused on the right.
        int largeurTuile = (w - 16) / 3;
        float debit = 0;
        // Throughput adds the incoming and outgoing rates over every row of ClientState.lignes().
        for (SnapshotPayload.Ligne l : ClientState.lignes()) debit += l.entrantsParS() + l.sortantsParS();
        // The suffix is appended to the throughput and incident labels only, never to the player
        // count.
        String champ = ClientState.filtre() ? " de " + Focus.mod() : "";
        // Without a snapshot, the player and throughput tiles show a dash, while the hourly
        // incident count is still shown because it comes from the local incident list.
        String[] gros = {
                snap == null ? "\u2013" : Integer.toString(snap.joueurs().size()),
                snap == null ? "\u2013" : Kit.debit(debit),
                Integer.toString(recents(60 * 60_000L)),
        };
        String[] petit = {"joueurs en ligne", "paquets par seconde" + champ, "incidents cette heure" + champ};
        for (int i = 0; i < 3; i++) {
            int tx = x + i * (largeurTuile + 8);
            Kit.carte(ctx, tx, topTuiles, largeurTuile, hauteurTuile);
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(tx + 12, topTuiles + 8, 0.0F);
            ctx.method_51448().method_22905(2f, 2f, 1f);
            // The third tile turns OR as soon as any incident falls within the last hour; recents
            // is recomputed here rather than read back from gros[2].
            Kit.texteOmbre(ctx, gros[i], 0, 0, i == 2 && recents(60 * 60_000L) > 0 ? Kit.OR : Kit.ACCENT);
            ctx.method_51448().method_22909();
            Kit.texte(ctx, petit[i], tx + 12, topTuiles + 30, Kit.SOURD);
        }

        // 3. La protection, avec son interrupteur.
        int topProt = topTuiles + hauteurTuile + 8;
        int hauteurProt = 30;
        Kit.carte(ctx, x, topProt, w, hauteurProt);
        Kit.texteOmbre(ctx, protection ? "PROTECTION ACTIVE" : "PROTECTION COUPEE",
                x + 12, topProt + 6, protection ? Kit.VERT : Kit.OR);
        Kit.texte(ctx, protection ? "les paquets douteux sont jetes avant d'atteindre les mods"
                : "on regarde seulement : rien n'est jete", x + 12, topProt + 17, Kit.SOURD);
        // The toggle sits 12 pixels in from the card's right edge and 8 below its top, the exact
        // box that clic tests.
        Kit.bascule(ctx, x + w - 12 - Kit.BASCULE_L, topProt + 8, protection);

        // 4. Les dernières nouvelles.
        int topLog = topProt + hauteurProt + 10;
        Kit.texteOmbre(ctx, "CE QUI S'EST PASSE", x + 4, topLog, Kit.ACCENT);
        ctx.method_25294(x + 4, topLog + 11, x + w - 4, topLog + 12, 0x50afd0ff);
        topLog += 16;
        List<Incident> l = ClientState.incidents();
        // The log takes whatever height remains down to y + h.
        int hauteurZone = y + h - topLog;
        Kit.creux(ctx, x, topLog, w, hauteurZone);
        if (l.isEmpty()) {
            Kit.texteCentre(ctx, "rien a signaler — les yeux veillent",
                    x + w / 2, topLog + hauteurZone / 2 - 4, Kit.SOURD);
            // Returning early is harmless because the log is the last section drawn.
            return;
        }
        int ligne = 16;
        // Rows are 16 pixels high; with hauteurZone = 100, (100 - 4) / 16 = 6 rows fit, or fewer
        // if the list is shorter.
        int nb = Math.min(l.size(), (hauteurZone - 4) / ligne);
        for (int k = 0; k < nb; k++) {
            // Indexing from the end puts the last element of the list at the top.
            Incident in = l.get(l.size() - 1 - k);
            int yIncident = topLog + 3 + k * ligne;
            boolean grave = VueIncidents.grave(in.genre());
            // Badge colour: serious genres red, GAIN amber, everything else blue.
            int fond = grave ? 0xff9e2f35
                    : "GAIN".equals(in.genre()) ? 0xffa07a1e : 0xff2f5aa8;
            // The badge is 66 pixels wide and starts 6 pixels in; the age is right-aligned 34
            // pixels past the badge and the sentence starts 42 pixels past it.
            ctx.method_25294(x + 6, yIncident, x + 6 + 66, yIncident + ligne - 2, fond);
            ctx.method_25294(x + 6, yIncident, x + 6 + 66, yIncident + 1, 0x40ffffff);
            Kit.texteCentre(ctx, mot(in.genre()), x + 6 + 33, yIncident + 3, Kit.TEXTE);
            Kit.texteDroite(ctx, Kit.age(in.temps()), x + 6 + 66 + 34, yIncident + 3, Kit.SOURD);
            // The sentence starts at x + 114 and gets w - 120 pixels, so it ends at x + w - 6,
            // inside the card.
            Kit.texte(ctx, Kit.tronque(phrase(in), w - 120),
                    x + 6 + 66 + 42, yIncident + 3, grave ? Kit.OR : Kit.TEXTE);
        }
    }

    @Override
    public boolean clic(double mx, double my, int bouton) {
        // Only left clicks are handled, and nothing happens until the rules exist, because the
        // toggle sends the inverse of regles.actif().
        if (bouton != 0 || ClientState.regles == null) return false;
        int py = y + 44 + 8 + 46 + 8;  // même calcul que dans dessiner()
        if (Kit.dans(mx, my, x + w - 12 - Kit.BASCULE_L, py + 8, Kit.BASCULE_L, Kit.BASCULE_H)) {
            // Sends 0 to switch protection off and 1 to switch it on; the drawn state only changes
            // once ClientState.regles changes, since dessiner reads it from there.
            ecran.geste("REGLE", "actif", ClientState.regles.actif() ? 0 : 1);
            return true;
        }
        return false;
    }
}
