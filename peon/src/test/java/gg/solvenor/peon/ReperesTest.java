package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** A player's markers stay the same entities while their plan does not change. */
class ReperesTest {

    @Test
    void lesReperesRestentTantQueRienNeChange() throws Exception {
        String out = Partie.jouer(Partie.dossier(), "tick 371", "join Bob", "tick 41", "near Bob 40", "tick 60", "near Bob 40");
        int second = out.lastIndexOf("> near Bob");
        List<String> avant = reperes(out.substring(0, second)), apres = reperes(out.substring(second));
        assertFalse(avant.isEmpty(), out);
        // three plan checks later, the same entities
        assertEquals(avant, apres, out);
    }

    private static List<String> reperes(String s) {
        return Pattern.compile("entity (\\d+) .* tags \\[peon_repere,").matcher(s).results().map(r -> r.group(1)).toList();
    }
}
