package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** 1000eyes with Peon: Peon's guards refuse a modified client's payloads, and the gains watch sees what a payload brings. */
class GardesTest {

    @Test
    void laGardeRefuseLeClicEtLeGainEstSurveille() throws Exception {
        String out = Partie.jouer(Partie.dossier(), "tick 371", "join Bob", "tick 2",
                "send Bob peon:action", "send Bob peon:action 1 0b00", "tick 2",
                "/eyes politique \"peon:action\" gainMaxParMin 5", "send Bob peon:action 1 0b00", "tick 2",
                "send Bob peon:action 1 0b00", "/eyes incidents");
        assertTrue(out.contains("POLICY Bob peon:action : CLICK : paquet d'un client modifie"), out);
        assertTrue(out.contains("GAIN Bob peon:action : +4 items juste apres ce payload, 4 en une minute\n"), out);
        assertTrue(out.contains("GAIN : Bob a gagne 8 items/min via peon:action — quarantaine"), out);
        // en quarantaine, le troisième achat n'arrive pas
        assertTrue(out.split("×4 Dynamite", -1).length == 3, out);
    }
}
