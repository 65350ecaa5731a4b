package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Peon's guard kicks a player who floods it with CLICK packets, once. */
class ExpulsionTest {

    @Test
    void uneSeuleExpulsion() throws Exception {
        Path dir = Partie.dossier();
        // 1000eyes off: its own guard would refuse CLICK before Peon's sees it
        Files.writeString(dir.resolve("config/1000eyes.json"), "{\"mojang\": false, \"actif\": false}");
        // four tickets too soon (a fault each), then twelve CLICKs (five faults each): the twelfth CLICK's first
        // fault is the 60th
        String out = Partie.jouer(dir, "join Bob", "send Bob peon:ticket 5 0461696465", "send Bob peon:action 12 0000", "tick 2");
        assertEquals(1, out.split("\\[garde\\] Bob expulse apres", -1).length - 1, out);
        assertEquals(1, out.split("Bob lost connection", -1).length - 1, out);
    }
}
