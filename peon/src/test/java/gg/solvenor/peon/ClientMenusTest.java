package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Peon's client mixins, reached where the game calls their targets: a player's label, the tab list, the chat's tabs and
 * copy (Ctrl+C copies the line under the mouse), the pause menu in place of the game's (its dream toggle kept in
 * config/peon-client.properties), the disconnected screen with its way back, the title screen and its Quit.
 */
class ClientMenusTest {

    @Test
    void listeChatPauseDeconnexionEtTitre() throws Exception {
        Path dir = Partie.dossier();
        String[] e = Partie.jouer(dir, "press escape", "join Bob", "labels", "as Bob salut Dev", "press tab", "hud", "press t", "key 67 ctrl shift", "hud",
                "click 10 315", "key 67 ctrl", "hud", "press escape", "press escape", "wait 0.2", "click 510 202", "screen",
                "leave Dev", "wait 0.2", "screen", "click 230 262", "screen",
                "press escape", "wait 0.2", "click 410 231", "wait 0.6", "screen", "click 320 313", "tick").split("> (screen|hud)");
        // Bob, who joined after Dev, wears his grade over his head on Dev's client
        assertTrue(e[0].contains("labels:\n  [Manœuvre] Bob\n"), e[0]);
        // the staff (Vendeur) is left out of the list
        assertTrue(e[1].contains("PEON") && e[1].contains("2 joueurs") && e[1].contains(" Bob\n") && !e[1].contains("Vendeur"), e[1]);
        assertTrue(e[2].contains("Discussion") && e[2].contains("Système") && e[2].contains("Bob › salut Dev") && e[2].contains("lignes copiées"), e[2]);
        // Ctrl+C copies the line under the mouse: the newest, at the chat's bottom
        assertTrue(e[3].matches("(?s).*Copié : [^\n]* Bob › salut Dev\n.*"), e[3]);
        assertTrue(e[4].contains("PeonPauseScreen \"Pause\"") && e[4].contains("Rêve : non"), e[4]);
        assertTrue(e[5].contains("Tu as quitté la mine.") && e[5].contains("Revenir") && e[5].contains("[Dev] Dev joined the game"), e[5]);
        assertTrue(e[6].startsWith("\nscreen: none"), e[6]);
        // Quitter la mine leads to the title screen, whose Quit stops the game before the last line
        assertTrue(e[7].contains("Rejoindre Peon") && e[7].contains("Quitter") && !e[7].contains("> tick"), e[7]);
        assertTrue(Files.readString(dir.resolve("config/peon-client.properties")).contains("reve=false"));
        // Dev never dug: his mine is forgotten at the start, so he is new again and his language screen comes first
        String relance = Partie.jouer(dir, "press escape", "press escape", "wait 0.2", "screen");
        assertTrue(relance.contains("Rêve : non"), relance);
    }
}
