package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A help ticket reaches the log and the staff who answer help; one per 30 s, a second one is a fault. */
class TicketTest {

    @Test
    void unTicketParTrenteSecondes() throws Exception {
        // "aide" as the ticket's string: its length, then its bytes
        String out = Partie.jouer(Partie.dossier(), "join Bob", "send Bob peon:ticket 1 0461696465",
                "send Bob peon:ticket 1 0461696465");
        assertTrue(out.contains("[ticket] Bob : aide"), out);
        assertEquals(1, out.split("\\[Dev\\] ✉ Bob : aide", -1).length - 1, out);
        assertTrue(!out.contains("[Bob] ✉"), out);
        assertTrue(out.contains("[garde] Bob : ticket (faute 1)"), out);
    }
}
