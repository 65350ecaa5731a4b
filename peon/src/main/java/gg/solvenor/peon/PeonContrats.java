/*
 * Derives three contracts per player from a stored day number and carries them from progress to
 * reward. forme and objectif are pure functions of that day and a rank, so tick, avance, touche
 * and envoie each recompute the same contracts instead of storing them. tick stamps a new day and
 * clears the per-rank progress and claimed arrays, avance adds progress, touche pays a finished
 * rank, and envoie sends the state to the client.
 */
package gg.solvenor.peon;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/*
 * Contrats du jour : trois contrats tirés de la date, chacun avec un objectif.
 * Un contrat rempli se réclame contre une prime, un coffre et des points de grade ;
 * les trois réclamés donnent un bonus.
 */
public final class PeonContrats {
    private PeonContrats() {}

    /**
     * envoie sends these as ordinals, so reordering the constants changes what the client
     * receives.
     */
    public enum Forme { FILON, PROFOND, SOUFFLE, VENDRE, SERIE }

    public static final Forme[] FORMES = Forme.values();
    public static final int NB = 3;

    public static int objectif(Forme f, int jour, int rang) {
        // 31 and 7 are both 1 mod 3, so while jour*31 stays within int, d is (jour + rang) mod 3
        // and one day's three ranks get levels 0, 1 and 2 once each; e.g. jour 2, rang 1 gives 69
        // mod 3 = 0, so FILON needs 40.
        int d = Math.floorMod(jour * 31 + rang * 7, 3);
        return switch (f) {
            case FILON -> 40 + d * 20;
            case PROFOND -> 60 + d * 30;
            case SOUFFLE -> 80 + d * 40;
            case VENDRE -> 12 + d * 6;
            case SERIE -> 25 + d * 10;
        };
    }

    public static Forme forme(long jour, int rang) {
        java.util.List<Forme> reste = new java.util.ArrayList<>(java.util.List.of(FORMES));
        Forme choisie = FORMES[0];
        // Draws without replacement up to the clamped rank and keeps the last draw, so negative
        // ranks act as 0, ranks above 2 act as 2, and one day's ranks always get distinct forms;
        // day 0 removes FILON (0 mod 5), PROFOND (24 mod 4 = 0), then SERIE (62 mod 3 = 2).
        for (int i = 0; i <= Math.max(0, Math.min(rang, NB - 1)); i++) {
            int k = Math.floorMod(jour * 31 + i * 17 + i * i * 7, reste.size());
            choisie = reste.remove(k);
        }
        return choisie;
    }

    /** Remet à zéro les contrats de chaque joueur une fois par jour. */
    public static void tick(MinecraftServer server) {
        // Acts only when method_3780() is a multiple of 40; the key is the calendar day in the
        // system zone, so contracts change at the first such check after the date differs from
        // jourContrats.
        if (server.method_3780() % 40 != 0) return;
        long j = java.time.LocalDate.now().toEpochDay();
        var s = PeonState.get(server);
        for (var p : server.method_3760().method_14571()) {
            if (PeonNpcs.isNpc(p.method_5667())) continue;
            var m = s.of(p.method_5667());
            if (m.jourContrats == j) continue;
            m.jourContrats = j;
            // Fresh arrays clear progress and claimed flags, and the new jourContrats switches
            // forme and objectif to the new day's contracts.
            m.contratFait = new int[NB];
            m.contratPris = new boolean[NB];
            p.method_7353(net.minecraft.class_2561.method_43471("peon.contrat.jour")
                    .method_27692(net.minecraft.class_124.field_1065), false);
            PeonSons.reglage(p);
        }
    }

