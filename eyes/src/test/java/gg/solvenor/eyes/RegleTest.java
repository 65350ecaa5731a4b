/*
 * Unit tests that call Watcher directly rather than launching the game. host.dir points to a fresh
 * temp folder before any test runs. Before each test, Watcher.init with a default EyesConfig
 * replaces the shared instance, so counters, blocks and incidents do not carry over between tests.
 * CONNEXION is a connection whose every method returns a constant or does nothing, and paquet
 * builds a packet carrying the given channel id.
 */
package gg.solvenor.eyes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.class_2547;
import net.minecraft.class_2561;
import net.minecraft.class_2598;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_8711;
import net.minecraft.class_9812;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the firewall rests on, on Watcher itself. */
class RegleTest {

    private static final class_2547 CONNEXION = new class_2547() {
        @Override public class_2598 method_52895() { return class_2598.field_11941; }
        @Override public boolean method_48106() { return true; }
        @Override public void method_10839(class_9812 info) { }
    };

    private Watcher w;

    @BeforeAll
    static void dossier() throws Exception {
        // This is set once before any Watcher exists, so anything written under host.dir lands in
        // a throwaway folder.
        System.setProperty("host.dir", Files.createTempDirectory("regles").toString());
    }

    @BeforeEach
    void watcher() {
        Watcher.init(new EyesConfig());
        w = Watcher.get();
    }

    private static class_2817 paquet(String canal) {
        return new class_2817(new class_8711(class_2960.method_60654(canal)));
    }

    @Test
    void apresUnTickLentLaCadenceDort() throws Exception {
        // With a limit of 1, both packets still pass, because the 450 ms gap between the two
        // horloge calls turns rattrapage on.
        w.limite("a:b", 1);
        Watcher.horloge();
        Thread.sleep(450);
        Watcher.horloge();
        assertTrue(Watcher.rattrapage());
        assertTrue(w.entrant(CONNEXION, paquet("a:b")) && w.entrant(CONNEXION, paquet("a:b")));
    }

    @Test
    void lesExceptionsSontAbsorbeesPuisLeFusibleCoupe() {
        // With seuilFusible 2, the first exception is absorbed (erreur returns true) and the
        // channel stays open. The second one blocks a:b and records a BREAKER incident.
        w.regle("seuilFusible", 2);
        assertTrue(w.erreur(CONNEXION, paquet("a:b"), new IllegalStateException("x")));
        assertFalse(w.bloques().contains("a:b"));
        w.erreur(CONNEXION, paquet("a:b"), new IllegalStateException("x"));
        assertTrue(w.bloques().contains("a:b"));
        assertEquals("BREAKER", w.incidents().get(w.incidents().size() - 1).genre());
        // absorber 0 makes erreur return false. Across both channels, three errors are counted.
        w.regle("absorber", 0);
        assertFalse(w.erreur(CONNEXION, paquet("c:d"), new IllegalStateException("x")));
        assertEquals(3, w.cles().get("a:b").erreurs.get() + w.cles().get("c:d").erreurs.get());
    }

    @Test
    void unGainTropFortMetEnQuarantaineSeulementSiElleEstReglee() {
        w.politique("a:b", "gainMaxParMin", 10);
        w.regle("quarantaine", 0);
        // A gain of 64 exceeds gainMaxParMin 10. With quarantaine 0, the incident mentions no
        // quarantine and the channel still accepts packets.
        w.gain("connexion", "a:b", 64, 64);
        assertFalse(w.incidents().get(0).detail().contains("quarantaine"), w.incidents().get(0).detail());
        assertTrue(w.entrant(CONNEXION, paquet("a:b")));
        w.regle("quarantaine", 30);
        w.gain("connexion", "c:d", 64, 64);
        w.politique("c:d", "gainMaxParMin", 10);
        // The policy on c:d is set after its first gain, and purger clears the journal. That way
        // incidents().get(0) is the one from the next gain, which reports a 60 s quarantine and
        // refuses the packet.
        w.purger();
        w.gain("connexion", "c:d", 64, 64);
        assertTrue(w.incidents().get(0).detail().endsWith("channel en quarantaine 60 s"), w.incidents().get(0).detail());
        assertFalse(w.entrant(CONNEXION, paquet("c:d")));
    }

    @Test
    void auDelaDeMaxClesLesNouveauxChannelsSontComptesEnsemble() {
        // The loop sends MAX_CLES + 1 distinct channels. The first MAX_CLES get their own keys and
        // the last is counted under AUTRES. For example, with MAX_CLES 3, a:c0 to a:c2 get keys
        // and a:c3 goes to AUTRES.
        for (int i = 0; i <= Watcher.MAX_CLES; i++) assertTrue(w.entrant(CONNEXION, paquet("a:c" + i)));
        assertEquals(Watcher.MAX_CLES + 1, w.cles().size());
        assertEquals(1, w.cles().get(Watcher.AUTRES).entrants.get());
    }

    @Test
    void lesTextesDExpulsionViennentDuFichierDeLangue() {
        // The kick text is looked up by key in the language file, with the seconds filled into it.
        assertEquals("Aucune action en 90 s : déconnecté.", class_2561.method_43469("thousandeyes.kick.inactif", 90).getString());
    }
}
