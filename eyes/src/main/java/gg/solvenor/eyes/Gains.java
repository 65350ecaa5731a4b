package gg.solvenor.eyes;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Le juge des GAINS : quand le stock d'un joueur gonfle juste apres un
 * paquet accepte, le gain est rattache a ce canal et cumule sur une minute.
 */
public final class Gains {

    // nom du joueur -> deque {ms, hash du canal} des derniers paquets acceptes
    private final ConcurrentHashMap<String, Deque<long[]>> recents = new ConcurrentHashMap<>();
    // nom du joueur -> compte d'items au tour precedent
    private final Map<String, Integer> derniersTotaux = new HashMap<>();
    // nom|canal -> deque {ms, count} des gains (budget 60s)
    private final Map<String, Deque<long[]>> budgets = new HashMap<>();
    // hash du canal -> chaine de canal
    private final Map<String, String> indexChannels = new ConcurrentHashMap<>();

    /** Un paquet accepte du joueur : on note quand et sur quel canal
     *  (16 derniers au plus). */
    public void payloadAccepte(String joueur, String cle) {
        long now = System.currentTimeMillis();
        Deque<long[]> d = recents.computeIfAbsent(joueur, k -> new ArrayDeque<>());
        // The channel is kept as its hashCode in a long slot, and indexChannels maps the decimal
        // text back; channels sharing a hash keep only the latest one put.
        int id = cle.hashCode();
        indexChannels.put(Integer.toString(id), cle);
        synchronized (d) {
            d.addLast(new long[] {now, id});
            while (d.size() > 16) d.pollFirst();
        }
    }

    /** Appele une fois par tick du serveur : detecte les gains de stock. */
    public void tick(MinecraftServer server, Watcher w) {
        long now = System.currentTimeMillis();
        for (class_3222 p : server.method_3760().method_14571()) {
            String nom = p.method_7334().getName();
            int total = compter(p);
            Integer prec = derniersTotaux.put(nom, total);
            // The first sighting only records a baseline; a drop or no change moves the baseline
            // without reporting a gain.
            if (prec == null || total <= prec) continue; // premier tour, ou ca a baisse
            int gain = total - prec;
            String cle = channelRecent(nom, now);
            if (cle == null) continue; // aucun paquet recent auquel rattacher le gain
            int parMinute = budget(nom + "|" + cle, gain, now);
            w.gain(nom, cle, gain, parMinute);
        }
        // Entries whose name no longer resolves are dropped, so a returning player starts from a
        // fresh baseline.
        derniersTotaux.keySet().removeIf(n -> server.method_3760().method_14566(n) == null);
    }

    /** Compte total d'items du joueur : inventaire + curseur. */
    private static int compter(class_3222 p) {
        int n = 0;
        class_1661 inv = p.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960()) n += s.method_7947();
        }
        // curseur courant (objet tenu dans le menu ouvert)
        class_1799 curseur = p.field_7512 == null ? class_1799.field_8037 : p.field_7512.method_34255();
        if (!curseur.method_7960()) n += curseur.method_7947();
        return n;
    }

    /** Le canal du dernier paquet accepte dans les 150ms precedentes. */
    private String channelRecent(String joueur, long now) {
        Deque<long[]> d = recents.get(joueur);
        if (d == null) return null;
        synchronized (d) {
            long[] dernier = null;
            // Entries are appended in time order, so the last match within 150 ms is the most
            // recent accepted packet.
            for (long[] e : d) {
                if (now - e[0] <= 150) dernier = e;
            }
            // Long.toString of the widened int gives the same text as Integer.toString at
            // insertion, so the lookup matches.
            return dernier == null ? null : indexChannels.get(Long.toString(dernier[1]));
        }
    }

    /** Somme glissante des gains pour cette cle sur 60s ; ajoute et renvoie le total. */
    private int budget(String k, int gain, long now) {
        Deque<long[]> d = budgets.computeIfAbsent(k, x -> new ArrayDeque<>());
        d.addLast(new long[] {now, gain});
        int total = 0;
        while (!d.isEmpty() && now - d.peekFirst()[0] > 60000) d.pollFirst();
        for (long[] e : d) total += (int) e[1];
        return total;
    }

    /** Le joueur part : on oublie ses traces (paquets recents, totaux, budgets). */
    public void oubli(String joueur) {
        recents.remove(joueur);
        derniersTotaux.remove(joueur);
        // Budget keys are "name|channel", so the prefix with "|" matches only this player's keys.
        budgets.keySet().removeIf(k -> k.startsWith(joueur + "|"));
    }

    static String nomItem(class_1792 i) {
        return i.toString();
    }
}
