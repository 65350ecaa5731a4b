package gg.solvenor.eyes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The admin panel, driven as the local player drives it. The window is 640×360 once scaled: the tabs sit on y = 40, tab i
 * at x = 30 + 88 i; the views' bottom bar on y = 320; TRAFIC's first row on y = 80. Bob's 5 packets of scalemod:hello
 * make it the busiest channel, so its row and its mod's tile come first.
 */
class PanneauTest {

    private static String panneau(Path dir, String... lignes) throws Exception {
        List<String> l = new ArrayList<>(List.of("join Bob", "send Bob scalemod:hello 5", "tick 20", "as Dev /eyes"));
        l.addAll(List.of(lignes));
        return Partie.jouer(dir, l.toArray(String[]::new));
    }

    private static String panneau(String... lignes) throws Exception {
        return panneau(Partie.dossier("{\"mojang\": false}"), lignes);
    }

    @Test
    void eyesOuvreLePanneauEtChaqueOngletMontreSesDonnees() throws Exception {
        String[] donnees = {"PROTECTION ACTIVE", "chat_command", "2 canaux", " Dev\n", "channel sans handler", "scalemod:*", "LES SEUILS"};
        List<String> l = new ArrayList<>(List.of("screen"));
        for (int i = 1; i < 7; i++) l.addAll(List.of("click " + (30 + 88 * i) + " 40", "screen"));
        for (int i = 0; i < 7; i++) l.addAll(List.of("key " + (49 + i), "screen"));
        String[] ecrans = panneau(l.toArray(String[]::new)).split("> screen");
        assertTrue(ecrans[1].contains("EyesScreen \"1000eyes\"") && ecrans[1].contains("2 joueurs"), ecrans[1]);
        for (int i = 0; i < 7; i++) {
            assertTrue(ecrans[i + 1].contains(donnees[i]), ecrans[i + 1]);
            assertTrue(ecrans[8 + i].contains(donnees[i]), ecrans[8 + i]);
        }
    }

    @Test
    void traficBloqueAutoriseEtChangeLaLimite() throws Exception {
        // BLOQUER / AUTORISER at x 372, then − at 490, + at 550 and DEFAUT at 580; the limit shows centred on x 520.
        String[] etapes = panneau("key 50", "click 100 80", "click 372 320", "/eyes liste", "tick 10", "click 372 320", "/eyes liste",
                "/eyes limite \"scalemod:hello\" 10", "tick 10", "click 490 320", "tick 10", "screen",
                "click 550 320", "tick 10", "screen", "click 580 320", "tick 10", "screen").split("> (/eyes|screen)");
        assertTrue(etapes[1].matches("(?s).*scalemod:hello [^\n]*\\[BLOQUE\\].*"), etapes[1]);
        assertFalse(etapes[2].contains("[BLOQUE]"), etapes[2]);
        // − at 10 gives 1, not 0, which would mean no limit
        assertTrue(etapes[4].contains("@517,319 1\n"), etapes[4]);
        assertTrue(etapes[5].contains("@514,319 11\n"), etapes[5]);
        assertTrue(etapes[6].contains("@511,319 400\n"), etapes[6]);
    }

    @Test
    void modsBloqueEtRouvreUnMod() throws Exception {
        // scalemod's tile (the second, after minecraft's), then BLOQUER LE MOD at x 400 and TOUT ROUVRIR at x 520
        String[] etapes = panneau("key 51", "click 230 70", "click 400 320", "/eyes liste", "tick 10", "click 520 320", "/eyes liste")
                .split("> /eyes liste");
        assertTrue(etapes[1].matches("(?s).*scalemod:hello [^\n]*\\[BLOQUE\\].*"), etapes[1]);
        assertFalse(etapes[2].contains("[BLOQUE]"), etapes[2]);
    }

    @Test
    void incidentsVideLeJournal() throws Exception {
        String out = panneau("/eyes incidents", "key 53", "click 560 320", "/eyes incidents");
        assertTrue(out.contains("1 incidents"), out);
        assertTrue(out.contains("0 incidents"), out);
    }

    @Test
    void parModEtReglagesChangentUnePolitiqueEtUneRegle() throws Exception {
        // PAR MOD: + of "Au plus N paquets par quart de seconde" for scalemod:hello; REGLAGES: + of the default limit
        Path dir = Partie.dossier("{\"mojang\": false}");
        panneau(dir, "key 54", "click 605 165", "key 55", "click 605 170");
        String config = Files.readString(dir.resolve("config/1000eyes.json"));
        assertTrue(config.matches("(?s).*\"scalemod:hello\": \\{[^}]*\"rafaleMax\": 1,.*"), config);
        assertTrue(config.contains("\"limiteDefaut\": 450"), config);
    }

    @Test
    void echapFermeLePanneauEtDesabonne() throws Exception {
        String[] etapes = panneau("tick 40", "/eyes liste", "key 256", "screen", "tick 40", "/eyes liste").split("> key 256");
        assertTrue(etapes[0].matches("(?s).*thousandeyes:snapshot  in 0\\.0/s  out [1-9].*"), etapes[0]);
        assertTrue(etapes[1].contains("screen: none"), etapes[1]);
        assertTrue(etapes[1].contains("thousandeyes:snapshot  in 0.0/s  out 0.0/s"), etapes[1]);
    }

    @Test
    void unIncidentTropLongNeCassePasLePanneau() throws Exception {
        // a move far out (its coordinates printed whole) and a channel of 150 characters, both noted while the panel is open
        String out = panneau("move Bob 1e300 64 0", "send Bob scalemod:" + "a".repeat(141), "tick 20", "key 53", "screen");
        assertFalse(out.contains("String too big"), out);
        String ecran = out.substring(out.lastIndexOf("> screen"));
        assertTrue(ecran.contains("mouvement_invalide") && ecran.contains("scalemod:aaaa"), out);
    }

    @Test
    void sansPermissionLeServeurRefuse() throws Exception {
        String out = panneau("send Bob thousandeyes:action", "as Bob /eyes");
        assertTrue(out.contains("[Bob] [1000eyes] tu n'as pas la permission."), out);
        assertTrue(out.contains("[Bob] Unknown or incomplete command"), out);
    }
}