    /** Avance les contrats d'un joueur pour cet exploit-là. */
    public static void avance(class_3222 p, PeonState.Mine m, Forme f, int combien) {
        if (m.contratFait == null || m.contratFait.length != NB) m.contratFait = new int[NB];
        if (m.contratPris == null || m.contratPris.length != NB) m.contratPris = new boolean[NB];
        // Counts against the stored day rather than today's date, matching what touche and envoie
        // recompute.
        long j = m.jourContrats;
        for (int i = 0; i < NB; i++) {
            // Forms are distinct within a day, so at most one rank matches f.
            if (forme(j, i) != f || m.contratPris[i]) continue;
            int but = objectif(f, (int) j, i);
            if (m.contratFait[i] >= but) continue;
            m.contratFait[i] = (f == Forme.SERIE)
                    ? Math.max(m.contratFait[i], combien)      // série : un record du jour
                    : m.contratFait[i] + combien;
            // Only the call that crosses the goal notifies, since ranks already at their goal are
            // skipped above; e.g. FILON at 35 of 40 plus 10 reaches 45 and sends one message.
            if (m.contratFait[i] >= but) {
                p.method_7353(net.minecraft.class_2561.method_43469("peon.contrat.pret",
                        net.minecraft.class_2561.method_43471("peon.contrat." + f.name().toLowerCase(java.util.Locale.ROOT))
                                .method_27692(net.minecraft.class_124.field_1065)), true);
                PeonSons.classement(p);
            }
        }
    }

    /** La prime d'un contrat — dix minutes de mine, plancher pour les débutants. */
    public static double prime(PeonState.Mine m) {
        double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl, m.elevatorLvl,
                m.warehouseLvl, m.prestige);
        // E.g. 5 per second gives 3000; 2 per second gives 1200, raised to 2000.
        return Math.max(2_000.0, cps * 600.0);     // ~10 min de mine, plancher 2 k
    }

    /** Réclame un contrat — paie, donne un coffre, gagne des points de grade. */
    public static boolean touche(class_3222 p, PeonState.Mine m, int rang) {
        if (rang < 0 || rang >= NB) return false;
        if (m.contratPris == null || m.contratPris[rang]) return false;
        Forme f = forme(m.jourContrats, rang);
        if (m.contratFait[rang] < objectif(f, (int) m.jourContrats, rang)) return false;
        // Set before paying; with the check above, a rank pays at most once until tick resets the
        // arrays.
        m.contratPris[rang] = true;
        double or = prime(m);
        m.cash += or;
        m.totalEarned += or;
        m.coffres++;
        m.butinSale = true;
        PeonGrades.gagne(p, m, 40L);
        p.method_7353(net.minecraft.class_2561.method_43469("peon.contrat.touche",
                PeonEconomy.fmt(or)).method_27695(net.minecraft.class_124.field_1065, net.minecraft.class_124.field_1067), false);
        PeonSons.cadeau(p);
        PeonChoc.frappe(p.method_51469(), p.method_19538(), 4.5, 0.5,
                new org.joml.Vector3f(1f, 0.82f, 0.32f));
        p.method_51469().method_14199(PeonParticules.PIECE, p.method_23317(),
                p.method_23318() + 1, p.method_23321(), 34, 0.7, 0.5, 0.7, 0.34);
        boolean tous = true;
        for (int i = 0; i < NB; i++) if (!m.contratPris[i]) tous = false;
        // Only the claim that completes the set gets here with tous true, since claimed ranks are
        // refused above; a full day gives 5 coffres and 3*40 + 60 = 180 grade points.
        if (tous) { m.coffres += 2; PeonGrades.gagne(p, m, 60L);
            p.method_7353(net.minecraft.class_2561.method_43471("peon.contrat.tous")
                    .method_27695(net.minecraft.class_124.field_1065, net.minecraft.class_124.field_1067), false); }
        return true;
    }

    /** Envoie l'état des contrats du jour au client. */
    public static void envoie(class_3222 p, PeonState.Mine m) {
        // Null arrays are reported as zero progress and unclaimed, and the prime sent uses the
        // same formula touche pays.
        if (PeonNpcs.isNpc(p.method_5667())) return;
        int[] formes = new int[NB];
        int[] faits = new int[NB];
        int[] buts = new int[NB];
        boolean[] pris = new boolean[NB];
        for (int i = 0; i < NB; i++) {
            Forme f = forme(m.jourContrats, i);
            formes[i] = f.ordinal();
            faits[i] = m.contratFait == null ? 0 : m.contratFait[i];
            buts[i] = objectif(f, (int) m.jourContrats, i);
            pris[i] = m.contratPris != null && m.contratPris[i];
        }
        PeonNet.envoie(p, new PeonNet.Compagnie(formes, faits, buts, pris, m.gradePoints,
                prime(m)));
    }
}
