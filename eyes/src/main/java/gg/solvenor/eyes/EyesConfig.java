package gg.solvenor.eyes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuration persistante du Millier de yeux — {@code config/1000eyes.json}.
 * L'assainissement, les limites globales, les politiques par canal.
 */
public final class EyesConfig {

    /**
     * Pretty-printing keeps the saved file readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Interrupteur général de l'assainissement. */
    public boolean actif = true;
    public boolean absorber = true;

    /** Le fusible (coupe-circuit). */
    public boolean fusible = true;
    public int seuilFusible = 3;

    /** Limite de débit par défaut, en paquets/seconde, pour tout canal sans limite propre. */
    public int limiteDefaut = 400;
    /** Toutes espèces de paquets confondues. */
    public int limiteTotale = 2000;
    /** Durée (s) de la quarantaine. */
    public int quarantaineSecondes = 10;

    public Set<String> bloques = new LinkedHashSet<>();
    public Map<String, Integer> limites = new LinkedHashMap<>();
    /** Interrupteurs par inspecteur — {@code false} coupe cet inspecteur ; absent = actif. */
    public Map<String, Boolean> inspecteurs = new LinkedHashMap<>();
    public int seuilGlitch = 5;
    public int expulsionSeuil = 40;

    /**
     * Le Portier juge chaque connexion à la porte.
     * {@code portierParIp} : maximum de connexions par IP sur une fenêtre de {@code portierFenetreS} secondes.
     * {@code portierGlobal} : maximum de connexions par seconde toutes IP confondues.
     */
    public int portierParIp = 4;
    public int portierFenetreS = 20;
    public int portierGlobal = 8;
    /** La vérification Mojang : un vrai joueur a un pseudo qui existe. */
    public boolean mojang = true;
    /** Budget de vérifications Mojang par minute, serveur entier ({@code 0} = sans limite). */
    public int mojangParMinute = 30;
    /** Adresse de l'API des profils Mojang (un service local pour les essais sur cette machine). */
    public String adresseMojang = "https://api.mojang.com";
    /** Pseudos exemptés de la vérification (bots légitimes, comptes dev). */
    public Set<String> pseudosSansMojang = new LinkedHashSet<>();
    /**
     * Le joueur qui se connecte et ne fait rien pendant ce délai (s) est renvoyé.
     * {@code 0} = la preuve de jeu est coupée.
     */
    public int preuveDeJeuS = 90;

    /**
     * Canaux (« namespace:path ») qui prouvent un joueur réel, en plus des 7 canaux intrinsèques
     * (player_action, swing, interactions…). Ex. {@code "costume:handshake"}.
     */
    public Set<String> preuves = new LinkedHashSet<>();

    /** Les admins déclarés du serveur : exempts de Mojang et de la preuve de jeu, accès aux commandes réservées. */
    public Set<String> pseudosAdmin = new LinkedHashSet<>();
    /**
     * Commandes (racines, sans "/") que seul un admin déclaré peut lancer. Vider la liste = désactiver.
     */
    public Set<String> commandesReservees = new LinkedHashSet<>(List.of(
            "op", "deop", "ban", "ban-ip", "pardon", "pardon-ip", "kick", "whitelist", "stop", "summon",
            "give", "execute", "fill", "setblock", "clone", "kill", "gamemode", "defaultgamemode",
            "tp", "teleport", "effect", "enchant", "xp", "experience", "data", "function", "reload",
            "save-off", "save-on", "difficulty", "forceload", "worldborder", "weather", "time",
            "gamerule", "spreadplayers", "item", "loot", "attribute", "damage", "ride", "particle",
            "playsound", "schedule", "scoreboard", "team", "tag", "bossbar", "place",
            "setworldspawn", "spawnpoint", "debug", "perf", "jfr", "tick",
            "transfer", "return", "random", "tellraw", "title"));

    /** Politiques par canal. Clés : "ns:path" ou "modid:*". */
    public Map<String, Politique> politiques = new LinkedHashMap<>();

