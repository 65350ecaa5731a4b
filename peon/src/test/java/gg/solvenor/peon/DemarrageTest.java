package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Both mods start as one program: Peon's blocks, payloads, shared world (its avenue laid) and 1000eyes guards are in place. */
class DemarrageTest {

    @Test
    void peonDemarreAvecMilleYeux() throws Exception {
        Path dir = Partie.dossier();
        String out = Partie.jouer(dir, "wait 0.2", "screen", "block Dev 0 63 9", "block Dev -43 64 -14", "block Dev -25 64 -9",
                "send Dev peon:action 1 0000");
        assertTrue(out.contains("Peon a pose ses gardes"), out);
        assertTrue(out.contains("Done: the server is running"), out);
        // a new world: Dev, new, chooses his language first; the opening lays the avenue's path
        assertTrue(out.contains("PeonLangueScreen \"Langue\""), out);
        assertTrue(out.contains("avenue allongee de 0 a 1") && out.contains("block 0, 63, 9 in peon:carriere: Block{peon:sol_chemin}"), out);
        // the shared world holds the mine, made of Peon's blocks and block entities
        assertTrue(out.matches("(?s).*block -43, 64, -14 in peon:carriere: Block\\{peon:(minerai|roche)_.*"), out);
        assertTrue(out.contains("Block{peon:personnage} {modele=maurice_ventes"), out);
        // the action payload is decoded by Peon's codec and refused by its 1000eyes guard (op 0: CLICK)
        assertTrue(out.contains("CLICK : paquet d'un client modifie"), out);
        String cfg = Files.readString(dir.resolve("config/1000eyes.json"));
        assertTrue(cfg.contains("\"peon:*\""), cfg);
        assertFalse(out.contains("\tat "), out);
    }
}
