/*
 * Each test runs the launcher through Partie with a config written for the case, drives players
 * and /eyes commands from the console, and checks the log lines and the saved config. Together
 * they cover rate limits with quarantine, a kick after refused packets, rules kept across a
 * restart, undecodable packets and the master switch, the login gatekeeper, and the sentinel for
 * inactive players and reserved commands.
 */
package gg.solvenor.eyes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The firewall's jobs, driven from the console through the mixins as the launcher applies them. */
class PareFeuTest {

    @Test
    void cadenceQuarantaineEtExpulsionAvecCode() throws Exception {
        // With a limit of 3 on x:y, 3 of the 8 packets pass and the other 5 are rejected, which
        // the "rejets 5" assertion checks.
        String out = Partie.jouer(Partie.dossier("{\"mojang\": false, \"expulsionSeuil\": 3, \"seuilGlitch\": 0}"),
                "join Bob", "/eyes limite \"x:y\" 3", "send Bob x:y 8", "/eyes liste",
                "move Bob NaN 0 0", "move Bob NaN 0 0", "move Bob NaN 0 0");
        assertTrue(out.contains("UNKNOWN Bob x:y"), out);
        assertTrue(out.contains("RATELIMIT Bob x:y : plus de 3 packets/s — quarantaine 10 s"), out);
        assertTrue(out.contains("x:y  in 0.0/s  out 0.0/s  rejets 5"), out);
        assertTrue(out.contains("GLITCH Bob minecraft:move_player_pos_rot : mouvement_invalide"), out);
        // The kick message must end with a four-character uppercase hex code.
        assertTrue(out.matches("(?s).*Bob lost connection: Trop de paquets refusés\\. Code : [0-9A-F]{4}\n.*"), out);
    }

    @Test
    void lesReglesDuPanneauSontReluesAuDemarrageSuivant() throws Exception {
        Path dir = Partie.dossier("{\"mojang\": false}");
        // The first run sets rules only; the policy on e:f is set and then erased before the
        // config is read.
        Partie.jouer(dir, "/eyes bloquer \"a:b\"", "/eyes limite \"c:d\" 7",
                "/eyes politique \"thousandeyes:action\" opRequis 1", "/eyes politique \"e:f\" stricte", "/eyes politique \"e:f\" effacer");
        String json = Files.readString(dir.resolve("config/1000eyes.json"));
        assertTrue(json.contains("\"c:d\": 7"), json);
        // Erasing the only policy of e:f leaves no trace of that channel in the file.
        assertFalse(json.contains("e:f"), json);
        // A second run in the same folder must read the rules back from the file written by the
        // first.
        String out = Partie.jouer(dir, "/eyes liste", "join Bob", "send Bob a:b", "send Bob thousandeyes:action",
                "/eyes debloquer \"a:b\"", "send Bob a:b", "/eyes incidents", "/eyes purger", "/eyes incidents");
        assertTrue(out.contains("canaux vus, 1 bloques"), out);
        assertTrue(out.contains("DROP Bob a:b : channel bloque (DROP)"), out);
        assertTrue(out.contains("POLICY Bob thousandeyes:action : opRequis : joueur sans op"), out);
        // purger empties the journal, so the count falls from 3 to 0 between the two listings.
        assertTrue(out.contains("[1000eyes] 3 incidents") && out.contains("[1000eyes] 0 incidents"), out);
        // debloquer rewrites the config without the unblocked channel.
        assertFalse(Files.readString(dir.resolve("config/1000eyes.json")).contains("\"a:b\""));
    }

    @Test
    void unPaquetIlliblesEstNoteEtLInterrupteurCoupeLesRegles() throws Exception {
        // With actif false, a:b is still listed as blocked, but its packets are neither dropped
        // nor counted as rejections. A decode failure on the action channel is still logged.
        String out = Partie.jouer(Partie.dossier("{\"mojang\": false, \"actif\": false, \"bloques\": [\"a:b\"]}"),
                "join Bob", "send Bob thousandeyes:action 1 ffffffff7f", "send Bob a:b 3", "/eyes liste");
        assertTrue(out.contains("DECODE Bob (decodage) : DecoderException"), out);
        assertFalse(out.contains("DROP"), out);
        assertTrue(out.contains("a:b  in 0.0/s  out 0.0/s  rejets 0  erreurs 0  [BLOQUE]"), out);
    }

    @Test
    void lePortierRefuseLeFlotEtLesPseudosImpossibles() throws Exception {
        // With portierParIp 2, the third attempt from the same address in the window is refused. A
        // join from another address still gets in.
        String out = Partie.jouer(Partie.dossier("{\"mojang\": false, \"portierParIp\": 2}"),
                "join Ann 127.0.0.7", "join Bea 127.0.0.7", "join Cid 127.0.0.7", "join Dee 127.0.0.8");
        assertTrue(out.contains("FLOOD Cid connexion : 2 tentatives en 20 s — 127.0.0.7"), out);
        assertTrue(out.contains("login refused: Trop de connexions"), out);
        assertTrue(out.contains("Dee joined the game"), out);
        // Without "mojang" false, the name check runs, and a name containing '!' is refused before
        // any join.
        out = Partie.jouer(Partie.dossier("{\"adresseMojang\": \"http://127.0.0.1:9\"}"), "join x!y");
        assertTrue(out.contains("login refused: Ce pseudo n'est pas un compte Minecraft."), out);
    }

    @Test
    void laSentinelleRenvoieLesInactifsEtRefuseLesCommandesReservees() throws Exception {
        // preuveDeJeuS 1 gives players one second to act. pseudosAdmin lets the listed name run
        // reserved commands.
        String out = Partie.jouer(Partie.dossier("{\"mojang\": false, \"preuveDeJeuS\": 1, \"pseudosAdmin\": [\"Cid\"]}"),
                "join Bob", "join Cid", "swing Cid", "as Bob /op Bob", "as Cid /op Cid", "wait 2.5", "/eyes incidents");
        assertTrue(out.contains("SENTINELLE Bob (sentinelle) : commande reservee refusee : /op"), out);
        assertFalse(out.contains("SENTINELLE Cid (sentinelle) : commande"), out);
        // Only the player who never acted is kicked. The one who swung, and Dev, must stay
        // connected after the 2.5 s wait.
        assertTrue(out.contains("Bob lost connection: Aucune action en 1 s : déconnecté."), out);
        assertFalse(out.contains("Cid lost connection: Aucune"), out);
        assertFalse(out.contains("Dev lost connection: Aucune"), out);
    }
}
