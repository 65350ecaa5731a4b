package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Issue 8's client slips: the shop's mega-dynamite is bought (into the loot bag); the workshop, loot, company and mine
 * screens close with the key that opens them; the lot size and auto-sell kept in the mine come back after a restart.
 * Their texts: a sale from the bag is sent to the wagon, the lot size shows once.
 */
class ClientReglagesTest {

    @Test
    void megaDynamiteTouchesEtReglagesApresRedemarrage() throws Exception {
        Path dir = Partie.dossier();
        String avant = Partie.jouer(dir, "/peon set Dev 100000", "as Dev /peon butin charbon 5", "move Dev -26 64 -4.5",
                "use Dev Vendeur", "wait 0.2", "click 210 225", "press escape",
                // sell all (refused), auto-sell to its next setting, lot size ×10; each screen then closed by its own key
                "press b", "wait 0.2", "click 400 115", "hud", "click 400 175", "press b", "screen",
                "press c", "wait 0.2", "click 490 53", "press c", "screen",
                "press v", "wait 0.2", "press v", "screen", "press n", "wait 0.2", "press n", "screen");
        assertTrue(avant.contains("[Dev] ×1 Méga-dynamite"), avant);
        // selling from the bag is refused: the way to sell is the wagon; the lot size reads as its button does
        assertTrue(avant.contains("Vends ton butin à ton wagon.") && avant.contains("[Dev action bar] Achat par lot : x10\n"), avant);
        assertEquals(4, avant.split("screen: none", -1).length - 1, avant);
        String[] e = Partie.jouer(dir, "press b", "wait 0.2", "screen", "press escape", "press c", "wait 0.2", "screen").split("> screen");
        assertTrue(e[1].contains("Vente auto : communs"), e[1]);
        assertTrue(e[2].contains("Creuser ×10 : "), e[2]);
    }
}
