package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The showcase (peon.vitrine, its screens only): its hover shot puts the cursor on shaft 1's card, and it runs to its end. */
class ClientVitrineTest {

    @Test
    void laVitrineSurvoleEtVaJusquAuBout() throws Exception {
        String out = Partie.jouer(Partie.dossier(), List.of("-Dpeon.vitrine", "-Dpeon.ecrans"), "tick 760", "wait 0.2", "screen", "tick 1200");
        assertTrue(out.contains("[Peon] VITRINE TERMINEE"), out);
        String ecran = out.substring(out.indexOf("> screen"));
        assertTrue(ecran.contains("PeonMineScreen") && ecran.contains("Base : 3/s") && ecran.contains("Réserve : 0 / 270"), ecran);
    }
}
