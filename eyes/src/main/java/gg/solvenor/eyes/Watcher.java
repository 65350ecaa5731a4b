package gg.solvenor.eyes;

import gg.solvenor.eyes.api.Gardes;
import gg.solvenor.eyes.mixin.ServerCommonNetworkHandlerInvoker;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_2547;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2658;
import net.minecraft.class_2817;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7472;
import net.minecraft.class_7923;
import net.minecraft.class_8609;
import net.minecraft.class_8710;
import net.minecraft.class_8711;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * L'œil. Un singleton, créé par {@link #init}.
 *
 * Il compte les paquets par channel et par joueur, applique les blocages, les
 * limites de cadence, les quarantaines et les politiques, et tient le journal
 * des incidents. Les incidents répétés sont dédoublonnés par {@link #noterRare}.
 */
public final class Watcher {

    public static final Logger LOG = LoggerFactory.getLogger("1000eyes");

    private static volatile Watcher instance;
    /**
     * Returns null until init has run.
     */
    public static Watcher get() { return instance; }
    public static void init(EyesConfig cfg) { instance = new Watcher(cfg); }

    public final EyesConfig cfg;
    public final Gains gains = new Gains();

    private final ConcurrentHashMap<String, Compteur> cles = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Joueur> joueurs = new ConcurrentHashMap<>();

    /** Les derniers incidents, les plus anciens en tête ; 200 au plus. */
    private final Deque<Incident> incidents = new ArrayDeque<>();
    private volatile int versionIncidents;

    /** quand on a noté tel genre d'incident pour tel joueur et tel channel, pour ne pas se noyer */
    private final ConcurrentHashMap<String, Long> dernierIncident = new ConcurrentHashMap<>();

    /** incrémenté à chaque changement de règle */
    private volatile int versionRegles;

    private Watcher(EyesConfig cfg) {
        this.cfg = cfg;
    }

    // ---------------------------------------------------------------------
    //   Identités
    // ---------------------------------------------------------------------

    /**
     * L'identifiant d'un paquet : celui du payload pour les paquets custom,
     * sinon celui du type de paquet.
     */
    public static String cle(class_2596<?> paquet) {
        class_8710 payload = payload(paquet);
        // Cut to the 128 characters that the panel's payloads carry for a channel.
        if (payload != null) return tronquer(payload.method_56479().comp_2242().toString(), 128);
        return paquet.method_55846().comp_2231().toString();
    }

    /** Le payload derrière un paquet custom, s'il y en a un. */
    static class_8710 payload(class_2596<?> paquet) {
        if (paquet instanceof class_2817 custom) return custom.comp_1647();
        if (paquet instanceof class_2658 autre) return autre.comp_1646();
        return null;
    }

    /** "scalemod" dans "scalemod:hello" */
    public static String mod(String cle) {
        int i = cle.indexOf(':');
        // A key with no ':' is returned whole, so "(decodage)" is its own mod.
        return i < 0 ? cle : cle.substring(0, i);
    }

    public static String nom(class_2547 connexion) {
        if (connexion instanceof class_3244 jeu && jeu.field_14140 != null)
            return jeu.field_14140.method_7334().getName();
        if (connexion instanceof class_8609 configuration
                && ((ServerCommonNetworkHandlerInvoker) configuration).eyes$profil() != null)
            return ((ServerCommonNetworkHandlerInvoker) configuration).eyes$profil().getName();
        // Connections without a known player all share one Joueur entry under this name.
        return "connexion";
    }

    private Compteur compteur(String cle) {
        return cles.computeIfAbsent(borne(cles, cle), k -> new Compteur());
    }

    /** The channel id comes from the client, so past MAX_CLES entries a new one goes under AUTRES. */
    private static String borne(Map<String, ?> carte, String cle) {
        return carte.size() >= MAX_CLES && !carte.containsKey(cle) ? AUTRES : cle;
    }

    private Joueur joueur(String nom) {
        return joueurs.computeIfAbsent(nom, Joueur::new);
    }

    /** Le joueur entre en jeu : la preuve de jeu court depuis maintenant. */
    public void arrivee(String nom) {
        joueur(nom).arrivee = System.currentTimeMillis();
    }

    /** Le joueur s'il est déjà suivi, sans rien créer. */
    public Joueur joueurConnu(String nom) {
        return joueurs.get(nom);
    }

    // ---------------------------------------------------------------------
    //   Ce qui arrive
    // ---------------------------------------------------------------------

    /**
     * Un paquet vient d'arriver. On le compte, on applique blocages, quarantaines,
     * limites de cadence et inspecteur. S'il ressort false, le paquet est jeté.
     */
    public boolean entrant(class_2547 connexion, class_2596<?> paquet) {
        String cle = cle(paquet);
        Compteur c = compteur(cle);
        c.entrants.incrementAndGet();

        String nom = nom(connexion);
        Joueur j = joueur(nom);
        j.total.entrants.incrementAndGet();

        // Set.add returns false for a key already present, so each unknown channel is reported
        // at most once per player; past the first INCONNUS_LIBRES, at most one report every 2 s per player.
        if (paquet instanceof class_2817 custom && custom.comp_1647() instanceof class_8711) {
            if (!j.inconnusSignales.contains(cle)
                    && (j.inconnusSignales.size() < INCONNUS_LIBRES || rare("UNKNOWN|" + nom)) && j.inconnusSignales.add(cle))
                noter("UNKNOWN", nom, cle, "channel sans handler cote serveur : mod client absent du serveur");
        }

        // un paquet de jeu prouve un joueur réel
        if (Sentinelle.preuve(cfg, cle)) j.aJoue = true;

        // Counting happens before this check, so the counters keep running while the watcher is
        // off.
        if (!cfg.actif) return true;

        // les commandes réservées aux admins déclarés
        if (paquet instanceof class_7472 commande && Sentinelle.commandeReservee(cfg, nom, commande.comp_808())) {
            drop(c, j);
            noterRare("SENTINELLE", nom, "(sentinelle)", "commande reservee refusee : /" + Sentinelle.racine(commande.comp_808()));
            return false;
        }

        // un channel bloqué ne passe plus jusqu'à ce qu'on le débloque
        if (cfg.bloques.contains(cle)) {
            // A block wins over quarantine and rate limits and does not count toward recidivism.
            drop(c, j);
            noterRare("DROP", nom, cle, "channel bloque (DROP)");
            return false;
        }

        // en quarantaine, on jette sans rien noter
        if (j.enQuarantaine(cle)) {
            // No incident is noted here, so a quarantined flood does not fill the journal.
            drop(c, j);
            return false;
        }

        // la limite tous types confondus, puis celle de ce channel.
        // Pendant la grâce qui suit un tick lent, on ne limite pas la cadence :
        // le rattrapage arrive en bloc.
        boolean apresGel = rattrapage();
        // The cheap checks come first so the per-second bucket is not touched when there is no
        // total limit or during grace. A packet dropped here never reaches the per-channel bucket.
        if (cfg.limiteTotale > 0 && !apresGel && j.depasse("(total)", cfg.limiteTotale)) {
            drop(c, j);
            noterRare("RATELIMIT", nom, "(total)", "plus de " + cfg.limiteTotale + " packets/s tous types confondus");
            return false;
        }
        int limite = cfg.limite(cle);
        if (limite > 0 && !apresGel && j.depasse(cle, limite)) {
            drop(c, j);
            // When quarantaineSecondes is 0, an over-limit channel is only dropped per packet and
            // is never quarantined.
            if (cfg.quarantaineSecondes > 0) j.quarantaine(cle, cfg.quarantaineSecondes);
            noterRare("RATELIMIT", nom, cle, "plus de " + limite + " packets/s"
                    + (cfg.quarantaineSecondes > 0 ? " — quarantaine " + cfg.quarantaineSecondes + " s" : ""));
            return false;
        }

        class_3222 sp = connexion instanceof class_3244 jeu ? jeu.field_14140 : null;
        String verdict;
        try {
            verdict = Inspecteur.verifier(paquet, cfg, sp);
        } catch (RuntimeException e) {
            LOG.warn("[1000eyes] inspecteur en faute sur {} : {}", cle, e.toString());
            // une faute de l'inspecteur fait jeter le paquet
            verdict = "inspecteur|faute : " + e.getClass().getSimpleName();
        }
        if (verdict != null) {
            drop(c, j);
            // verdict de la forme "regle|detail"
            int sep = verdict.indexOf('|');
            // A verdict without '|' is taken whole as the rule, with an empty detail.
            String regle = sep < 0 ? verdict : verdict.substring(0, sep);
            String detail = sep < 0 ? "" : verdict.substring(sep + 1);
            quarantaineSiRecidive(j, cle, nom, "GLITCH", regle + " : " + detail, sp);
            return false;
        }
        return true;
    }

    private static void drop(Compteur c, Joueur j) {
        c.rejets.incrementAndGet();
        j.total.rejets.incrementAndGet();
    }

    /**
     * Un refus de plus pour ce channel. Au-delà de {@code seuilGlitch} refus en une
     * minute, le channel passe en quarantaine pour ce joueur. Au-delà de
     * {@code expulsionSeuil} refus en une minute tous channels confondus, le joueur
     * est expulsé avec un code.
     */
    private void quarantaineSiRecidive(Joueur j, String cle, String nom,
                                       String genre, String detail, class_3222 sp) {
        int recents = j.recidive(cle);
        // Quarantine needs both settings positive. With seuilGlitch 5, the fifth refusal in a
        // minute quarantines the channel, and every later refusal pushes the end time forward
        // again.
        boolean quarantaine = cfg.seuilGlitch > 0 && recents >= cfg.seuilGlitch
                && cfg.quarantaineSecondes > 0;
        if (quarantaine) j.quarantaine(cle, cfg.quarantaineSecondes);
        noterRare(genre, nom, cle, detail + (quarantaine
                ? " — " + recents + " en une minute, quarantaine " + cfg.quarantaineSecondes + " s" : ""));

        // This count covers all channels, while recents covers only this one. The kick needs a
        // player, so refusals on non-game connections never kick.
        int total = j.faute();
        if (cfg.expulsionSeuil > 0 && sp != null && total >= cfg.expulsionSeuil) {
            String code = code(nom, cle);
            // Clearing the faults means a further kick needs a full new run of expulsionSeuil
            // refusals.
            j.razFautes();
            noter("KICK", nom, cle, "expulse : " + total + " refus en une minute — code " + code);
            LOG.warn("[1000eyes] EXPULSION {} : {} refus en une minute sur {} — code {}",
                    nom, total, cle, code);
            sp.field_13995.execute(() -> sp.field_13987.method_52396(
                    class_2561.method_43469("thousandeyes.kick.abus", code)));
        }
    }

    /** Un code court, stable pendant une minute, pour retrouver une expulsion dans le log. */
    public static String code(String nom, String cle) {
        // The minute index (milliseconds divided by 60000) is part of the hash, so the same player
        // and channel give the same code within one clock minute and a new code in the next one.
        int h = (nom + "|" + cle + "|" + System.currentTimeMillis() / 60000L).hashCode();
        // Only the low 16 bits are kept, so the sign bit is dropped and the value fits in four hex
        // digits; %04X pads with zeros, e.g. 0x1A becomes "001A".
        return String.format("%04X", h & 0xffff);
    }

    // ---------------------------------------------------------------------
    //   Le traitement différé
    // ---------------------------------------------------------------------

    /**
     * Ce paquet doit-il passer par {@link #appliquerDiffere} ? Seulement les
     * payloads custom d'un joueur en jeu, hors espace vanilla, qui ont une
     * politique ou une garde.
     */
    public boolean differer(class_2547 connexion, class_2596<?> paquet) {
        if (!cfg.actif) return false;
        if (!(connexion instanceof class_3244 jeu) || jeu.field_14140 == null) return false;
        if (!(paquet instanceof class_2817 custom)) return false;

        String cle = custom.comp_1647().method_56479().comp_2242().toString();
        // Channels in the vanilla namespace are never deferred, even when a policy or guard exists
        // for them.
        if (cle.startsWith("minecraft:")) return false;
        return cfg.politique(cle) != null || Gardes.a(cle);
    }

    /**
     * Vérifie la politique et la garde du channel, puis exécute le paquet s'il
     * est accepté. Une exception du handler passe par {@link #erreur}.
     */
    @SuppressWarnings("unchecked")
    public void appliquerDiffere(class_3244 jeu, class_2596<?> paquet) {
        class_3222 sp = jeu.field_14140;
        // If the player is gone, the packet is dropped without being counted or noted.
        if (sp == null || sp.method_31481() || !jeu.method_48106()) return;

        String cle = cle(paquet);
        String nom = sp.method_7334().getName();
        Joueur j = joueur(nom);
        Compteur c = compteur(cle);

        String refus = null;
        try {
            Politique pol = cfg.politique(cle);
            if (pol != null) refus = politique(pol, sp, j, cle);
            // The guard is consulted only when the policy has passed.
            if (refus == null) refus = Gardes.verifier(cle, sp, payload(paquet));
        } catch (RuntimeException e) {
            LOG.warn("[1000eyes] politique en faute sur {} : {}", cle, e.toString());
            refus = "politique en faute : " + e.getClass().getSimpleName();
        }
        if (refus != null) {
            drop(c, j);
            quarantaineSiRecidive(j, cle, nom, "POLICY", refus, sp);
            return;
        }
        // Acceptance is recorded before the handler runs, so it is counted even if the handler
        // throws.
        gains.payloadAccepte(nom, cle);

        try {
            ((class_2596<class_3244>) paquet).method_11054(jeu);
        } catch (RuntimeException | Error t) {
            // The same throwable is rethrown unless erreur absorbs it. Errors are caught as well
            // as runtime exceptions.
            if (!erreur(jeu, paquet, t)) throw t;
        }
    }

    // ---------------------------------------------------------------------
    //   L'horloge et les politiques
    // ---------------------------------------------------------------------

    /** L'heure du dernier tick, et jusqu'à quand les règles de cadence dorment. */
    private static volatile long dernierTick = 0;
    private static volatile long finGrace = 0;

    private static final long GEL = 400;        // ms : un tick plus long que ça est un gel
    private static final long GRACE = 3_000;   // ms : durée de la grâce après un gel
    private static final int INCONNUS_LIBRES = 8; // channels inconnus signalés sans frein, par joueur
    static final int MAX_CLES = 1024;             // channels comptés chacun à part ; au-delà, sous AUTRES
    static final String AUTRES = "(autres)";

    /** Appelée à chaque tick : après un tick trop long, ouvre une période de grâce. */
    public static void horloge() {
        long now = System.currentTimeMillis();
        long avant = dernierTick;
        dernierTick = now;
        // The first call only records a time. Ticks at 1000 and 1500 ms are 500 ms apart, which is
        // over 400, so the grace period runs until 4500.
        if (avant != 0 && now - avant > GEL) {
            finGrace = now + GRACE;
            LOG.info("[1000eyes] tick de {} ms : les regles de cadence dorment {} s",
                    now - avant, GRACE / 1_000);
        }
    }

    public static boolean rattrapage() {
        // finGrace starts at 0, so there is no grace until a slow tick has been seen.
        return System.currentTimeMillis() < finGrace;
    }

    /** Null si la politique est respectée, sinon la raison du refus. */
    private String politique(Politique pol, class_3222 sp, Joueur j, String cle) {
        long now = System.currentTimeMillis();
        boolean apresGel = rattrapage();

        // The checks run in this order, and the first failing one gives the reason.
        if (pol.opRequis != 0 && !sp.method_5687(2)) return "opRequis : joueur sans op";
        if (pol.ecranRequis != 0 && (sp.field_7512 == null || sp.field_7512 == sp.field_7498))
            return "ecranRequis : aucun ScreenHandler ouvert cote serveur";

        // le mod doit avoir envoyé un payload S2C à ce joueur récemment
        if (pol.dialogueS > 0) {
            // The key is the mod namespace, so a payload sent on any channel of that mod counts.
            Long dernier = j.derniersS2C.get(mod(cle));
            // dialogueS is in seconds; 10 gives a 10000 ms window.
            if (dernier == null || now - dernier > pol.dialogueS * 1000L)
                return "dialogueS : aucun payload S2C de " + mod(cle) + " depuis "
                        + (dernier == null ? "toujours" : (now - dernier) / 1000 + " s");
        }

        // le temps minimal entre deux paquets
        if (pol.cooldownMs > 0 && !apresGel) {
            Long dernier = j.derniersC2S.get(cle);
            if (dernier != null && now - dernier < pol.cooldownMs)
                return "cooldownMs : " + (now - dernier) + " ms depuis le precedent";
        }

        // la rafale sur 250 ms, sauf pendant la grâce
        if (pol.rafaleMax > 0 && !apresGel && j.rafale(cle, now) > pol.rafaleMax)
            return "rafaleMax : plus de " + pol.rafaleMax + " en 250 ms";

        // ce que ce channel a rapporté en items sur la dernière minute
        if (pol.gainMaxParMin > 0 && j.gainsParMinute(cle) > pol.gainMaxParMin)
            return "gainMaxParMin : " + j.gainsParMinute(cle) + " items gagnes en une minute via ce channel";

        // il faut quelque chose du mod à proximité
        if (pol.porteeBlocs > 0 && !aPortee(sp, mod(cle), pol.porteeBlocs))
            return "porteeBlocs : rien de " + mod(cle) + " a moins de " + pol.porteeBlocs + " blocs";

        // The cooldown timestamp moves only when every check has passed, so refused packets do not
        // restart the cooldown.
        j.derniersC2S.put(cle, now);
        return null;
    }

    /**
     * Y a-t-il, à moins de {@code rayon} blocs du joueur, un bloc-entité du mod
     * {@code ns} dans les chunks chargés, ou une entité de ce mod ?
     */
    private static boolean aPortee(class_3222 sp, String ns, int rayon) {
        class_3218 monde = sp.method_51469();
        // The squared radius lets the distance test skip a square root; radius 8 gives 64.
        int r2 = rayon * rayon;
        // Shifting by 4 divides by 16 and rounds toward negative infinity, so -1 maps to -1, not
        // to 0 as -1 / 16 would.
        int cx = sp.method_31477() >> 4;
        int cz = sp.method_31479() >> 4;
        // The extra ring covers a player who is not at a chunk centre. Radius 20 gives rc 2, a 5
        // by 5 chunk scan; any radius under 16 gives 3 by 3.
        int rc = (rayon >> 4) + 1;
        for (int dx = -rc; dx <= rc; dx++)
            for (int dz = -rc; dz <= rc; dz++) {
                class_2818 ch = monde.method_14178().method_21730(cx + dx, cz + dz);
                // Only chunks already loaded are scanned; this search does not load any.
                if (ch == null) continue;
                for (class_2586 be : ch.method_12214().values()) {
                    class_2960 id = class_7923.field_41181.method_10221(be.method_11017());
                    if (id != null && id.method_12836().equals(ns)
                            && be.method_11016().method_19770(sp.method_19538()) <= r2)
                        return true;
                }
            }
        class_238 box = sp.method_5829().method_1014(rayon);
        List<class_1297> pres = monde.method_8333(sp, box,
                e -> class_7923.field_41177.method_10221(e.method_5864()).method_12836().equals(ns));
        return !pres.isEmpty();
    }

    // ---------------------------------------------------------------------
    //   Ce qui part, et les erreurs
    // ---------------------------------------------------------------------

    /** Un paquet va partir vers le joueur. S'il ressort false, il n'est pas envoyé. */
    public boolean sortant(class_2547 connexion, class_2596<?> paquet) {
        String cle = cle(paquet);
        Compteur c = compteur(cle);
        c.sortants.incrementAndGet();
        Joueur j = joueur(nom(connexion));
        j.total.sortants.incrementAndGet();
        // pour dialogueS : la dernière fois que ce mod a parlé au joueur
        if (!cle.startsWith("minecraft:")) {
            // The timestamp is written before the block check, so a blocked outgoing payload still
            // counts for dialogueS.
            j.derniersS2C.put(mod(cle), System.currentTimeMillis());

            // un channel bloqué l'est aussi dans ce sens
            if (cfg.actif && cfg.bloques.contains(cle)) {
                // Only the channel's rejections are counted here, not the player's.
                c.rejets.incrementAndGet();
                return false;
            }
        }
        return true;
    }

    /** Un handler a levé une exception. La compter. Dire si on l'absorbe. */
    public boolean erreur(class_2547 connexion, class_2596<?> paquet, Throwable t) {
        // A null packet is counted under the key "?".
        String cle = paquet == null ? "?" : cle(paquet);
        String nom = nom(connexion);
        Compteur c = compteur(cle);
        long maintenant = System.currentTimeMillis();
        int recentes = c.erreur(maintenant);
        joueur(nom).total.erreurs.incrementAndGet();

        String detail = t.getClass().getSimpleName()
                + (t.getMessage() == null ? "" : " : " + t.getMessage());
        noter("EXCEPTION", nom, cle, tronquer(detail, 120));

        if (!c.stackLoggee) {
            c.stackLoggee = true;
            LOG.warn("[1000eyes] {} envoye par {} a leve une exception (la pile n'est ecrite qu'une fois par channel)",
                    cle, nom, t);
        } else {
            LOG.warn("[1000eyes] {} envoye par {} a leve {}", cle, nom, detail);
        }

        // le circuit breaker : un channel qui lève trop d'exceptions est coupé
        if (cfg.fusible && recentes >= cfg.seuilFusible && !cfg.bloques.contains(cle)) {
            bloquer(cle, true);
            noter("BREAKER", "serveur", cle, recentes + " exceptions en une minute : channel coupe (circuit breaker)");
            LOG.warn("[1000eyes] CIRCUIT BREAKER : {} est bloque. /eyes debloquer {} pour le rouvrir.",
                    cle, cle);
        }
        // True means the exception is absorbed. False makes appliquerDiffere rethrow it.
        return cfg.absorber;
    }

    /** Un paquet entrant n'a pas pu être décodé. */
    public void decodage(class_2547 connexion, Throwable t) {
        String nom = connexion == null ? "connexion" : nom(connexion);
        String detail = t.getClass().getSimpleName() + (t.getMessage() == null ? "" : " : " + t.getMessage());
        compteur("(decodage)").erreurs.incrementAndGet();
        noterRare("DECODE", nom, "(decodage)", tronquer(detail, 120));
    }

    // ---------------------------------------------------------------------
    //   Le gain
    // ---------------------------------------------------------------------

    /**
     * Un payload accepté vient de rapporter {@code gain} items au joueur, pour
     * {@code parMinute} items sur la dernière minute. Au-dessus du
     * {@code gainMaxParMin} de la politique, le channel passe en quarantaine
     * pour au moins 60 s.
     */
    public void gain(String nom, String cle, int gain, int parMinute) {
        Joueur j = joueur(nom);
        // The rate is stored before the policy check, so later policy checks read it through
        // gainsParMinute.
        j.gains.put(cle, parMinute);

        Politique pol = cfg.politique(cle);
        boolean depasse = pol != null && pol.gainMaxParMin > 0 && parMinute > pol.gainMaxParMin;
        boolean quarantaine = depasse && cfg.quarantaineSecondes > 0;
        if (quarantaine)
            j.quarantaine(cle, Math.max(60, cfg.quarantaineSecondes));

        noterRare("GAIN", nom, cle, "+" + gain + " items juste apres ce payload, " + parMinute + " en une minute"
                + (depasse ? " — au-dessus de gainMaxParMin" : "")
                + (quarantaine ? ", channel en quarantaine " + Math.max(60, cfg.quarantaineSecondes) + " s" : ""));
        if (depasse) LOG.warn("[1000eyes] GAIN : {} a gagne {} items/min via {}{}",
                nom, parMinute, cle, quarantaine ? " — quarantaine" : "");
    }

    // ---------------------------------------------------------------------
    //   Le journal
    // ---------------------------------------------------------------------

    /** Un flood de connexion, noté au plus une fois toutes les 2 s. */
    public void noterPortier(String pseudo, String ip, String detail) {
        noterRare("FLOOD", pseudo, "connexion", detail + " — " + ip);
    }

    /** Un refus de la Sentinelle : joueur inactif renvoyé, commande réservée. */
    public void noterSentinelle(String pseudo, String detail) {
        noter("SENTINELLE", pseudo, "(sentinelle)", detail);
    }

    /** Écrit l'incident dans le log et dans le journal en mémoire. */
    private void noter(String genre, String joueur, String cle, String detail) {
        LOG.warn("[1000eyes] {} {} {} : {}", genre, joueur, cle, detail);
        synchronized (incidents) {
            incidents.addLast(new Incident(System.currentTimeMillis(), joueur, genre, cle, tronquer(detail, 160)));
            while (incidents.size() > 200) incidents.pollFirst();
            // Readers compare this version to see whether the journal has changed. It is bumped
            // under the same lock as the deque.
            versionIncidents++;
        }
    }

    /** Comme {@link #noter}, mais au plus une fois toutes les 2 s par genre, joueur et channel. */
    private void noterRare(String genre, String joueur, String cle, String detail) {
        if (rare(genre + "|" + joueur + "|" + cle)) noter(genre, joueur, cle, detail);
    }

    /** Vrai au plus une fois toutes les 2 s pour cette clé. */
    private boolean rare(String k) {
        long now = System.currentTimeMillis();
        Long prev = dernierIncident.get(k);
        // The time is updated only when true is returned. With a stream every 500 ms, the calls
        // at 0 and 2000 ms pass and those at 500 to 1500 ms are refused.
        if (prev != null && now - prev < 2_000) return false;
        dernierIncident.put(k, now);
        return true;
    }

    private static String tronquer(String s, int n) {
        // n - 1 characters plus the ellipsis keeps the length at n; 130 characters with n = 120
        // become 119 plus "…".
        return s.length() <= n ? s : s.substring(0, n - 1) + "…";
    }

    // ---------------------------------------------------------------------
    //   Les commandes
    // ---------------------------------------------------------------------

    public void bloquer(String cle, boolean oui) {
        if (oui) cfg.bloques.add(cle); else cfg.bloques.remove(cle);
        versionRegles++;
        cfg.sauver();
    }

    /**
     * Bloque ou débloque les channels déjà croisés d'un mod. Débloquer retire
     * aussi tout autre blocage de ce mod. @return le nombre de channels croisés touchés
     */
    public int bloquerMod(String ns, boolean oui) {
        int n = 0;
        for (String cle : cles.keySet()) {
            // Keys in parentheses, such as "(decodage)", are internal counters, not channels.
            if (mod(cle).equals(ns) && !cle.startsWith("(")) {
                if (oui) cfg.bloques.add(cle); else cfg.bloques.remove(cle);
                n++;
            }
        }
        // Unblocking also removes blocks on this mod's channels that have not been seen yet, which
        // the loop cannot reach.
        if (!oui) cfg.bloques.removeIf(s -> mod(s).equals(ns));
        versionRegles++;
        cfg.sauver();
        return n;
    }

    /** Une limite négative retire la limite propre au channel. */
    public void limite(String cle, int n) {
        if (n < 0) cfg.limites.remove(cle); else cfg.limites.put(cle, n);
        versionRegles++;
        cfg.sauver();
    }

    /**
     * Pose un champ de la politique d'un channel. {@code stricte} pose la politique
     * stricte, {@code effacer} oublie tout. Rien pour un channel vide ou vanilla.
     */
    public void politique(String cle, String champ, int valeur) {
        if (cle.isEmpty() || cle.startsWith("minecraft:")) return;
        switch (champ) {
            case "stricte" -> cfg.politiques.put(cle, Politique.stricte());
            case "effacer" -> cfg.politiques.remove(cle);
            default -> {
                Politique pol = cfg.politiques.computeIfAbsent(cle, k -> new Politique());
                pol.set(champ, valeur);
                // A policy left with no field set is removed, so differer stops deferring that
                // channel unless a guard exists for it.
                if (pol.vide()) cfg.politiques.remove(cle); // une politique vide n'impose rien
            }
        }
        versionRegles++;
        cfg.sauver();
    }

    public void regle(String nom, int valeur) {
        switch (nom) {
            case "actif" -> cfg.actif = valeur != 0;
            case "absorber" -> cfg.absorber = valeur != 0;
            case "fusible" -> cfg.fusible = valeur != 0;
            // Values are clamped: 9000 becomes 5000 and -3 becomes 0. seuilFusible is at least 1,
            // so the breaker cannot trip on zero exceptions.
            case "limiteDefaut" -> cfg.limiteDefaut = Math.max(0, Math.min(5000, valeur));
            case "limiteTotale" -> cfg.limiteTotale = Math.max(0, Math.min(20000, valeur));
            case "seuilFusible" -> cfg.seuilFusible = Math.max(1, Math.min(50, valeur));
            case "quarantaine" -> cfg.quarantaineSecondes = Math.max(0, Math.min(300, valeur));
            case "seuilGlitch" -> cfg.seuilGlitch = Math.max(0, Math.min(100, valeur));
            default -> {
                // "insp:" is 5 characters. Only known inspector names are accepted.
                if (nom.startsWith("insp:") && Inspecteur.NOMS.contains(nom.substring(5))) {
                    cfg.inspecteurs.put(nom.substring(5), valeur != 0);
                } else {
                    // Unknown names return before the version bump and the save.
                    return;
                }
            }
        }
        versionRegles++;
        cfg.sauver();
    }

    // ---------------------------------------------------------------------
    //   Remise à zéro et mesures
    // ---------------------------------------------------------------------

    public void purger() {
        // Only the journal and the counters are reset; blocks, limits, policies and quarantines
        // remain.
        synchronized (incidents) { incidents.clear(); versionIncidents++; }
        dernierIncident.clear();
        for (Compteur c : cles.values()) c.remettre();
        for (Joueur j : joueurs.values()) j.total.remettre();
    }

    /** Le joueur est parti : on oublie ses comptes et ses gains. */
    public void oubli(String nom) {
        // Removing the Joueur also drops its quarantines, buckets and fault history.
        joueurs.remove(nom);
        gains.oubli(nom);
    }

    public void mesurer() {
        long now = System.currentTimeMillis();
        for (Compteur c : cles.values()) c.mesurer(now);
        for (Joueur j : joueurs.values()) j.total.mesurer(now);
    }

    public Map<String, Compteur> cles() { return cles; }
    public Map<String, Joueur> joueurs() { return joueurs; }
    public List<Incident> incidents() {
        synchronized (incidents) { return new ArrayList<>(incidents); }
    }
    public int versionIncidents() { return versionIncidents; }
    public int versionRegles() { return versionRegles; }
    public Set<String> bloques() { return cfg.bloques; }

    // ---------------------------------------------------------------------

    public static final class Joueur {

        public final String nom;
        public final Compteur total = new Compteur();

        /** les channels inconnus déjà signalés pour ce joueur */
        final Set<String> inconnusSignales = ConcurrentHashMap.newKeySet();

        /** quand le joueur est entré en jeu (0 : pas encore), et s'il a montré du jeu depuis */
        volatile long arrivee;
        volatile boolean aJoue;

        /** un compteur par seconde et par channel, et le total sous "(total)" */
        private final ConcurrentHashMap<String, Seau> seaux = new ConcurrentHashMap<>();

        /** channel en quarantaine, et jusqu'à quand */
        private final ConcurrentHashMap<String, Long> quarantaines = new ConcurrentHashMap<>();

        /** refus par channel, sur la fenêtre d'une minute */
        private final ConcurrentHashMap<String, Deque<Long>> recidives = new ConcurrentHashMap<>();

        /** dernier payload S2C reçu par ce joueur, par mod (pas par channel) */
        final ConcurrentHashMap<String, Long> derniersS2C = new ConcurrentHashMap<>();

        /** dernier payload C2S accepté, par channel */
        final ConcurrentHashMap<String, Long> derniersC2S = new ConcurrentHashMap<>();

        /** les payloads des 250 dernières ms, par channel */
        private final ConcurrentHashMap<String, Deque<Long>> rafales = new ConcurrentHashMap<>();

        /** le rythme de gain mesuré par channel, en items/min */
        final ConcurrentHashMap<String, Integer> gains = new ConcurrentHashMap<>();

        Joueur(String nom) { this.nom = nom; }

        /** @return vrai si ce payload dépasse la limite par seconde de ce channel */
        boolean depasse(String cle, int limite) {
            Seau seau = seaux.computeIfAbsent(borne(seaux, cle), k -> new Seau());
            long sec = System.currentTimeMillis() / 1000;
            synchronized (seau) {
                // The bucket resets at each whole second, not over a sliding window. With limit 5,
                // the sixth packet in the same second is over. A burst that straddles a second
                // boundary can pass up to twice the limit.
                if (seau.seconde != sec) { seau.seconde = sec; seau.n = 0; }
                return ++seau.n > limite;
            }
        }

        /** les refus de la dernière minute, tous channels confondus */
        private final Deque<Long> fautes = new ArrayDeque<>();

        /** Un refus de plus. @return combien il y en a eu sur la dernière minute, tous channels confondus. */
        int faute() {
            long now = System.currentTimeMillis();
            synchronized (fautes) {
                fautes.addLast(now);
                while (!fautes.isEmpty() && now - fautes.peekFirst() > 60_000) fautes.pollFirst();
                return fautes.size();
            }
        }

        void razFautes() { synchronized (fautes) { fautes.clear(); } }

        /** Un refus de plus sur ce channel. @return combien il y en a eu sur la dernière minute. */
        int recidive(String cle) {
            Deque<Long> file = recidives.computeIfAbsent(cle, k -> new ArrayDeque<>());
            long now = System.currentTimeMillis();
            synchronized (file) {
                file.addLast(now);
                while (!file.isEmpty() && now - file.peekFirst() > 60_000) file.pollFirst();
                return file.size();
            }
        }

        /** Un payload C2S de plus sur ce channel. @return combien il y en a eu sur 250 ms. */
        int rafale(String cle, long now) {
            Deque<Long> file = rafales.computeIfAbsent(cle, k -> new ArrayDeque<>());
            synchronized (file) {
                file.addLast(now);
                while (!file.isEmpty() && now - file.peekFirst() > 250) file.pollFirst();
                return file.size();
            }
        }

        int gainsParMinute(String cle) {
            Integer valeur = gains.get(cle);
            return valeur == null ? 0 : valeur;
        }

        void quarantaine(String cle, int secondes) {
            quarantaines.put(cle, System.currentTimeMillis() + secondes * 1000L);
        }

        boolean enQuarantaine(String cle) {
            Long fin = quarantaines.get(cle);
            if (fin == null) return false;
            // Expired quarantines are removed lazily on first lookup after their end.
            if (System.currentTimeMillis() > fin) { quarantaines.remove(cle); return false; }
            return true;
        }

        /** Les channels encore en quarantaine, séparés par des virgules. */
        public String quarantaines() {
            long now = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Long> e : quarantaines.entrySet()) {
                // Expired entries are skipped but left in the map.
                if (e.getValue() < now) continue;
                if (sb.length() > 0) sb.append(", ");
                sb.append(e.getKey());
            }
            return sb.toString();
        }

        private static final class Seau { long seconde; int n; }
    }
}
