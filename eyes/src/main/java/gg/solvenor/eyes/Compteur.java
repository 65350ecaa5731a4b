package gg.solvenor.eyes;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Comptes et debits d'UN joueur : cumuls de paquets, rejets, erreurs, et
 * debits par seconde recalcules a chaque mesure.
 */
public final class Compteur {

    /** Cumul depuis la creation : base des deltas de debit */
    public final AtomicLong entrants = new AtomicLong();
    public final AtomicLong sortants = new AtomicLong();
    public final AtomicInteger rejets = new AtomicInteger();
    /** Nombre total d'exceptions enregistrees */
    public final AtomicInteger erreurs = new AtomicInteger();

    // etat de la mesure
    private long entrantsPrec;
    private long sortantsPrec;
    private long tempsPrec = System.currentTimeMillis();

    /** Debits de la derniere fenetre, en paquets/s */
    public volatile float debitEntrant;
    public volatile float debitSortant;

    /** Vrai une fois la pile deja journalisee : on ne l'envoie pas a chaque coup */
    public volatile boolean stackLoggee;

    /** Moments des exceptions recentes : oubliees au-dela d'une minute. */
    private final Deque<Long> erreursRecentes = new ArrayDeque<>();

    /** Recalcule les debits depuis la mesure precedente (fenetre d'au moins 0.25s). */
    public void mesurer(long maintenant) {
        // The window is floored at 0.25 s, so close or backward clocks never divide by zero; for
        // example, 10 packets after 50 ms count as 40/s, not 200/s.
        float dt = Math.max(0.25f, (maintenant - tempsPrec) / 1000f);
        long e = entrants.get(), s = sortants.get();
        debitEntrant = (e - entrantsPrec) / dt;
        debitSortant = (s - sortantsPrec) / dt;
        entrantsPrec = e;
        sortantsPrec = s;
        tempsPrec = maintenant;
    }

    /** Enregistre une exception a cet instant et renvoie combien
     * d'exceptions ont eu lieu dans la derniere minute. */
    public int erreur(long maintenant) {
        erreurs.incrementAndGet();
        synchronized (erreursRecentes) {
            erreursRecentes.addLast(maintenant);
            // Timestamps are appended in call order, so the front holds the oldest entry as long
            // as maintenant never decreases.
            while (!erreursRecentes.isEmpty()
                    && maintenant - erreursRecentes.peekFirst() > 60_000) {
                erreursRecentes.pollFirst();
            }
            return erreursRecentes.size();
        }
    }

    /** Remet a zero les rejets, les erreurs et l'historique recent */
    public void remettre() {
        // entrants and sortants are left untouched, so the next rate delta stays consistent.
        rejets.set(0);
        erreurs.set(0);
        synchronized (erreursRecentes) {
            erreursRecentes.clear();
        }
    }
}
