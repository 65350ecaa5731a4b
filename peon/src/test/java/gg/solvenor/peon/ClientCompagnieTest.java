package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.LocalDate;

import net.minecraft.class_2487;
import net.minecraft.class_2520;

import org.junit.jupiter.api.Test;

/** A contract met is taken from the company screen: the server pays its bonus and the grade points, the screen shows them. */
class ClientCompagnieTest {

    @Test
    void unContratRempliSePrend() throws Exception {
        Path dir = Partie.dossier();
        // Dev plays once (a hit on his front), so that his mine is kept; then his save holds today's three contracts as met
        Partie.jouer(dir, "move Dev -43 64 -11", "break Dev -43 64 -14");
        Path f = dir.resolve("world/data/peon_mines.dat");
        class_2487 racine = class_2487.charger(f);
        for (class_2520 m : racine.method_10562("data").method_10554("mines", 10)) {
            ((class_2487) m).method_10544("jourContrats", LocalDate.now().toEpochDay());
            ((class_2487) m).method_10539("contratFait", new int[] {999, 999, 999});
        }
        racine.sauver(f);
        String[] e = Partie.jouer(dir, "tick 10", "press n", "wait 0.2", "screen", "click 480 121", "tick 10", "screen").split("> screen");
        assertTrue(e[1].contains("Toucher la prime : 2K") && e[1].contains("Encore 120 points") && e[1].contains("[Dev] Prime de contrat : +2K"), e[1]);
        assertTrue(e[2].contains("Prime touchée") && e[2].contains("Encore 80 points"), e[2]);
    }
}
