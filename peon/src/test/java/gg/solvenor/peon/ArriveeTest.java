package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A player's join: a plot of their own, built, the first-visit arrival and the daily bonus; then they leave. */
class ArriveeTest {

    @Test
    void unJoueurRecoitSaParcelleEtLaRetrouve() throws Exception {
        // 371 ticks first: the one-time flattening of the unused plots is over before Bob comes.
        String out = Partie.jouer(Partie.dossier(), "tick 371", "join Bob", "where Bob", "block Bob 43 64 -14",
                "block Bob 61 64 -9", "block Bob 37 64 0", "as Bob /peon top", "leave Bob", "join Bob", "where Bob");
        assertTrue(out.contains("Bob joined the game"), out);
        // the NPCs of the mine join quietly (PlayerManagerMixin)
        assertTrue(out.contains("Vendeur lost connection") && !out.contains("Vendeur joined the game"), out);
        // plot 1 (origin 43 64 0): the first visit arrives 8 blocks north of it, facing the mine's front
        assertTrue(out.contains("Bob in peon:carriere at 43.50 64.00 -7.50"), out);
        assertTrue(out.matches("(?s).*block 43, 64, -14 in peon:carriere: Block\\{peon:(minerai|roche)_.*"), out);
        assertTrue(out.contains("block 61, 64, -9 in peon:carriere: Block{peon:personnage} {modele=maurice_ventes"), out);
        // the wagon at the end of its track, empty
        assertTrue(out.contains("block 37, 64, 0 in peon:carriere: Block{peon:wagon}[charge=0]"), out);
        // the daily bonus: at least 50, times the streak of 1
        assertTrue(out.matches("(?s).*\\[Bob\\]\\s+2\\. Bob  1\\.8K.*"), out);
        assertTrue(out.contains("Bob left the game"), out);
        // back on the same plot: nothing is built again
        assertTrue(out.indexOf("parcelle batie", out.lastIndexOf("join Bob")) < 0, out);
    }
}
