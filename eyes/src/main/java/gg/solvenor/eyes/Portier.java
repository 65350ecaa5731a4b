package gg.solvenor.eyes;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2561;

/**
 * Le Portier (1000eyes) : juge chaque connexion à la porte — débit global, pseudo, débit par IP.
 */
public final class Portier {

    private Portier() {}

    /**
     * Each IP's deque is guarded by its own monitor, so different IPs never wait on each other.
     */
    private static final Map<String, Deque<Long>> PAR_IP = new ConcurrentHashMap<>();
    private static final Deque<Long> TOUTES = new ArrayDeque<>();
    /**
     * Starting at 0 makes the first call to menage run a pass.
     */
    private static long dernierMenage = 0;

    private static String ip(SocketAddress adresse) {
        if (adresse instanceof InetSocketAddress s && s.getAddress() != null) {
            return s.getAddress().getHostAddress();
        }
        // Fallback for an address with no resolved host: text after the last ':' is dropped as a
        // port, so "host:25565" gives "host". d > 0 keeps a string that starts with ':' whole.
        String t = String.valueOf(adresse);
        int d = t.lastIndexOf(':');
        return d > 0 ? t.substring(0, d) : t;
    }

    /**
     * Juge une connexion entrante. Renvoie le motif du kick, ou null si elle passe.
     */
    public static class_2561 frappe(EyesConfig cfg, SocketAddress adresse, String pseudo) {
        // With no config every connection passes and nothing is recorded.
        if (cfg == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        menage(now);

        // 1) Le débit global, toutes IP confondues, sur la dernière seconde.
        if (cfg.portierGlobal > 0) {
            synchronized (TOUTES) {
                while (!TOUTES.isEmpty() && now - TOUTES.peekFirst() > 1000) {
                    TOUTES.pollFirst();
                }
                // Refused attempts are not recorded, so retrying does not prolong the block. With
                // portierGlobal = 8, the 9th connection within 1000 ms is refused.
                if (TOUTES.size() < cfg.portierGlobal) {
                    TOUTES.addLast(now);
                } else {
                    refus(pseudo, adresse, TOUTES.size() + " connexions dans la seconde");
                    return class_2561.method_43471("thousandeyes.kick.flot");
                }
            }
        }

        // 2) Le pseudo (forme, puis Mojang).
        Sentinelle.Refus r = Sentinelle.pseudo(cfg, pseudo);
        if (r != null) {
            refus(pseudo, adresse, r.detail());
            return class_2561.method_43471(r.cle());
        }

        // 3) Le débit d'une IP sur la fenêtre.
        if (cfg.portierParIp > 0 && cfg.portierFenetreS > 0) {
            // Long arithmetic: 20 s gives 20,000 ms. With portierParIp = 4, a 5th accepted attempt
            // within those 20 s is refused.
            long fenetre = cfg.portierFenetreS * 1000L;
            String cle = ip(adresse);
            for (;;) {
                Deque<Long> d = PAR_IP.computeIfAbsent(cle, k -> new ArrayDeque<>());
                synchronized (d) {
                    // A cleanup pass may have dropped d from the map before it was locked: take the current one.
                    if (PAR_IP.get(cle) != d) {
                        continue;
                    }
                    while (!d.isEmpty() && now - d.peekFirst() > fenetre) {
                        d.pollFirst();
                    }
                    if (d.size() < cfg.portierParIp) {
                        d.addLast(now);
                    } else {
                        refus(pseudo, adresse, d.size() + " tentatives en " + cfg.portierFenetreS + " s");
                        return class_2561.method_43471("thousandeyes.kick.flot");
                    }
                }
                break;
            }
        }
        return null;
    }

    private static void refus(String pseudo, SocketAddress adresse, String detail) {
        Watcher w = Watcher.get();
        if (w != null) {
            w.noterPortier(pseudo == null ? "?" : pseudo, ip(adresse), detail);
        }
    }

    /** Au plus une passe par minute : retire les IP sans tentative depuis cinq minutes. */
    private static void menage(long now) {
        if (now - dernierMenage < 60_000L) {
            return;
        }
        dernierMenage = now;
        for (Map.Entry<String, Deque<Long>> e : PAR_IP.entrySet()) {
            Deque<Long> d = e.getValue();
            synchronized (d) {
                // The 300,000 ms cutoff is fixed and does not follow portierFenetreS.
                while (!d.isEmpty() && now - d.peekFirst() > 300_000L) {
                    d.pollFirst();
                }
                // Removed while locked, so a thread holding d always sees whether it is still mapped.
                if (d.isEmpty()) {
                    PAR_IP.remove(e.getKey(), d);
                }
            }
        }
    }

}
