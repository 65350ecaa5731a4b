package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.class_2487;
import net.minecraft.class_5455;

import org.junit.jupiter.api.Test;

/**
 * A vein pays its bonus into the cash; the FILON and PROFOND quests advance only under their own conditions; a finished
 * quest's grade points cross a grade, which brings its chest.
 */
class VeineTest {

    @Test
    void laVeinePaieEtLesQuetesGardentLeursConditions() throws Exception {
        Path dir = Partie.dossier();
        Path etat = dir.resolve("world/data/peon_mines.dat");
        UUID bob = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8));
        // Bob comes with three quests open, the MINER one of 20 hits, 20 grade points short of grade 1 (and one click,
        // so the start keeps his mine)
        PeonState avant = new PeonState();
        avant.of(bob).clicks = 1;
        avant.of(bob).gradePoints = 100;
        for (PeonQuetes.But b : List.of(PeonQuetes.But.FILON, PeonQuetes.But.PROFOND, PeonQuetes.But.MINER))
            avant.of(bob).quetes.add(new PeonQuetes.Quete(b.ordinal(), b == PeonQuetes.But.MINER ? 20 : 100, 0));
        Files.createDirectories(etat.getParent());
        class_2487 racine = new class_2487();
        racine.method_10566("data", avant.method_75(new class_2487(), class_5455.STATIQUES));
        racine.sauver(etat);
        // 43 64 -15 is rock behind the front: never the day's vein, a gallery above the deep, and always among rock
        // of its kind, so each hit from the combo's 12th on spreads a vein
        List<String> lignes = new ArrayList<>(List.of("tick 371", "join Bob", "move Bob 43 64 -11", "/peon set Bob 0"));
        for (int i = 0; i < 20; i++) lignes.add("break Bob 43 64 -15");
        String out = Partie.jouer(dir, lignes.toArray(String[]::new));
        PeonState.Mine m = PeonState.fromNbt(class_2487.charger(etat).method_10562("data"), class_5455.STATIQUES).of(bob);
        // what the action bar showed for each hit, vein included (cut to whole coins), is in the cash
        double montre = Pattern.compile("Série ×\\d+ +[0-9.]+× \\+(\\d+) 💰").matcher(out).results()
                .mapToDouble(r -> Double.parseDouble(r.group(1))).sum();
        assertTrue(montre > 20 && m.cash >= montre, m.cash + " < " + montre + "\n" + out);
        assertEquals(List.of(0, 0), m.quetes.stream().map(q -> q.fait).toList(), out);
        assertEquals(1, m.coffres, out);
    }
}
