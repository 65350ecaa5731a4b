package gg.solvenor.eyes;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * A run of the program as ./start runs it: the launcher in its own JVM, in a game folder of its own, fed console
 * lines; what it printed is returned.
 */
final class Partie {
    private Partie() {}

    /** A fresh game folder whose config/1000eyes.json holds the given JSON (mojang off unless it says otherwise). */
    static Path dossier(String configEyes) throws IOException {
        Path dir = Files.createTempDirectory("partie");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/1000eyes.json"), configEyes);
        return dir;
    }

    static String jouer(Path dir, String... lignes) throws IOException, InterruptedException {
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process p = new ProcessBuilder("java", "-cp", cp, "host.Main").directory(dir.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write((String.join("\n", lignes) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        byte[] sortie = p.getInputStream().readAllBytes();
        if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
        return new String(sortie, StandardCharsets.UTF_8);
    }
}
