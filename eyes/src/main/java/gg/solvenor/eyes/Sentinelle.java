package gg.solvenor.eyes;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * La Sentinelle (1000eyes) : vérification des pseudos auprès de Mojang, preuve de jeu,
 * commandes réservées.
 */
public final class Sentinelle {

    private Sentinelle() {}

    /** Pseudo présent dans la liste (insensible à la casse). */
    static boolean dans(Set<String> liste, String pseudo) {
        // A null name or an empty list never matches. The comparison ignores case, so "Steve"
        // matches "steve".
        if (pseudo == null || liste.isEmpty()) {
            return false;
        }
        for (String p : liste) {
            if (p.equalsIgnoreCase(pseudo)) {
                return true;
            }
        }
        return false;
    }

    // ====================================================================
    //  Pseudo : la forme, puis Mojang.
    //   - les pseudos exemptés passent sans vérification ;
    //   - le budget limite les requêtes à Mojang par minute ;
    //   - les pseudos connus sont retenus 24 h, les inconnus 6 h ;
    //   - une panne de Mojang ne renvoie personne ;
    //   - les pseudos reconnus sont persistés d'un démarrage à l'autre.
    // ====================================================================

    /** Verdict mis en cache : le pseudo existe-t-il, et jusqu'à quand (ms). */
    private record Verdict(boolean existe, long expire) {}

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms; six hours is 21,600,000 ms; two minutes is 120,000 ms.
     */
    private static final long UN_JOUR = 24L * 3600 * 1000;
    private static final long SIX_HEURES = 6L * 3600 * 1000;
    private static final long DEUX_MINUTES = 2L * 60 * 1000;

