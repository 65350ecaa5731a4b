package gg.solvenor.peon.client;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/** Préférences personnelles du client : locales à cette machine, jamais
 *  synchronisées. Un fichier properties dans le dossier de config ; absent,
 *  chaque réglage garde sa valeur par défaut. */
@Environment(EnvType.CLIENT)
public final class PeonPrefs {

    private PeonPrefs() {
    }

    /** Réglage « reve ». Vrai par défaut. */
    public static boolean reve = true;

    private static Path fichier() {
        return FabricLoader.getInstance().getConfigDir().resolve("peon-client.properties");
    }

    /** Charge les réglages depuis le fichier, s'il existe. */
    public static void charge() {
        Path chemin = fichier();
        // With no file, every setting keeps its default.
        if (!Files.exists(chemin)) {
            return;
        }
        Properties props = new Properties();
        try (Reader lecteur = Files.newBufferedReader(chemin, StandardCharsets.UTF_8)) {
            props.load(lecteur);
            // A missing key reads as true. Any value other than "true", in any letter case, gives
            // false.
            reve = Boolean.parseBoolean(props.getProperty("reve", "true"));
        } catch (IOException ignore) {
            // Réglages illisibles : on garde les valeurs en place.
        }
    }

    /** Écrit les réglages dans le fichier. */
    public static void sauve() {
        Properties props = new Properties();
        props.setProperty("reve", Boolean.toString(reve));
        // Rewrites the whole file with the current values. On failure the values live only in
        // memory.
        try (Writer ecrivain = Files.newBufferedWriter(fichier(), StandardCharsets.UTF_8)) {
            props.store(ecrivain, "Peon - reglages du client");
        } catch (IOException ignore) {
            // Pas grave : le réglage tient pour la session.
        }
    }
}