    // =================================================================================
    //  Accès
    // =================================================================================

    /** Cherche une politique explicite — par clé exacte, puis par "ns:*". */
    public Politique politique(String cle) {
        // An exact key always wins over the namespace wildcard.
        Politique p = politiques.get(cle);
        if (p != null) {
            return p;
        }
        int i = cle.indexOf(':');
        // Only the first ':' splits the key, so "costume:handshake" falls back to "costume:*". A
        // key without ':' is matched exactly or not at all.
        return i < 0 ? null : politiques.get(cle.substring(0, i) + ":*");
    }

    public boolean inspecte(String nom) {
        Boolean b = inspecteurs.get(nom);
        // A missing entry counts as enabled, so only an explicit false turns an inspector off.
        return b == null || b;
    }

    public int limite(String cle) {
        Integer l = limites.get(cle);
        // A channel with its own entry uses that value instead of limiteDefaut.
        return l == null ? limiteDefaut : l;
    }

    // =================================================================================
    //  Fichier
    // =================================================================================

    static Path chemin() {
        return FabricLoader.getInstance().getConfigDir().resolve("1000eyes.json");
    }

    public static EyesConfig charger() {
        Path p = chemin();
        if (Files.exists(p)) {
            try {
                // Gson builds the object through the no-arg constructor, so keys missing from the
                // file keep the defaults above. A key written as null leaves the field null, and
                // the checks below replace it. An empty file yields null and falls through to the
                // defaults.
                EyesConfig c = GSON.fromJson(Files.readString(p), EyesConfig.class);
                if (c != null) {
                    if (c.bloques == null) {
                        c.bloques = new LinkedHashSet<>();
                    }
                    if (c.limites == null) {
                        c.limites = new LinkedHashMap<>();
                    }
                    if (c.inspecteurs == null) {
                        c.inspecteurs = new LinkedHashMap<>();
                    }
                    if (c.politiques == null) {
                        c.politiques = new LinkedHashMap<>();
                    }
                    if (c.pseudosSansMojang == null) {
                        c.pseudosSansMojang = new LinkedHashSet<>();
                    }
                    if (c.pseudosAdmin == null) {
                        c.pseudosAdmin = new LinkedHashSet<>();
                    }
                    if (c.adresseMojang == null) {
                        c.adresseMojang = "https://api.mojang.com";
                    }
                    if (c.preuves == null) {
                        c.preuves = new LinkedHashSet<>();
                    }
                    if (c.commandesReservees == null) {
                        c.commandesReservees = new LinkedHashSet<>();
                    }
                    // Names are only added to the in-memory config here and reach the file on the
                    // next sauver().
                    for (String n : Inspecteur.NOMS) {
                        c.inspecteurs.putIfAbsent(n, true);   // tous les inspecteurs actifs par défaut, les nouveaux compris
                    }
                    return c;
                }
            } catch (Exception e) {
                // After this warning the defaults are used in memory only; the unreadable file is left as it is.
                Watcher.LOG.warn("[1000eyes] config illisible, on repart des valeurs par defaut : {}", e.toString());
                EyesConfig d = new EyesConfig();
                for (String n : Inspecteur.NOMS) {
                    d.inspecteurs.put(n, true);
                }
                return d;
            }
        }
        EyesConfig c = new EyesConfig();
        for (String n : Inspecteur.NOMS) {
            c.inspecteurs.put(n, true);
        }
        c.sauver();
        return c;
    }

    /**
     * Synchronized so two saves of the same instance never interleave their writes to the file.
     */
    public synchronized void sauver() {
        try {
            // The config directory may not exist yet on a fresh server.
            Files.createDirectories(chemin().getParent());
            Files.writeString(chemin(), GSON.toJson(this));
        } catch (IOException e) {
            Watcher.LOG.warn("[1000eyes] impossible d'ecrire la config : {}", e.toString());
        }
    }
}
