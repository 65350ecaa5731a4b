package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Breaking a block of one's own gallery front goes to PeonMining.frappe: it pays, and the combo rises. */
class MinageTest {

    @Test
    void casserLeFrontPaieEtLeResteNeCassePas() throws Exception {
        String out = Partie.jouer(Partie.dossier(), "tick 371", "join Bob", "move Bob 43 64 -11",
                "break Bob 43 64 -14", "break Bob 44 64 -14", "break Bob 42 64 -14", "break Bob 43 65 -14",
                "as Bob /peon top", "break Bob 43 63 -9", "block Bob 43 63 -9");
        assertTrue(out.matches("(?s).*\\[Bob action bar\\] peon\\.combo +1\\.1× \\+\\d+ 💰.*"), out);
        assertTrue(out.matches("(?s).*\\[Bob action bar\\] peon\\.combo +1\\.3× \\+\\d+ 💰.*"), out);
        // the daily bonus (1.8K) plus the four hits
        assertTrue(out.matches("(?s).*2\\. Bob  1\\.81K.*"), out);
        // outside the front, the quarry's ground does not break by hand
        assertTrue(out.contains("block 43, 63, -9 in peon:carriere: Block{peon:sol_herbe}"), out);
    }
}
