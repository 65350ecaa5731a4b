/*
 * Each test starts the launcher in a fresh game folder through Partie, feeds it console lines,
 * then checks the printed output and the config file left on disk. The tests cover start-up and
 * the listing, counting traffic on one channel, a block written to the config, and an unreadable
 * config left untouched.
 */
package gg.solvenor.eyes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** 1000eyes loaded by the launcher: start-up, the console tables, counting, and a block saved to the config, which an
 * unreadable file does not lose. */
class DemarrageTest {

    @Test
    void leModDemarreEtCompteUnCanal() throws Exception {
        Path dir = Partie.dossier("{\"mojang\": false}");
        String out = Partie.jouer(dir,
                "/eyes liste", "/eyes incidents",
                "join Bob", "send Bob scalemod:hello 5", "tick 20", "/eyes liste");
        assertTrue(out.contains("les yeux sont ouverts"), out);
        assertTrue(out.contains("0 incidents"), out);
        // The regex accepts any inbound rate, but the channel must show no outbound traffic and no
        // rejections.
        assertTrue(out.matches("(?s).*scalemod:hello  in [0-9.]+/s  out 0\\.0/s  rejets 0.*"), out);
    }

    @Test
    void unCanalBloqueEstEcritEtJete() throws Exception {
        Path dir = Partie.dossier("{\"mojang\": false}");
        String out = Partie.jouer(dir, "join Bob", "/eyes bloquer \"scalemod:hello\"", "send Bob scalemod:hello 2", "/eyes liste");
        // Blocking by command writes the channel into the config file in the game folder.
        assertTrue(Files.readString(dir.resolve("config/1000eyes.json")).contains("\"scalemod:hello\""));
        assertTrue(out.contains("DROP Bob scalemod:hello"), out);
        assertTrue(out.contains("rejets 2  erreurs 0  [BLOQUE]"), out);
    }

    @Test
    void uneConfigIllisibleResteSurLeDisque() throws Exception {
        String abimee = "{\"mojang\": false, \"bloques\": [\"a:b\"";
        Path dir = Partie.dossier(abimee);
        String out = Partie.jouer(dir, "/eyes liste");
        assertTrue(out.contains("config illisible"), out);
        // An unparsable config must stay byte for byte as it was written, not be replaced with
        // defaults.
        assertEquals(abimee, Files.readString(dir.resolve("config/1000eyes.json")));
    }
}
