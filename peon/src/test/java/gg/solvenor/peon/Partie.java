package gg.solvenor.peon;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A run of the program as ./start runs it, with both mods: the launcher in its own JVM, in a game folder of its own,
 * fed console lines; what it printed is returned. Peon's profile lookups point at a closed port of this machine,
 * or at the given address.
 */
final class Partie {
    private Partie() {}

    /** A fresh game folder, 1000eyes's name check off. */
    static Path dossier() throws IOException {
        Path dir = Files.createTempDirectory("partie");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/1000eyes.json"), "{\"mojang\": false}");
        return dir;
    }

    static String jouer(Path dir, String... lignes) throws IOException, InterruptedException {
        return jouer("http://127.0.0.1:9", dir, lignes);
    }

    static String jouer(String mojang, Path dir, String... lignes) throws IOException, InterruptedException {
        return lancer(mojang, List.of(), dir, lignes);
    }

    /** The same, with system properties for the program (e.g. -Dpeon.train.gare=1). */
    static String jouer(Path dir, List<String> proprietes, String... lignes) throws IOException, InterruptedException {
        return lancer("http://127.0.0.1:9", proprietes, dir, lignes);
    }

    private static String lancer(String mojang, List<String> proprietes, Path dir, String... lignes) throws IOException, InterruptedException {
        // The mods in the order ./start has them (pack/pom.xml): 1000eyes first, then Peon.
        String[] entrees = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator);
        String cp = Stream.concat(Arrays.stream(entrees).filter(e -> !e.contains("peon" + File.separator + "target")),
                Arrays.stream(entrees).filter(e -> e.contains("peon" + File.separator + "target"))).collect(Collectors.joining(File.pathSeparator));
        List<String> commande = new ArrayList<>(List.of("java", "-Dpeon.mojang.api=" + mojang, "-Dpeon.mojang.session=" + mojang));
        commande.addAll(proprietes);
        commande.addAll(List.of("-cp", cp, "host.Main"));
        Process p = new ProcessBuilder(commande).directory(dir.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write((String.join("\n", lignes) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        byte[] sortie = p.getInputStream().readAllBytes();
        if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
        return new String(sortie, StandardCharsets.UTF_8);
    }
}