    private static final ConcurrentHashMap<String, Verdict> VERDICTS = new ConcurrentHashMap<>();
    private static final Set<String> EN_COURS = ConcurrentHashMap.newKeySet();
    /**
     * Times of lookups sent in the last minute; only read or changed while holding its own
     * monitor.
     */
    private static final Deque<Long> REQUETES = new ArrayDeque<>();
    /**
     * A single thread sends lookups one at a time, in order. As a daemon thread it does not keep
     * the JVM alive.
     */
    private static final ExecutorService FIL =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "1000eyes-mojang");
                t.setDaemon(true);
                return t;
            });
    /** Jusqu'à quand on ne sollicite plus Mojang (après un 429). */
    private static volatile long pauseJusqua = 0;
    /**
     * Limits the budget warning to one log line per minute; only touched while holding the
     * REQUETES lock.
     */
    private static long dernierMotBudget = 0;
    /** Le fichier des pseudos déjà reconnus par Mojang, lu une seule fois. */
    private static volatile boolean connusCharges = false;

    private static Path fichierConnus() {
        return EyesConfig.chemin().resolveSibling("1000eyes-pseudos-connus.txt");
    }

    private static void chargerConnus() {
        if (connusCharges) {
            return;
        }
        // The flag is set before reading, so a failed read is not retried until restart.
        connusCharges = true;
        try {
            Path p = fichierConnus();
            if (!Files.exists(p)) {
                return;
            }
            // Names from the file get 24 h counted from load time. Once that expires they are
            // looked up again.
            long expire = System.currentTimeMillis() + UN_JOUR;
            int n = 0;
            for (String ligne : Files.readAllLines(p, StandardCharsets.UTF_8)) {
                // Lowercased to match the cache keys built in pseudo().
                String k = ligne.trim().toLowerCase(Locale.ROOT);
                if (!k.isEmpty()) {
                    VERDICTS.put(k, new Verdict(true, expire));
                    n++;
                }
            }
            Watcher.LOG.info("[1000eyes] {} pseudos deja reconnus par Mojang", n);
        } catch (IOException e) {
            Watcher.LOG.warn("[1000eyes] pseudos connus illisibles : {}", e.toString());
        }
    }

    /** Ajoute un pseudo reconnu au fichier persistant. */
    private static synchronized void retenir(String k) {
        try {
            // A name confirmed again after expiry is appended again. Duplicate lines are harmless
            // because loading overwrites the same key.
            Files.writeString(fichierConnus(), k + System.lineSeparator(),
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            Watcher.LOG.warn("[1000eyes] impossible de retenir {} : {}", k, e.toString());
        }
    }

    /**
     * Juge le pseudo. Null = il passe.
     */
    public static Refus pseudo(EyesConfig cfg, String pseudo) {
        // With the Mojang check off, even the shape check below is skipped.
        if (!cfg.mojang || pseudo == null) {
            return null;
        }
        // (1) la forme du pseudo.
        if (!pseudo.matches("[A-Za-z0-9_]{3,16}")) {
            return new Refus("thousandeyes.kick.pseudo", "pseudo impossible");
        }
        // (2) les exemptés.
        if (dans(cfg.pseudosSansMojang, pseudo) || dans(cfg.pseudosAdmin, pseudo)) {
            return null;
        }
        chargerConnus();
        // Lowercase keys let every case variant of a name share one verdict.
        String k = pseudo.toLowerCase(Locale.ROOT);
        long now = System.currentTimeMillis();
        Verdict v = VERDICTS.get(k);
        // An expired verdict counts as absent and triggers a new lookup; the old entry stays until
        // overwritten.
        if (v != null && v.expire > now) {
            if (v.existe) {
                return null;
            }
            return new Refus("thousandeyes.kick.pseudo", "pseudo inconnu chez Mojang");
        }
        // (3) pas encore de verdict : on renvoie le joueur et on interroge Mojang en tâche de fond,
        //     le verdict sera prêt à sa reconnexion.
        demander(cfg, k, now);
        // The first attempt of an unverified name is always refused, even when demander sends no
        // lookup (pause, budget, already pending).
        return new Refus("thousandeyes.kick.patience", "pseudo pas encore verifie chez Mojang");
    }

    /** Lance la consultation de fond, dans la limite du budget par minute. */
    private static void demander(EyesConfig cfg, String k, long now) {
        // Mojang a répondu 429 récemment : on attend la fin de la pause.
        if (now < pauseJusqua) {
            return;
        }
        // Une seule consultation en cours par pseudo.
        if (!EN_COURS.add(k)) {
            // add() returns false while a lookup for this name is still pending.
            return;
        }
        boolean borne;
        synchronized (REQUETES) {
            while (!REQUETES.isEmpty() && now - REQUETES.peekFirst() > 60_000) {
                REQUETES.pollFirst();
            }
            // 0 means no cap. With 30, a 31st lookup within 60 s is refused until the oldest one
            // leaves the window.
            borne = cfg.mojangParMinute > 0 && REQUETES.size() >= cfg.mojangParMinute;
            if (borne) {
                // Released so a later reconnection can try again.
                EN_COURS.remove(k);
                if (now - dernierMotBudget > 60_000) {
                    dernierMotBudget = now;
                    Watcher.LOG.warn("[1000eyes] budget Mojang epuise ({} requetes/min) : les pseudos inconnus attendent",
                            cfg.mojangParMinute);
                }
            } else {
                // The slot is taken before the task runs, so queued lookups count against the
                // budget.
                REQUETES.addLast(now);
            }
        }
        if (borne) {
            return;
        }
        // Because the task removes the name in its finally block, a lookup that throws does not
        // block later lookups for that name.
        FIL.execute(() -> {
            try {
                interroger(cfg.adresseMojang, k);
            } finally {
                EN_COURS.remove(k);
            }
        });
    }

    /** La consultation elle-même, sur le fil dédié. Seul un 200 ajoute le pseudo aux pseudos connus. */
    private static void interroger(String adresse, String k) {
        final long now = System.currentTimeMillis();
        try {
            // k has passed the shape check, so it holds only letters, digits and underscores and
            // is appended as is.
            var connexion = (HttpURLConnection) URI
                    .create(adresse + "/users/profiles/minecraft/" + k)
                    .toURL().openConnection();
            // Each timeout bounds a single lookup, which matters because all later lookups queue
            // behind it on one thread.
            connexion.setConnectTimeout(5000);
            connexion.setReadTimeout(5000);
            connexion.setRequestProperty("User-Agent", "1000eyes (mod serveur Minecraft)");
            int code = connexion.getResponseCode();
            connexion.disconnect();
            if (code == 200) {
                VERDICTS.put(k, new Verdict(true, now + UN_JOUR));
                retenir(k);
                Watcher.LOG.info("[1000eyes] Mojang connait {}", k);
            } else if (code == 204 || code == 404) {
                VERDICTS.put(k, new Verdict(false, now + SIX_HEURES));
                Watcher.LOG.warn("[1000eyes] Mojang ne connait pas {} : renvoye", k);
            } else if (code == 429) {
                // No verdict is stored, so the name keeps getting the patience refusal, and no
                // lookup for any name is sent for 60 s.
                pauseJusqua = now + 60_000L;
                Watcher.LOG.warn("[1000eyes] Mojang limite nos requetes : pause d une minute");
            } else {
                // Réponse inattendue : on laisse entrer, mais on revérifie dans deux minutes.
                VERDICTS.put(k, new Verdict(true, now + DEUX_MINUTES));
                Watcher.LOG.warn("[1000eyes] Mojang repond {} pour {} : on laisse entrer", code, k);
            }
        } catch (IOException | RuntimeException e) {
            // When Mojang cannot be reached the player is let in, but only for two minutes, and
            // the name is not written to the file.
            VERDICTS.put(k, new Verdict(true, now + DEUX_MINUTES));
            Watcher.LOG.warn("[1000eyes] Mojang injoignable ({}) : on laisse entrer {}", e.toString(), k);
        }
    }

    // ====================================================================
    //  La preuve de jeu : le joueur qui se connecte et ne fait rien pendant
    //  trop longtemps est renvoyé.
    // ====================================================================

    /** Canaux intrinsèques qui prouvent un joueur réel. */
    public static final Set<String> PREUVES = Set.of(
            "minecraft:player_action",
            "minecraft:player_interact_block",
            "minecraft:player_interact_item",
            "minecraft:player_interact_entity",
            "minecraft:swing",
            "minecraft:pick_item",
            "minecraft:creative_inventory_action");

    /** Ce canal prouve-t-il un joueur réel ? (intrinsèque, ou déclaré dans la config) */
    public static boolean preuve(EyesConfig cfg, String cle) {
        // Matching is exact on "ns:path"; unlike politique(), no "ns:*" wildcard applies here.
        return PREUVES.contains(cle) || cfg.preuves.contains(cle);
    }

    /** Renvoie les joueurs connectés depuis plus de {@code preuveDeJeuS} secondes sans avoir joué. */
    public static void veille(MinecraftServer server, Watcher w) {
        int limite = w.cfg.preuveDeJeuS;
        // 0 or a negative value turns the check off.
        if (limite <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        for (class_3222 p : server.method_3760().method_14571()) {
            String nom = p.method_7334().getName();
            Watcher.Joueur j = w.joueurConnu(nom);
            if (j == null || j.aJoue || j.arrivee == 0) {
                continue;
            }
            // Once marked, this player is never checked again.
            if (!(p.field_13987.method_48107() instanceof InetSocketAddress)) {
                j.aJoue = true; // joueur local (intégré/solo) : rien à vérifier
                continue;
            }
            // Long arithmetic: 90 s gives 90,000 ms.
            if (now - j.arrivee < limite * 1000L) {
                continue;
            }
            // Exemptions are checked only once the delay has passed, and exempt players are then
            // marked and skipped for good.
            if (dans(w.cfg.pseudosAdmin, nom) || dans(w.cfg.pseudosSansMojang, nom)) {
                j.aJoue = true;
                continue;
            }
            j.aJoue = true; // n'agit qu'une fois par joueur
            w.noterSentinelle(nom, "aucune action en " + limite + " s : renvoye");
            p.field_13987.method_52396(class_2561.method_43469("thousandeyes.kick.inactif", limite));
        }
    }

    // ====================================================================
    //  Les commandes réservées aux admins déclarés.
    // ====================================================================

    /** La racine de la commande : {@code /tp X Y Z} → {@code tp}. */
    public static String racine(String commande) {
        if (commande == null) {
            return "";
        }
        // Surrounding whitespace and a single leading '/' are removed. Only a space ends the root:
        // "  /TP a b" gives "tp", and "/" gives "".
        String s = commande.strip();
        if (s.startsWith("/")) {
            s = s.substring(1);
        }
        int i = 0;
        while (i < s.length() && s.charAt(i) != ' ') {
            i++;
        }
        return s.substring(0, i).toLowerCase(Locale.ROOT);
    }

    /** Le joueur tente-t-il une commande réservée sans être admin déclaré ? */
    public static boolean commandeReservee(EyesConfig cfg, String pseudo, String commande) {
        // An empty set turns the check off for everyone.
        if (cfg.commandesReservees.isEmpty()) {
            return false;
        }
        if (dans(cfg.pseudosAdmin, pseudo)) {
            return false;
        }
        // racine() lowercases, so entries in the config must be lowercase to match, while the
        // admin check ignores case.
        return cfg.commandesReservees.contains(racine(commande));
    }

    /**
     * Un refus de la Sentinelle — la clé de traduction du message de kick et le détail pour le journal.
     */
    public record Refus(String cle, String detail) {
    }

}
