package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Breaking a block of one's own gallery front goes to PeonMining.frappe: it pays, and the combo rises. */
class MinageTest {

    @Test
    void casserLeFrontPaieEtLeResteNeCassePas() throws Exception {
        List<String> lignes = new ArrayList<>(List.of("tick 371", "join Bob", "as Bob /peon top", "move Bob 43 64 -11"));
        // plot 1's front, section 0: x 41..45 on the row z -14
        for (int x = 41; x <= 45; x++) for (int y = 64; y <= 65; y++) lignes.add("break Bob " + x + " " + y + " -14");
        lignes.addAll(List.of("as Bob /peon top", "break Bob 43 63 -9", "block Bob 43 63 -9"));
        String out = Partie.jouer(Partie.dossier(), lignes.toArray(String[]::new));
        // each hit pays, the combo rising from 1.08 by 0.08 a hit (three on the rift)
        assertTrue(Pattern.compile("\\[Bob action bar\\] Série ×\\d+ +1\\.\\d+× \\+\\d+ 💰").matcher(out).results().count() == 10, out);
        assertTrue(out.matches("(?s).*Série ×\\d+ +1\\.(8|9\\d?)× .*"), out);
        // the daily bonus, then the bonus and the ten hits
        Matcher m = Pattern.compile("\\. Bob  ([0-9.]+)K").matcher(out);
        assertTrue(m.find(), out);
        double avant = Double.parseDouble(m.group(1));
        assertTrue(m.find() && Double.parseDouble(m.group(1)) > avant, out);
        // outside the front, the quarry's ground does not break by hand
        assertTrue(out.contains("block 43, 63, -9 in peon:carriere: Block{peon:sol_herbe}"), out);
    }
}
