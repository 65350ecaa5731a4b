package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The tick jobs: a gallery's worker walks to its face, markers show the way, the idle economy earns. */
class TicksTest {

    @Test
    void lesOuvriersMarchentEtLaMineRapporte() throws Exception {
        String out = Partie.jouer(Partie.dossier(), "tick 371", "join Bob", "/peon give Bob 1000000",
                "send Bob peon:action 1 0200", "near Bob 60", "as Dev /peon top", "tick 200", "near Bob 60", "as Dev /peon top");
        assertTrue(out.contains("[Bob action bar] Puits "), out);
        Matcher m = Pattern.compile("Peon_2 at ([0-9.]+) 54\\.00 0\\.50").matcher(out);
        assertTrue(m.find(), out);
        double avant = Double.parseDouble(m.group(1));
        assertTrue(m.find() && Double.parseDouble(m.group(1)) > avant + 5, out);
        assertTrue(out.contains("item_display at 61.50 67.20 -8.50 tags [peon_repere"), out);
        // Dev's mine earns on its own while he is online
        Matcher gain = Pattern.compile("\\. Dev  ([0-9.]+)K").matcher(out);
        assertTrue(gain.find(), out);
        double total = Double.parseDouble(gain.group(1));
        assertTrue(gain.find() && Double.parseDouble(gain.group(1)) > total, out);
    }
}
