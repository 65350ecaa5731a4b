package gg.solvenor.peon;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LA GARDE : une action vaut un jeton, les jetons se renouvellent, et une
 * avalanche de paquets n'est PLUS exécutée — elle est refusée et comptée
 * comme faute. Trop de fautes expulsent le joueur avec un code.
 */
public final class PeonGarde {

    private static final Logger LOG = LoggerFactory.getLogger("peon-garde");

    /**
     * Token bucket: up to 30 actions in a burst, then 12 per second. An empty bucket earns one
     * token back in about 83 ms.
     */
    private static final double SEAU = 30;        // jetons au plus
    private static final double PAR_SECONDE = 12; // jetons rendus par seconde
    private static final int FAUTES_EXPULSION = 60;
    private static final long TICKET_INTERVALLE = 30000L;

    private static final class Compte {
        double jetons = SEAU;
        /**
         * A new account starts full and is timed from its creation.
         */
        long dernier = System.currentTimeMillis();
        int fautes = 0;
        long dernierTicket = 0;
        boolean clickSignale = false;
    }

    private static final Map<UUID, Compte> COMPTES = new ConcurrentHashMap<>();

    public static void init() {
        // Dropping the account on disconnect means faults don't carry over to the next session.
        ServerPlayConnectionEvents.DISCONNECT.register((h, s) ->
                COMPTES.remove(h.method_32311().method_5667()));
    }

    private static Compte de(class_3222 p) {
        return COMPTES.computeIfAbsent(p.method_5667(), u -> new Compte());
    }

    /** Une action (kill, dégât, dépôt…) passe-t-elle encore ?
     *  `false` = l'action est refusée, et le compte porte une faute. */
    public static boolean passe(class_3222 p, String quoi) {
        Compte c = de(p);
        long now = System.currentTimeMillis();
        // Refill by elapsed time, capped at SEAU. Example: 0.5 tokens plus 250 ms gives 0.5 + 3 =
        // 3.5.
        c.jetons = Math.min(SEAU, c.jetons + (now - c.dernier) / 1000.0 * PAR_SECONDE);
        c.dernier = now;
        if (c.jetons >= 1) {
            c.jetons -= 1;
            return true;
        }
        // Faults only ever rise. They are cleared only when the account is removed, on a kick or a
        // disconnect.
        faute(p, c, quoi + " trop rapide");
        return false;
    }

    /** Un paquet CLICK interdit a été reçu (et ignoré) : signalé une fois,
     *  puis compté comme faute, avec une pénalité supplémentaire. */
    public static void clickInterdit(class_3222 p) {
        // The flag lives in the account, so the warning is logged again once a kick has recreated
        // it.
        Compte c = de(p);
        if (!c.clickSignale) {
            c.clickSignale = true;
            LOG.warn("[garde] {} envoie CLICK : client modifie (le paquet est ignore)",
                    p.method_5477().getString());
        }
        faute(p, c, "CLICK");
        // One CLICK costs five faults in all, so twelve of them reach FAUTES_EXPULSION. faute may
        // already have kicked, and one kick is enough.
        if (c.fautes >= FAUTES_EXPULSION) return;
        c.fautes += 4;
        if (c.fautes >= FAUTES_EXPULSION) expulse(p, c);
    }

    /** Un ticket a-t-on le droit de l'ouvrir ? 1 par 30 s. */
    public static boolean ticket(class_3222 p) {
        Compte c = de(p);
        long now = System.currentTimeMillis();
        // dernierTicket starts at 0, so the first ticket always passes. A refused ticket also
        // counts as a fault.
        if (now - c.dernierTicket < TICKET_INTERVALLE) {
            faute(p, c, "ticket");
            return false;
        }
        c.dernierTicket = now;
        return true;
    }

    private static void faute(class_3222 p, Compte c, String quoi) {
        c.fautes++;
        // Logs the first fault and every 20th one, not each fault.
        if (c.fautes == 1 || c.fautes % 20 == 0)
            LOG.warn("[garde] {} : {} (faute {})", p.method_5477().getString(), quoi, c.fautes);
        if (c.fautes >= FAUTES_EXPULSION) expulse(p, c);
    }

    private static void expulse(class_3222 p, Compte c) {
        String code = code(p.method_5477().getString());
        LOG.warn("[garde] {} expulse apres {} fautes — code {}",
                p.method_5477().getString(), c.fautes, code);
        // Removed before the kick, so a returning player starts with a fresh account.
        COMPTES.remove(p.method_5667());
        p.field_13995.execute(() ->
                p.field_13987.method_52396(class_2561.method_43469("peon.kick.triche", code)));
    }

    /** Code d'expulsion : empreinte du nom et de la minute courante. */
    private static String code(String nom) {
        // Minute number since the epoch: the same name in the same minute gives the same code.
        // Only the low 16 bits are kept, as four upper-case hex digits.
        String bucket = System.currentTimeMillis() / 60_000L + "";
        int h = (nom + "|peon:action|" + bucket).hashCode();
        return String.format("%04X", h & 0xFFFF);
    }

    /** Une fois par seconde, les comptes des joueurs partis sont oubliés. */
    public static void tick(net.minecraft.server.MinecraftServer server) {
        if (server.method_3780() % 20 != 0) return;
        COMPTES.keySet().removeIf(u -> server.method_3760().method_14602(u) == null);
    }

    private PeonGarde() {}
}
