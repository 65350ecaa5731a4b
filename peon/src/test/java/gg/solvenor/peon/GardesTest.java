package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * 1000eyes with Peon: Peon's guards refuse a modified client's payloads, and the gains watch sees what a payload brings;
 * the panel, which opens on Peon's channels.
 */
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

    @Test
    void lePanneauBloqueViaToutEtNeRevientPasSurUnAutreEcran() throws Exception {
        // README's example: TOUT (x 560 in the header) shows every channel, then the first TRAFIC row and its BLOQUER
        String[] etapes = Partie.jouer(Partie.dossier(), "join Bob", "send Bob scalemod:hello 50", "tick 20", "as Dev /eyes",
                "key 50", "click 560 20", "click 100 80", "click 372 319", "/eyes liste", "as Dev /langue",
                "/eyes bloquer \"x:y\"", "tick 20", "screen", "as Dev /eyes", "screen").split("> (/eyes liste|screen)");
        assertTrue(etapes[1].contains(", 1 bloques") && etapes[1].matches("(?s).*scalemod:hello [^\n]*\\[BLOQUE\\].*"), etapes[1]);
        assertTrue(etapes[2].contains("screen: gg.solvenor.peon.client.PeonLangueScreen"), etapes[2]);
        assertTrue(etapes[3].contains("screen: gg.solvenor.eyes.client.ui.EyesScreen"), etapes[3]);
    }
}
