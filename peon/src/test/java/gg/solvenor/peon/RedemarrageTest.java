package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** State kept across a restart: peon_mines.dat (cash, plots, the avenue, the one-time flattening) and the world's blocks. */
class RedemarrageTest {

    @Test
    void laCaisseEtLaMineRestent() throws Exception {
        Path dir = Partie.dossier();
        String premier = Partie.jouer(dir, "tick 371", "join Bob", "move Bob 43 64 -11", "break Bob 43 64 -14",
                "/peon give Bob 12345", "join Zed");
        assertTrue(premier.contains("remettre a plat") && premier.contains("avenue allongee de 0 a 1"), premier);
        assertTrue(Files.exists(dir.resolve("world/data/peon_mines.dat")), premier);
        String second = Partie.jouer(dir, "block Dev 61 64 -9", "join Bob", "as Bob /peon top", "as Dev /peon parcelle aller Zed");
        assertTrue(second.contains("block 61, 64, -9 in peon:carriere: Block{peon:personnage} {modele=maurice_ventes"), second);
        assertTrue(second.matches("(?s).*\\. Bob  14\\.1\\d?K.*"), second);
        assertFalse(second.contains("remettre a plat") || second.contains("avenue supposee"), second);
        // Zed (and Dev, whose plot was flattened) came without playing: their mines are forgotten at the start
        assertTrue(second.contains("2 mines sans trace de jeu oubliees") && second.contains("Zed n a pas de parcelle"), second);
        // Bob's mine was in place: it is not built again
        assertFalse(second.contains("parcelle batie en") && second.indexOf("parcelle batie en") > second.indexOf("join Bob"), second);
    }
}
