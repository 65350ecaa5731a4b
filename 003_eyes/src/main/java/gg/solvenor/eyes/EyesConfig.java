package gg.solvenor.eyes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuration persistante dans config/1000eyes.json.
 *
 * Des interrupteurs globaux, les limites par paquet, et les inspecteurs
 * derriere chacun un interrupteur du JSON. Sans fichier, ou avec un fichier
 * vide, le jeu complet des valeurs par defaut est ecrit sur le disque ; un
 * fichier illisible est garde tel quel et les defauts ne valent qu'en memoire.
 */
public final class EyesConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // --- interrupteurs globaux ---------------------------------------------

    public boolean actif = true;
    public boolean absorber = true;
    public boolean fusible = true;
    public int seuilFusible = 3;

    // --- limites par paquet ------------------------------------------------

    /** Defaut pour tout type sans limite propre */
    public int limiteDefaut = 400;
    /** Plafond tous types confondus, par joueur */
    public int limiteTotale = 2000;

    /** Les paquets bloques, par id */
    public Set<String> bloques = new LinkedHashSet<>();
    /** Limites specifiques par id : "minecraft:place_recipe": 20 */
    public Map<String, Integer> limites = new LinkedHashMap<>();
    /** Interrupteur d'inspecteur par nom */
    public Map<String, Boolean> inspecteurs = new LinkedHashMap<>();

    // --- detecteur de glitch et politiques ----------------------------------

    /** Exceptions dans les 60s qui classent un joueur en glitcheur */
    public int seuilGlitch = 5;
    /** Seuil d'anomalie qui entraine une expulsion */
    public int expulsionSeuil = 40;
    /** id de paquet/categorie -> politique */
    public Map<String, Politique> politiques = new LinkedHashMap<>();

    /** Trouve la politique pour cette cle : la cle, puis sa categorie "espace:*" */
    public Politique politique(String cle) {
        // An exact id wins over its namespace wildcard: "minecraft:place_recipe" falls back to
        // "minecraft:*", and an id without a colon gets null.
        Politique p = politiques.get(cle);
        if (p != null) return p;
        int i = cle.indexOf(':');
        return i < 0 ? null : politiques.get(cle.substring(0, i) + ":*");
    }

    // --- lecture -----------------------------------------------------------

    /** Un inspecteur absent de la table est considere comme allume */
    public boolean inspecte(String nom) {
        Boolean b = inspecteurs.get(nom);
        // Only an explicit false turns an inspector off.
        return b == null || b;
    }

    /** Limite de cet id : la sienne s'il a la sienne, le defaut sinon */
    public int limite(String cle) {
        Integer l = limites.get(cle);
        // An explicit limit wins even when it is 0 or above limiteDefaut.
        return l == null ? limiteDefaut : l;
    }

    // --- persistance --------------------------------------------------------

    private static Path chemin() {
        return FabricLoader.getInstance().getConfigDir().resolve("1000eyes.json");
    }

    public static EyesConfig charger() {
        Path p = chemin();
        if (Files.exists(p)) {
            try {
                EyesConfig c = GSON.fromJson(Files.readString(p), EyesConfig.class);
                // An empty file parses to null and falls through to the defaults, which then
                // overwrite it.
                if (c != null) {
                    // un JSON partiel ne doit jamais laisser une table nulle
                    if (c.bloques == null) c.bloques = new LinkedHashSet<>();
                    if (c.limites == null) c.limites = new LinkedHashMap<>();
                    if (c.inspecteurs == null) c.inspecteurs = new LinkedHashMap<>();
                    if (c.politiques == null) c.politiques = new LinkedHashMap<>();
                    // un inspecteur absent du fichier = allume
                    for (String n : Inspecteur.NOMS) c.inspecteurs.putIfAbsent(n, true);
                    return c;
                }
            } catch (Exception e) {
                Watcher.LOG.warn("[1000eyes] config illisible, on repart des valeurs par defaut : {}", e.toString());
                EyesConfig d = new EyesConfig();
                for (String n : Inspecteur.NOMS) d.inspecteurs.put(n, true);
                return d;
            }
        }
        EyesConfig c = new EyesConfig();
        for (String n : Inspecteur.NOMS) c.inspecteurs.put(n, true);
        c.sauver();
        return c;
    }

    /**
     * Synchronized so that two saves on this instance never interleave their writes.
     */
    public synchronized void sauver() {
        try {
            Files.createDirectories(chemin().getParent());
            Files.writeString(chemin(), GSON.toJson(this));
        } catch (IOException e) {
            Watcher.LOG.warn("[1000eyes] impossible d'ecrire la config : {}", e.toString());
        }
    }
}
