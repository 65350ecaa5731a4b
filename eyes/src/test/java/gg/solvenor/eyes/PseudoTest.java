/*
 * Checks login name verification against a ProfileService that knows a single name, with one extra
 * name exempt from the lookup.
 */
package gg.solvenor.eyes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.services.ProfileService;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The name check asks the profile service (the stand-in on this machine) before letting a name in. */
class PseudoTest {

    @Test
    void unPseudoConnuPasseApresSaVerificationEtUnInconnuEstRefuse() throws Exception {
        ProfileService service = new ProfileService(0, List.of("Bob"));
        try {
            // Names listed in pseudosSansMojang join without any lookup.
            String out = Partie.jouer(Partie.dossier("{\"adresseMojang\": \"http://127.0.0.1:" + service.port()
                            + "\", \"pseudosSansMojang\": [\"Dev\"]}"),
                    "join Bob", "join Zed", "wait 0.5", "join Bob", "join Zed");
            assertTrue(out.contains("Dev joined the game"), out);
            assertTrue(out.contains("login refused: Ton pseudo est en cours de vérification"), out);
            assertTrue(out.contains("Mojang connait bob") && out.contains("Bob joined the game"), out);
            assertTrue(out.contains("Mojang ne connait pas zed"), out);
            assertTrue(out.contains("login refused: Ce pseudo n'est pas un compte Minecraft."), out);
        } finally {
            // The service is stopped even when an assertion fails.
            service.stop();
        }
    }
}
