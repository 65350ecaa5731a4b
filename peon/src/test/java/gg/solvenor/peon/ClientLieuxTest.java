package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The screens the server opens when Dev uses a place of his plot (origin -43 64 0): the sales manager, the elevator's
 * dial, a miner, the train (kept at the platform), the winch; each control sends its choice to the server.
 */
class ClientLieuxTest {

    @Test
    void chaqueLieuOuvreSonEcran() throws Exception {
        String[] e = Partie.jouer(Partie.dossier(), List.of("-Dpeon.train.gare=1"), "/peon set Dev 100000",
                "move Dev -25 64 -6", "use Dev -25 64 -9", "wait 0.2", "screen", "click 320 221", "tick 10", "screen", "press escape",
                "move Dev -39 64 -3", "use Dev -39 64 -1", "wait 0.2", "screen", "click 320 113", "tick 5", "where Dev",
                // a new shaft hires Peon_2, met in his gallery
                "press c", "wait 0.2", "click 280 251", "press escape",
                "move Dev -37 54 0.5", "use Dev Peon_2", "wait 0.2", "screen", "click 500 320", "tick 10", "press escape",
                // gallery 2's panel, inside the elevator's area, raises shaft 2
                "use Dev -39 55 -2",
                "move Dev 0.5 64 -25", "use Dev peon_train", "wait 0.2", "screen", "click 200 210", "tick 5", "where Dev",
                // once the flattening has taken Basile from his post, the panel there is the winch's
                "move Dev -22 64 -6", "tick 371", "use Dev -22 64 -9", "wait 0.2", "screen", "click 390 270",
                "block Dev -39 64 -1").split("> (screen|where|block)");
        // what the server answers prints while the line that sent it runs, before the next screen
        assertTrue(e[1].contains("PeonResponsableScreen \"Maurice\"") && e[1].contains("Niveau 1 → 2") && e[1].contains("Entrepôt monté au niveau 2"), e[1]);
        assertTrue(e[2].contains("Niveau 2 → 3"), e[2]);
        assertTrue(e[3].contains("PeonAscenseurScreen") && e[3].contains("Étage 01") && e[3].contains("Direction le puits 1"), e[3]);
        assertTrue(e[4].contains("Dev in peon:carriere at -39.50 59.00"), e[4]);
        assertTrue(e[5].contains("PeonWorkerScreen") && e[5].contains("Mineur du puits 2") && e[5].contains("Puits 2 : cadence 1"), e[5]);
        assertTrue(e[5].contains("Puits 2 monté au niveau 2") && !e[5].contains("Direction la surface"), e[5]);
        assertTrue(e[6].contains("PeonTrainScreen \"Le train\"") && e[6].contains("Ma mine"), e[6]);
        assertTrue(e[7].contains("Dev in peon:carriere at -42.50 64.00 24.50"), e[7]);
        assertTrue(e[8].contains("PeonTreuilScreen \"Le treuil\"") && e[8].contains("Treuil réglé sur : charge"), e[8]);
        // the new shaft's elevator leaves the surface dial standing
        assertTrue(e[9].contains("Block{peon:molette}"), e[9]);
    }
}
