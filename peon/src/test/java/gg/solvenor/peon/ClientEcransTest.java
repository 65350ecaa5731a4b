package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Peon's client as the local player Dev uses it: the keys open their screens with Dev's data, space passes Kee's line,
 * the HUD shows the cash plate (and Peon's particles), and the workshop and the mine screen buy from the server, whose
 * answer comes back.
 */
class ClientEcransTest {

    /** Each screen is drawn once its 170 ms opening is over. */
    private static List<String> ouvre(String touche) {
        return List.of("press " + touche, "wait 0.2", "screen", "press escape");
    }

    @Test
    void lesTouchesOuvrentLesEcransEtLesAchatsReviennent() throws Exception {
        // Dev's front (plot 0, origin -43 64 0): six hits pass the first tutorial step, and Kee speaks 20 ticks later
        // Dev, new, first closes the language screen that his join opens
        List<String> l = new ArrayList<>(List.of("press escape", "/peon set Dev 12345", "move Dev -43 64 -11"));
        for (String b : new String[] {"-45 64", "-44 64", "-43 64", "-42 64", "-41 64", "-43 65"}) l.add("break Dev " + b + " -14");
        l.addAll(List.of("tick 25", "hud", "press space", "hud"));
        for (String k : new String[] {"c", "b", "v", "n", "m"}) l.addAll(ouvre(k));
        // the workshop's first lever (5K), then in the mine screen shaft 1's dig button and a new shaft (400)
        l.addAll(List.of("press v", "wait 0.2", "click 127 80", "tick 10", "screen", "press escape",
                "press c", "wait 0.2", "click 255 170", "click 280 251", "tick 10", "screen", "tick 40", "hud"));
        String[] e = Partie.jouer(Partie.dossier(), l.toArray(String[]::new)).split("> (screen|hud)");
        assertTrue(e[1].contains("Kee, ta guide") && e[1].contains("Espace : suite"), e[1]);
        // the step's coins and shock wave reach the client as Peon's particles, which die within 40 ticks
        assertTrue(e[1].contains("particles peon:piece") && e[1].contains("particles peon:eclat"), e[1]);
        assertFalse(e[10].contains("particles"), e[10]);
        // the cash plate (its figure catches up with the cash frame by frame) and the income under it
        assertTrue(e[1].matches("(?s).*@27,10 [0-9.]+K\n  @27,22 \\+3/s\n.*"), e[1]);
        assertFalse(e[2].contains("Kee, ta guide"), e[2]);
        String[] titres = {"PeonMineScreen \"Coupe de la mine\"", "PeonButinScreen \"Sac de butin\"", "PeonAtelierScreen \"Atelier\"",
                "PeonCompagnieScreen \"La Compagnie\"", "PeonScreen \"Peon\""};
        String[] donnees = {"Ta mine rapporte +3/s", "objets trouvés en creusant", "+0%  →  +8%", "Contrats du jour", "Nouveau puits 2"};
        for (int i = 0; i < 5; i++) {
            assertTrue(e[3 + i].contains(titres[i]) && e[3 + i].contains(donnees[i]) && e[3 + i].matches("(?s).*12\\.3\\dK.*"), e[3 + i]);
        }
        // the lever's rank and the cash come back from the server
        assertTrue(e[8].contains("+8%  →  +16%") && e[8].matches("(?s).*,11 7\\.3\\dK\n.*"), e[8]);
        assertTrue(e[9].matches("(?s).*Puits 1\n  @\\d+,\\d+ Niveau 2\n.*") && e[9].contains("Puits 2") && e[9].contains("Ta mine rapporte +18/s"), e[9]);
    }
}
