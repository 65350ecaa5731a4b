package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Clicks on Peon's blocks and entities: the vendor talks, the sales manager at his panel gets to work, a key opens a crate. */
class ClicsTest {

    @Test
    void leVendeurParleEtLeResponsableTravaille() throws Exception {
        // Bob's plot 1 has its origin at 43 64 0: the vendor stands at 61.5 64 -4.5, the sales manager at 61 64 -9.
        String out = Partie.jouer(Partie.dossier(), "tick 371", "join Bob", "move Bob 59 64 -6", "use Bob Vendeur",
                "near Bob 4", "block Bob 61 64 -9", "use Bob 61 64 -9", "block Bob 61 64 -9", "move Bob -40 64 -6", "use Bob Vendeur",
                "near Bob 4", "/peon cle Bob 0 1", "move Bob -13 64 -40", "use Bob -14 64 -43", "block Bob -14 64 -43", "tick 80",
                "use Bob -14 64 -43", "block Bob -14 64 -43");
        assertTrue(out.matches("(?s).*entity \\d+ entity\\.minecraft\\.text_display at 61\\.50 66\\.35 -4\\.50 tags \\[peon_kee, peon_bulle\\]"
                + " text \\{\"translate\":\"peon\\.dit\\.vendeur\\.\\d\".*"), out);
        assertTrue(out.contains("modele=maurice_ventes, quart=2, travail=-1}"), out);
        assertTrue(out.matches("(?s).*modele=maurice_ventes, quart=2, travail=4\\d\\d}.*"), out);
        // another player's vendor does not answer Bob: no bubble over Dev's
        assertTrue(out.indexOf("text_display at -24.50") < 0, out);
        // the plaza's coal crate opens with Bob's coal key, which is spent: closed again, it stays shut
        assertTrue(out.matches("(?s).*\\{tier=0, quart=1, ouvertA=\\d+}.*\\{tier=0, quart=1, ouvertA=-1}.*"), out);
    }

    @Test
    void laCleRevientAuSacDeQuiPartAvantLaRecompense() throws Exception {
        // Bob opens the plaza's coal crate with his one key and leaves before the reward; back, the key opens it again.
        String out = Partie.jouer(Partie.dossier(), "tick 371", "join Bob", "/peon cle Bob 0 1", "move Bob -13 64 -40",
                "use Bob -14 64 -43", "leave Bob", "tick 80", "join Bob", "move Bob -13 64 -40", "use Bob -14 64 -43",
                "block Bob -14 64 -43");
        String caisse = out.substring(out.lastIndexOf("> block Bob -14 64 -43"));
        assertTrue(caisse.matches("(?s).*\\{tier=0, quart=1, ouvertA=\\d+}.*"), out);
    }
}
