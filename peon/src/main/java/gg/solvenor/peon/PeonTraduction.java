/*
 * Replaces public chat with per-recipient machine translation through a LibreTranslate instance,
 * and handles each player's `/langue` choice. init loads the config and forced-language files,
 * probes the engine, then hooks chat and registers the command. Each chat line goes through
 * diffuser, which finds the source language with /detect, and then through repartir, which groups
 * recipients by target language and calls /translate once per group. The flag `disponible`, two
 * bounded LRU caches and the FORCEE map are shared between the server thread and HTTP callbacks.
 * Any failure or timeout falls back to delivering the original text.
 */
package gg.solvenor.peon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2170;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Traduction du chat via LibreTranslate : chaque message public est détecté puis
 * traduit vers la langue de chaque destinataire. `/langue` règle la sienne.
 */
public final class PeonTraduction {

    private PeonTraduction() {}

    private static final Logger LOG = LoggerFactory.getLogger("peon-traduction");
    /**
     * Pretty printing keeps the config and forced-language JSON files readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // --- config ----------------------------------------------------------------

    public static final class Config {
        /**
         * When false, sonder returns at once and diffuser always takes the plain-text branch, so
         * no HTTP call is made.
         */
        public boolean actif = true;
        /** Instance LibreTranslate. */
        public String url = "http://127.0.0.1:5000";
        /** Clé LibreTranslate (--api-keys), vide si l'instance n'en demande pas. */
        public String cle = "";
        /** Disjoncteur (ms) : au-delà, on livre l'original. Le chat n'attend personne. */
        public int delaiMs = 2500;
        /** Langues que l'on cherche à comprendre (ISO 639-1). */
        public String[] langues = {
                "fr", "en", "es", "de", "it", "pt", "pl", "nl",
                "ru", "uk", "tr", "ar", "zh", "ja", "ko"
        };
    }

    /** Non-final : charger() le remplace. */
    public static Config CFG = new Config();
    /**
     * Both paths stay null until init runs, so charger and sauverForcees must not be called before
     * it.
     */
    private static Path fichier;
    /** Langues forcées à la main (via /langue) : uuid → code, ou "off". */
    private static Path fichierForcees;

    /**
     * Ordre des drapeaux : la langue d'indice i s'affiche avec le glyphe
     * BASE_DRAPEAU + i de la police peon:smooth. Drapeau inconnu = code en gris.
     */
    private static final String[] ORDRE = {
            "fr", "en", "es", "de", "it", "pt", "pl", "nl",
            "ru", "uk", "tr", "ar", "zh", "ja", "ko"
    };
    /**
     * Glyph for ORDRE index i is this char plus i, e.g. "de" at index 3 gives U+F003.
     */
    private static final char BASE_DRAPEAU = '\uF000';
    private static final net.minecraft.class_2960 SMOOTH =
            net.minecraft.class_2960.method_60655("peon", "smooth");

    /**
     * Scans ORDRE linearly. A code found there becomes one private-use glyph in the peon:smooth
     * font, and any other code becomes its upper-cased text in grey (e.g. "sv" gives "SV"). A null
     * code yields an empty component, so callers can prefix unconditionally.
     */
    public static net.minecraft.class_5250 drapeau(String code) {
        if (code == null) return net.minecraft.class_2561.method_43473();
        for (int i = 0; i < ORDRE.length; i++) {
            if (ORDRE[i].equals(code)) {
                return net.minecraft.class_2561
                        .method_43470(String.valueOf((char) (BASE_DRAPEAU + i)))
                        .method_10862(net.minecraft.class_2583.field_24360.method_27704(SMOOTH));
            }
        }
        return net.minecraft.class_2561
                .method_43470(code.toUpperCase(java.util.Locale.ROOT))
                .method_10862(net.minecraft.class_2583.field_24360
                        .method_27703(net.minecraft.class_5251.method_27717(GRIS)));
    }

    // --- état ------------------------------------------------------------------

    /** Langue détectée par texte (LRU) : le même message n'est détecté qu'une fois. */
    private static final Map<String, String> LANGUES_VUES =
            new LinkedHashMap<String, String>(256, 0.75f, true) {
                // The map is in access order, so a get refreshes an entry. After the 2001st insert
                // the least recently used text is evicted. Because get also reorders, every access
                // is wrapped in synchronized on the map.
                @Override protected boolean removeEldestEntry(Map.Entry<String, String> e) { return size() > 2000; }
            };
    /** uuid → code imposé par le joueur, ou "off". */
    private static final java.util.concurrent.ConcurrentMap<UUID, String> FORCEE =
            new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Connections that cannot be opened within 2 s fail, which ends the future exceptionally and
     * sends chat down the plain fallback.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(2))
            .build();
    /**
     * Two daemon threads parse the HTTP responses off the server thread, and being daemons they do
     * not keep the JVM alive at shutdown.
     */
    private static final java.util.concurrent.ExecutorService POOL =
            java.util.concurrent.Executors.newFixedThreadPool(2, r -> {
                Thread t = new Thread(r, "peon-traduction");
                t.setDaemon(true);
                return t;
            });
    // --- init + câblage ----------------------------------------------------------

    public static void init() {
        // Files live in the loader's config directory under a "peon" subfolder.
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("peon");
        fichier = dir.resolve("traduction.json");
        fichierForcees = dir.resolve("traduction_joueurs.json");
        // charger must run before sonder, because the probe reads CFG.actif and CFG.url.
        charger();
        sonder();
        brancherChat();

        // `/langue` with no argument sends a packet that opens the client screen. `test` runs a
        // sample translation, and any other single word is handed to forcer as a code, "auto" or
        // "off".
        net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) ->
                dispatcher.register(class_2170.method_9247("langue")
                        // /langue — ouvre l'écran de choix de langue
                        .executes(c -> {
                            net.minecraft.class_3222 pl = c.getSource().method_9207();
                            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
                                    .send(pl, new PeonNet.OpenLangue());
                            return 1;
                        })
                        // `/langue test` tout seul : le témoin ; `/langue test <texte>` : n'importe quoi à vérifier.
                        .then(class_2170.method_9247("test")
                                .executes(c -> test(c.getSource().method_9207(), TEMOIN))
                                .then(class_2170.method_9244("texte",
                                                com.mojang.brigadier.arguments.StringArgumentType.greedyString())
                                        .executes(c -> test(c.getSource().method_9207(),
                                                com.mojang.brigadier.arguments.StringArgumentType.getString(c, "texte")))))
                        // `/langue <code>` : forcer une langue, "auto" ou "off"
                        .then(class_2170.method_9244("code",
                                        com.mojang.brigadier.arguments.StringArgumentType.word())
                                .executes(c -> forcer(c.getSource().method_9207(),
                                        com.mojang.brigadier.arguments.StringArgumentType.getString(c, "code")))))
        );
    }

    /** Couleurs des messages d'état. */
    private static final int BLEU = 0x8FD8FF, GRIS = 0x5A6470, OR = 0xFFD060;

    /**
     * Remplace le chat vanilla : chaque message est rediffusé à tous, traduit par
     * destinataire, précédé du badge d'équipe, du grade et du losange de prestige.
     */
    private static void brancherChat() {
        // Rebuilds each chat line as team badge, bracketed grade, prestige diamond, bold name,
        // separator and body, then sends it through diffuser. Returning true for blank text, a
        // missing server or no recipients lets the normal message through unchanged.
        net.fabricmc.fabric.api.message.v1.ServerMessageEvents.ALLOW_CHAT_MESSAGE
                .register((msg, sender, type) -> {
                    String texte = msg.method_44862();
                    if (texte == null || texte.isBlank()) return true;
                    MinecraftServer srv = sender.method_5682();
                    if (srv == null) return true;
                    List<net.minecraft.class_3222> dest = new java.util.ArrayList<>(
                            srv.method_3760().method_14571());
                    if (dest.isEmpty()) return true;
                    String nom = sender.method_7334().getName();
                    LOG.info("<{}> {}", nom, texte);
                    PeonState.Mine mine = PeonState.get(srv).of(sender.method_5667());
                    // Prestige 5 or more gets the gold diamond, 1 to 4 the teal one, and 0 a grey
                    // hollow diamond.
                    int teinteLosange = mine.prestige >= 5 ? 0xE0A12A
                            : mine.prestige >= 1 ? 0x4FB3C4 : 0x9A9A9A;
                    String losange = mine.prestige >= 1 ? "◆" : "◇";
                    PeonEquipe.Role role = PeonEquipe.de(sender.method_5667());
                    // With no team role the prefix starts empty, and the grade is appended either
                    // way.
                    net.minecraft.class_5250 avant = role == null ? net.minecraft.class_2561.method_43473()
                            : role.badge().method_27661().method_10852(net.minecraft.class_2561.method_43470(" "));
                    // Le grade entre crochets, après le badge d'équipe.
                    int grade = PeonGrades.gradeDe(mine.gradePoints);
                    avant = avant
                            .method_10852(net.minecraft.class_2561.method_43470("[")
                                    .method_10862(net.minecraft.class_2583.field_24360
                                            .method_27703(net.minecraft.class_5251.method_27717(0x6E6E6E))))
                            .method_10852(net.minecraft.class_2561.method_43471("peon.grade." + PeonGrades.CLES[grade])
                                    .method_10862(net.minecraft.class_2583.field_24360
                                            .method_27703(net.minecraft.class_5251.method_27717(PeonGrades.teinte(grade)))))
                            .method_10852(net.minecraft.class_2561.method_43470("] ")
                                    .method_10862(net.minecraft.class_2583.field_24360
                                            .method_27703(net.minecraft.class_5251.method_27717(0x6E6E6E))));
                    // The lambda below needs an effectively final variable, and `avant` is
                    // reassigned above, hence this alias.
                    net.minecraft.class_5250 prefixe = avant;
                    // The function receives the body text, original or translated, so the prefix
                    // is built the same way for every recipient and only the body differs.
                    diffuser(sender, texte, dest, corps -> prefixe.method_27661()
                            .method_10852(net.minecraft.class_2561.method_43470(losange + " ")
                                    .method_10862(net.minecraft.class_2583.field_24360
                                            .method_27703(net.minecraft.class_5251.method_27717(teinteLosange))))
                            .method_10852(net.minecraft.class_2561.method_43470(nom)
                                    .method_10862(net.minecraft.class_2583.field_24360
                                            .method_27703(net.minecraft.class_5251.method_27717(0xFFFFFF))
                                            .method_10982(true)))
                            .method_10852(net.minecraft.class_2561.method_43470(" › ")
                                    .method_10862(net.minecraft.class_2583.field_24360
                                            .method_27703(net.minecraft.class_5251.method_27717(0x8D8D8D))
                                            .method_10982(false)))
                            .method_10852(net.minecraft.class_2561.method_43470(corps)
                                    .method_10862(net.minecraft.class_2583.field_24360
                                            .method_27703(net.minecraft.class_5251.method_27717(0xECECEC))
                                            .method_10982(false))));
                    // return false : le message vanilla est annulé, la diffusion ci-dessus le remplace.
                    return false;
                });
    }

    /**
     * Loads the config, writing defaults on first run. Gson fills the object through its no-arg
     * constructor, so keys missing from the file keep their initial values.
     */
    private static void charger() {
        try {
            Files.createDirectories(fichier.getParent());
            if (Files.exists(fichier)) {
                CFG = GSON.fromJson(Files.readString(fichier, StandardCharsets.UTF_8), Config.class);
                // An empty or "null" JSON file parses to null, which would otherwise leave CFG
                // null for every later read.
                if (CFG == null) CFG = new Config();
            } else {
                Files.writeString(fichier, GSON.toJson(CFG), StandardCharsets.UTF_8);
            }
            if (Files.exists(fichierForcees)) {
                JsonObject o = JsonParser.parseString(
                        Files.readString(fichierForcees, StandardCharsets.UTF_8)).getAsJsonObject();
                for (String k : o.keySet()) {
                    // Each key must be a UUID string. A malformed key is skipped alone, but a
                    // non-string value throws a RuntimeException and aborts the whole load.
                    try { FORCEE.put(UUID.fromString(k), o.get(k).getAsString()); }
                    catch (IllegalArgumentException ignore) { /* clé pourrie : sautée */ }
                }
            }
        } catch (IOException | RuntimeException e) {
            // Any failure here, including one from the forced-language file, resets CFG to
            // defaults. FORCEE entries read before the error stay in place.
            LOG.warn("[traduction] config illisible, valeurs par défaut : {}", e.toString());
            CFG = new Config();
        }
    }

    /**
     * Rewrites the whole map on every call. A write failure is only logged, and the in-memory
     * choice still applies until restart.
     */
    private static void sauverForcees() {
        try {
            JsonObject o = new JsonObject();
            FORCEE.forEach((k, v) -> o.addProperty(k.toString(), v));
            Files.writeString(fichierForcees, GSON.toJson(o), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.warn("[traduction] impossible d'écrire {} : {}", fichierForcees, e.toString());
        }
    }

    /**
     * Written from HTTP and pool threads and read on the server thread, hence volatile. The value
     * is true only after a probe answered 200, and a 5xx from /translate sets it back to false.
     */
    private static volatile boolean disponible;
    /**
     * Earliest time in epoch ms at which diffuser may trigger another probe while the engine is
     * down.
     */
    private static volatile long prochainEssai;

    /**
     * Fire-and-forget probe of /languages. Setting prochainEssai first means repeated plain-chat
     * messages during an outage trigger at most one probe every five minutes. A manual `/langue
     * test` still calls this at any time.
     */
    private static void sonder() {
        if (!CFG.actif) return;
        prochainEssai = System.currentTimeMillis() + 300_000; // pas de nouveau sondage auto avant cinq minutes
        HttpRequest rq = HttpRequest.newBuilder(URI.create(CFG.url + "/languages"))
                .timeout(Duration.ofSeconds(3)).GET().build();
        HTTP.sendAsync(rq, java.net.http.HttpResponse.BodyHandlers.ofString())
                .whenComplete((rs, err) -> {
                    // When err is set, rs is null, but the && short-circuits before rs is read.
                    boolean ok = err == null && rs.statusCode() == 200;
                    // Logs only on a change of state, so a long outage produces a single line.
                    if (ok != disponible) {
                        LOG.info("[traduction] LibreTranslate {} sur {}",
                                ok ? "joignable" : "INJOIGNABLE — chat en clair", CFG.url);
                    }
                    disponible = ok;
                    if (ok) {
                        // CHARGEES = les codes que le moteur annonce sur /languages.
                        java.util.Set<String> codes = new java.util.HashSet<>();
                        // Only codes of exactly two lowercase letters are kept, so a regional code
                        // such as "pt-BR" in the response is not collected.
                        java.util.regex.Matcher matcher = java.util.regex.Pattern
                                .compile("\"code\" *: *\"([a-z]{2})\"").matcher(rs.body());
                        while (matcher.find()) codes.add(matcher.group(1));
                        // Une réponse sans aucun code ne vide pas la liste.
                        if (!codes.isEmpty() && !codes.equals(CHARGEES)) {
                            CHARGEES = java.util.Set.copyOf(codes);
                            LOG.info("[traduction] langues chargees par le moteur : {}",
                                    String.join(" ", new java.util.TreeSet<>(CHARGEES)));
                        }
                    }
                    // In a development environment, one sample translation logs its round-trip
                    // time once the engine answers.
                    if (ok && net.fabricmc.loader.api.FabricLoader.getInstance().isDevelopmentEnvironment()) {
                        // En dev : durée d'une traduction témoin.
                        long t0 = System.currentTimeMillis();
                        traduire(TEMOIN, "fr").whenComplete((res, e2) -> LOG.info(
                                "[traduction] témoin en→fr en {} ms : {}",
                                System.currentTimeMillis() - t0,
                                e2 != null ? "ÉCHEC " + e2 : "« " + res + " »"));
                    }
                });
    }

    // --- langues des joueurs -------------------------------------------------------

    /** Langue d'un joueur : forcée, sinon la partie avant '_' de sa locale, sinon "en" ; null = "off". */
    public static String langueDe(net.minecraft.class_3222 p) {
        // A forced "off" returns null, which callers treat as "send the original". Example: locale
        // "pt_br" gives "pt", an empty locale gives "en", and "_x" (underscore at index 0) is
        // returned whole in lower case.
        String f = FORCEE.get(p.method_5667());
        if (f != null) return f.equals("off") ? null : f;
        String l = p.method_53823().comp_1951();
        if (l == null || l.isEmpty()) return "en";
        int i = l.indexOf('_');
        return (i > 0 ? l.substring(0, i) : l).toLowerCase(java.util.Locale.ROOT);
    }

    /** Codes annoncés par /languages ; vide = on s'en tient à CFG.langues. */
    private static volatile java.util.Set<String> CHARGEES = java.util.Set.of();

    /**
     * The engine's announced list wins once a probe has filled it, and CFG.langues is used only
     * before that.
     */
    private static boolean connue(String code) {
        if (!CHARGEES.isEmpty()) return CHARGEES.contains(code);
        for (String s : CFG.langues) if (s.equals(code)) return true;
        return false;
    }

    /**
     * Sorted when taken from the engine, so the error message lists codes in a stable order.
     */
    private static String codesDisponibles() {
        return CHARGEES.isEmpty() ? String.join(" ", CFG.langues)
                : String.join(" ", new java.util.TreeSet<>(CHARGEES));
    }

    /** Rappel d'état + ligne des drapeaux, la langue active en or. */
    private static int etat(net.minecraft.class_3222 pl) {
        // `forcee` only tells "auto" from "forced" apart. The effective code `l` comes from
        // langueDe, which resolves "off" to null.
        String l = langueDe(pl);
        String forcee = FORCEE.get(pl.method_5667());
        net.minecraft.class_2561 quoi = l == null ? net.minecraft.class_2561.method_43471("peon.langue.off")
                : net.minecraft.class_2561.method_43469(forcee == null ? "peon.langue.auto" : "peon.langue.forcee", l);
        net.minecraft.class_5250 t = net.minecraft.class_2561.method_43470("⇄ ").method_10852(quoi);
        // When the engine is down, the status line also says that chat is passing untranslated.
        if (!disponible) t = t.method_27661().method_27693(" ")
                .method_10852(net.minecraft.class_2561.method_43471("peon.langue.moteur_off"));
        pl.method_7353(t.method_27661().method_10862(net.minecraft.class_2583.field_24360
                .method_27703(net.minecraft.class_5251.method_27717(BLEU))), false);
        pl.method_7353(net.minecraft.class_2561
                .method_43471("peon.langue.aide_echap")
                .method_10862(net.minecraft.class_2583.field_24360
                        .method_27703(net.minecraft.class_5251.method_27717(GRIS))), false);
        net.minecraft.class_5250 drapeaux = net.minecraft.class_2561.method_43470("   ")
                .method_10862(net.minecraft.class_2583.field_24360.method_27703(net.minecraft.class_5251.method_27717(BLEU)));
        // Flags follow ORDRE, not the engine list, and the player's active code is drawn in gold,
        // the rest in grey.
        for (String c : ORDRE) {
            drapeaux.method_10852(drapeau(c))
                    .method_10852(net.minecraft.class_2561.method_43470(" " + c + "  ")
                            .method_10862(net.minecraft.class_2583.field_24360
                                    .method_27703(net.minecraft.class_5251.method_27717(
                                            c.equals(l) ? OR : GRIS))));
        }
        pl.method_7353(drapeaux, false);
        return 1;
    }

    private static int test(net.minecraft.class_3222 pl, String texte) {
        // With translation off or the engine down there is nothing to test, so the player gets the
        // status instead. An unavailable engine is probed right away, ignoring the five-minute
        // wait.
        if (langueDe(pl) == null || !disponible) {
            if (!disponible) sonder(); // le moteur revient ? on le redemande
            return etat(pl);
        }
        long t0 = System.currentTimeMillis();
        // A null author makes diffuser use "en" as the fallback source and skips the "author hears
        // own text" rule.
        diffuser(null, texte, java.util.List.of(pl), corps -> net.minecraft.class_2561
                .method_43470("test › ").method_10862(net.minecraft.class_2583.field_24360
                        .method_27703(net.minecraft.class_5251.method_27717(BLEU)))
                .method_10852(net.minecraft.class_2561.method_43470(corps)
                        .method_10862(net.minecraft.class_2583.field_24360
                                .method_27703(net.minecraft.class_5251.method_27717(0xE8EDF2)))));
        // Une seconde plus tard : langue utilisée et délai écoulé.
        MinecraftServer srv = pl.method_5682();
        java.util.UUID id = pl.method_5667();
        if (srv != null) {
            java.util.concurrent.Executor tard = java.util.concurrent.CompletableFuture
                    .delayedExecutor(1, java.util.concurrent.TimeUnit.SECONDS);
            // After one second, the player is looked up again by UUID on the server thread,
            // because they may have left. The reported figure is the milliseconds since t0,
            // one-second wait included.
            tard.execute(() -> srv.execute(() -> {
                net.minecraft.class_3222 p = srv.method_3760().method_14602(id);
                if (p != null) p.method_7353(net.minecraft.class_2561
                        .method_43469("peon.langue.test_ok", langueDe(p),
                                String.valueOf(System.currentTimeMillis() - t0))
                        .method_10862(net.minecraft.class_2583.field_24360
                                .method_27703(net.minecraft.class_5251.method_27717(GRIS))), false);
            }));
        }
        return 1;
    }

    /**
     * Maps the language screen's index to a code: 0 to 14 pick an ORDRE code, 15 (ORDRE.length)
     * means "auto", and any other value, negative ones included, means "off".
     */
    public static void choisir(net.minecraft.class_3222 pl, int index) {
        if (index >= 0 && index < ORDRE.length) forcer(pl, ORDRE[index]);
        else if (index == ORDRE.length) forcer(pl, "auto");
        else forcer(pl, "off");
    }

    /** Forçage manuel d'un joueur ("fr", "auto", "off"). */
    private static int forcer(net.minecraft.class_3222 pl, String code) {
        // Lower-casing lets "FR" and "fr" both pass the connue check and be stored alike.
        code = code.toLowerCase(java.util.Locale.ROOT);
        String avant = FORCEE.get(pl.method_5667());
        if (code.equals("auto")) { FORCEE.remove(pl.method_5667()); }
        else if (code.equals("off")) { FORCEE.put(pl.method_5667(), "off"); }
        else if (!connue(code)) {
            pl.method_7353(net.minecraft.class_2561
                    .method_43469("peon.langue.inconnue", code, codesDisponibles())
                    .method_10862(net.minecraft.class_2583.field_24360
                            .method_27703(net.minecraft.class_5251.method_27717(0xFF6B6B))), false);
            return 0;
        }
        else FORCEE.put(pl.method_5667(), code);
        // Le fichier n'est réécrit que si le choix a changé.
        if (!java.util.Objects.equals(avant, FORCEE.get(pl.method_5667()))) sauverForcees();
        PeonSons.reglage(pl);
        int r = etat(pl);
        // Runs for "auto" too, since only "off" is excluded. The test then checks disponible again
        // by itself.
        if (!code.equals("off") && disponible) test(pl, TEMOIN); // on voit tout de suite ce qu'il en coûte
        return r;
    }

    // --- le hot path --------------------------------------------------------------

    /**
     * Envoie `texte` de `de` (null = message système, supposé anglais) à `dest`,
     * traduit par destinataire. L'auteur reçoit son texte tel quel.
     */
    public static void diffuser(net.minecraft.class_3222 de, String texte,
                                List<net.minecraft.class_3222> dest,
                                Function<String, net.minecraft.class_5250> ligne) {
        // Works for both chat and system lines, because `ligne` wraps whichever body each
        // recipient ends up with.
        if (dest.isEmpty()) return;
        // Falls back to the author's language if detection fails. It can be null when the author
        // chose "off", and then no flag is shown.
        String parDefaut = de == null ? "en" : langueDe(de);

        // Traduction coupée, moteur absent ou texte trop court : envoi en clair.
        if (!CFG.actif || !disponible || texte.length() < 2 || sansLettres(texte)) {
            // This is the only automatic path that retries a downed engine, rate-limited by
            // prochainEssai.
            if (!disponible && CFG.actif && System.currentTimeMillis() > prochainEssai) sonder();
            for (net.minecraft.class_3222 p : dest) p.method_7353(
                    avecDrapeau(parDefaut, ligne.apply(texte), null), false);
            return;
        }

        // Langue source via /detect, mise en cache par texte ; en cas d'échec, la langue de l'auteur.
        String vue;
        synchronized (LANGUES_VUES) { vue = LANGUES_VUES.get(texte); }
        // A cached source language skips /detect and translates straight away on the calling
        // thread.
        if (vue != null) { repartir(de, texte, vue, dest, ligne); return; }

        // The server is taken from the first recipient. If it is null, the callback drops the
        // message entirely.
        MinecraftServer srv = dest.get(0).method_5682();
        // UUIDs are kept instead of player objects, so they can be resolved again once the async
        // call returns.
        java.util.List<UUID> ids = new java.util.ArrayList<>();
        for (net.minecraft.class_3222 p : dest) ids.add(p.method_5667());
        // A slow detection is cut at delaiMs. The timeout makes err non-null, so parDefaut is
        // used.
        detecter(texte).orTimeout(CFG.delaiMs, java.util.concurrent.TimeUnit.MILLISECONDS)
                .whenComplete((src, err) -> {
                    if (srv == null) return;
                    srv.execute(() -> {
                        String lang = (err == null && src != null) ? src : parDefaut;
                        // The fallback language is cached too, so a text whose detection failed is
                        // not sent to /detect again while it stays in the map.
                        synchronized (LANGUES_VUES) { LANGUES_VUES.put(texte, lang); }
                        // Recipients who disconnected during detection are dropped here.
                        java.util.List<net.minecraft.class_3222> vivants = new java.util.ArrayList<>();
                        for (UUID u : ids) {
                            net.minecraft.class_3222 p = srv.method_3760().method_14602(u);
                            if (p != null) vivants.add(p);
                        }
                        repartir(de, texte, lang, vivants, ligne);
                    });
                });
    }

    /** Le drapeau de la langue SOURCE précède tout ; une source null n'en a pas. */
    private static net.minecraft.class_5250 avecDrapeau(String source,
            net.minecraft.class_5250 ligne, String original) {
        // The line starts with the source flag and a space.
        net.minecraft.class_5250 t = drapeau(source).method_10852(net.minecraft.class_2561.method_43470(" "))
                .method_10852(ligne);
        // When an original is given, a grey ⇄ is appended, and its style carries the source flag
        // followed by the original text.
        if (original != null) t.method_10852(net.minecraft.class_2561.method_43470(" ⇄")
                .method_10862(net.minecraft.class_2583.field_24360
                        .method_27703(net.minecraft.class_5251.method_27717(GRIS))
                        .method_10949(new net.minecraft.class_2568(
                                net.minecraft.class_2568.class_5247.field_24342,
                                drapeau(source).method_10852(net.minecraft.class_2561.method_43470(" " + original))))));
        return t;
    }

    /** Une passe de traduction par LANGUE CIBLE ; la sienne, elle l'entend telle quelle. */
    private static void repartir(net.minecraft.class_3222 de, String texte, String source,
                                 java.util.List<net.minecraft.class_3222> dest,
                                 Function<String, net.minecraft.class_5250> ligne) {
        // One group per target language, kept in first-seen order, so each distinct target costs
        // one /translate call at most.
        Map<String, List<net.minecraft.class_3222>> groupes = new LinkedHashMap<>();
        for (net.minecraft.class_3222 p : dest) {
            String cible = langueDe(p);
            // These recipients hear the original: "off", same language as the source, the author,
            // or a target the engine does not know.
            if (cible == null || cible.equals(source) || p == de || !connue(cible)) {
                p.method_7353(avecDrapeau(source, ligne.apply(texte), null), false);
                continue;
            }
            groupes.computeIfAbsent(cible, k -> new ArrayList<>()).add(p);
        }
        for (Map.Entry<String, List<net.minecraft.class_3222>> g : groupes.entrySet()) {
            String cible = g.getKey();
            // The key joins target and text. For example, "de|hello" and "fr|hello" are cached
            // separately.
            String cle = cible + "|" + texte;
            String enCache;
            synchronized (CACHE) { enCache = CACHE.get(cle); }
            if (enCache != null) {
                for (net.minecraft.class_3222 p : g.getValue())
                    p.method_7353(avecDrapeau(source, ligne.apply(enCache),
                            enCache.equals(texte) ? null : texte), false);
                continue;
            }
            java.util.List<UUID> ids = new java.util.ArrayList<>();
            for (net.minecraft.class_3222 p : g.getValue()) ids.add(p.method_5667());
            MinecraftServer srv = g.getValue().get(0).method_5682();
            traduire(texte, cible)
                    .orTimeout(CFG.delaiMs, java.util.concurrent.TimeUnit.MILLISECONDS)
                    .whenComplete((res, err) -> {
                        if (srv == null) return;
                        srv.execute(() -> {
                            // On failure or timeout the group gets the original, and nothing is
                            // cached, so the same text is tried again next time.
                            String corps = (err == null && res != null) ? res : texte; // panne = original
                            if (err == null && res != null) {
                                synchronized (CACHE) { CACHE.put(cle, res); }
                            }
                            for (UUID u : ids) {
                                net.minecraft.class_3222 p = srv.method_3760().method_14602(u);
                                // Players who left during the translation are skipped.
                                if (p != null) p.method_7353(avecDrapeau(source,
                                        ligne.apply(corps), corps.equals(texte) ? null : texte), false);
                            }
                        });
                    });
        }
    }

    /** Traductions en cache (LRU) : « cible|texte » → texte traduit. */
    private static final Map<String, String> CACHE =
            new LinkedHashMap<String, String>(256, 0.75f, true) {
                // Same LRU rule as LANGUES_VUES: at most 2000 "target|text" entries, with access
                // refreshing order, and all uses are synchronized on the map.
                @Override protected boolean removeEldestEntry(Map.Entry<String, String> e) {
                    return size() > 2000;
                }
            };

    // Moins de trois lettres (« gg », « :) ») : pas d'aller-retour vers LibreTranslate.
    private static boolean sansLettres(String s) {
        // Counts letters in any script, so ":)" and "gg" (0 and 2 letters) stay local, while "ok!"
        // also has only 2 letters and stays local too.
        int lettres = 0;
        for (int i = 0; i < s.length(); i++) if (Character.isLetter(s.charAt(i))) lettres++;
        return lettres < 3;
    }

    /** Phrase témoin en anglais pour les tests de traduction. */
    private static final String TEMOIN = "anyone want to help me dig the third shaft?";

    /** async → `/detect` : la langue source du message (LibreTranslate devine). */
    private static CompletableFuture<String> detecter(String texte) {
        // The key is added only when configured, so instances without keys are not sent an empty
        // field.
        JsonObject corps = new JsonObject();
        corps.addProperty("q", texte);
        if (CFG.cle != null && !CFG.cle.isEmpty()) corps.addProperty("api_key", CFG.cle);
        HttpRequest rq = HttpRequest.newBuilder(URI.create(CFG.url + "/detect"))
                .timeout(Duration.ofMillis(Math.max(500, CFG.delaiMs)))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(corps), StandardCharsets.UTF_8))
                .build();
        return HTTP.sendAsync(rq, java.net.http.HttpResponse.BodyHandlers.ofString())
                .thenApplyAsync(rs -> {
                    // Any non-200 fails the future, and diffuser then falls back to parDefaut.
                    // Unlike traduire, a 5xx here leaves disponible alone.
                    if (rs.statusCode() != 200) throw new IllegalStateException("HTTP " + rs.statusCode());
                    com.google.gson.JsonArray arr = JsonParser.parseString(rs.body()).getAsJsonArray();
                    if (arr.isEmpty()) throw new IllegalStateException("aucune langue");
                    // Takes only the first element of the JSON array as the detected language.
                    return arr.get(0).getAsJsonObject().get("language").getAsString();
                }, POOL);
    }

    /** Une ligne vers un seul destinataire, dans SA langue. */
    public static void livrer(net.minecraft.class_3222 dest, net.minecraft.class_3222 de,
                              String texte, Function<String, net.minecraft.class_5250> ligne) {
        // The single recipient still goes through detection and caching, and gets the original if
        // they are the author.
        diffuser(de, texte, java.util.List.of(dest), ligne);
    }

    /** async → `/translate` vers `cible`. */
    private static CompletableFuture<String> traduire(String texte, String cible) {
        JsonObject corps = new JsonObject();
        corps.addProperty("q", texte);
        // The engine detects the source again on its own instead of reusing diffuser's result, and
        // repartir uses that result only for the flag and for grouping.
        corps.addProperty("source", "auto");
        corps.addProperty("target", cible);
        corps.addProperty("format", "text");
        if (CFG.cle != null && !CFG.cle.isEmpty()) corps.addProperty("api_key", CFG.cle);

        HttpRequest rq = HttpRequest.newBuilder(URI.create(CFG.url + "/translate"))
                .timeout(Duration.ofMillis(Math.max(500, CFG.delaiMs)))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(corps), StandardCharsets.UTF_8))
                .build();
        return HTTP.sendAsync(rq, java.net.http.HttpResponse.BodyHandlers.ofString())
                .thenApplyAsync(rs -> {
                    if (rs.statusCode() != 200) {
                        // A 5xx marks the engine down, so following messages go out in clear until
                        // a probe succeeds. 4xx answers fail only this message.
                        if (rs.statusCode() >= 500) disponible = false; // seules les erreurs serveur coupent le moteur
                        throw new IllegalStateException("HTTP " + rs.statusCode());
                    }
                    // A body missing translatedText throws here, which fails the future and sends
                    // the original.
                    JsonObject o = JsonParser.parseString(rs.body()).getAsJsonObject();
                    String out = o.get("translatedText").getAsString();
                    // Déjà dans la cible ? On rend l'original : pas de ⇄ pour un message identique.
                    if (o.has("detectedLanguage")) {
                        JsonObject d = o.getAsJsonObject("detectedLanguage");
                        // When the engine says the text is already in the target, the exact
                        // original comes back, so repartir adds no ⇄.
                        if (d.has("language") && cible.equals(d.get("language").getAsString())) {
                            return texte;
                        }
                    }
                    // A blank translation falls back to the original, and a non-blank one is
                    // trimmed.
                    return (out != null && !out.isBlank()) ? out.trim() : texte;
                }, POOL);
    }

    /**
     * Read-only view of the engine flag for callers elsewhere.
     */
    public static boolean disponible() { return disponible; }
}
