package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Quêtes de l'atelier : jusqu'à trois contrats, chacun d'un but tiré au hasard parmi
 * ceux encore libres. Objectif et prime suivent le cash-par-seconde du mineur, avec un
 * plancher pour les débutants.
 */
public final class PeonQuetes {
    private PeonQuetes() {}

    public enum But { MINER, PROFOND, FILON, SOUFFLE, VENDRE, SERIE, GAGNER, BUTIN }
    public static final But[] BUTS = But.values();

    public static final int MAX = 3;

    /** Noms des parchemins, un par rareté (peon:parchemin_*). */
    public static final String[] PARCHEMINS = {"parchemin_commun", "parchemin_rare", "parchemin_epique"};

    /** Une quête en cours. */
    public static final class Quete {
        /**
         * but is a But ordinal and is saved as an int. Reordering the enum retargets saved quests.
         */
        public int but, objectif;
        public int fait;
        public int rarete;
        public Quete(int but, int objectif, int rarete) { this.but = but; this.objectif = objectif; this.rarete = rarete; }
        public boolean finie() { return fait >= objectif; }
    }

    /** Objectif de la quête selon le but et la rareté, mis à l'échelle du mineur. */
    public static int objectif(But b, int rarete, PeonState.Mine m) {
        // Rarity 0 gives r = 1. MINER at rarity 2 asks for 180; SERIE at rarity 1 asks for 35.
        int r = 1 + rarete;
        return switch (b) {
            case MINER -> 60 * r;
            case PROFOND -> 40 * r;
            case FILON -> 25 * r;
            case SOUFFLE -> 50 * r;
            case VENDRE -> 10 * r;
            case SERIE -> 15 + 10 * r;
            case GAGNER -> {
                // Suit le rythme réel, borné entre un plancher (150 au commun) et un plafond.
                double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl, m.elevatorLvl, m.warehouseLvl, m.prestige);
                // The 2_000_000_000 cap keeps the int cast from overflowing. For example, cps 10
                // at rarity 0 gives max(150, 900) = 900.
                yield (int) Math.max(150L * r, Math.min(2_000_000_000L, (long) (cps * 90.0 * r)));
            }
            case BUTIN -> 12 * r;
        };
    }

    /** Prime de la quête, calculée à la fin : quelques minutes du rythme actuel, avec
        un plancher. */
    public static double prime(PeonState.Mine m, int rarete) {
        double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl, m.elevatorLvl, m.warehouseLvl, m.prestige);
        // The duration uses the clamped rarity, but the 200 × (rarity + 1) floor uses the raw
        // value. For example, cps 2 at rarity 1 gives ceil(max(400, 600)) = 600.
        double secondes = switch (Math.max(0, Math.min(2, rarete))) { case 1 -> 300.0; case 2 -> 900.0; default -> 120.0; };
        return Math.ceil(Math.max(200 * (rarete + 1), cps * secondes));
    }

    /** Offre une quête au mineur (si place et s'il reste un but libre). */
    public static boolean ouvrir(class_3222 p, PeonState.Mine m, int rarete) {
        if (m.quetes.size() >= MAX) {
            Peon.avis(p, 3, "peon.quete.plein", String.valueOf(MAX), "peon.quete.plein_sous", "");
            return false;
        }
        List<But> libres = new ArrayList<>(List.of(BUTS));
        // An out-of-range saved but is clamped to the nearest goal, so it still takes one goal out
        // of the draw.
        for (Quete q : m.quetes) libres.remove(BUTS[Math.max(0, Math.min(BUTS.length - 1, q.but))]);
        if (libres.isEmpty()) return false;
        // Each free goal is equally likely, so an open quest's goal is never drawn again.
        But b = libres.get(p.method_59922().method_43048(libres.size()));
        Quete q = new Quete(b.ordinal(), objectif(b, rarete, m), rarete);
        m.quetes.add(q);
        p.method_17356(class_3417.field_17481,
                class_3419.field_15248, 1f, 1.1f);
        p.method_17356(rarete >= 2 ? class_3417.field_26980 : class_3417.field_14627,
                class_3419.field_15248, 0.7f, 1.4f);
        Peon.avis(p, rarete >= 2 ? 0 : 1, "peon.quete.ouverte", String.valueOf(q.objectif),
                "peon.quete.but." + b.name().toLowerCase(java.util.Locale.ROOT), "");
        envoie(p, m);
        return true;
    }

    /** Avance les quêtes d'un but (accumulateur, clampé à l'objectif ; SERIE = record). */
    public static void avance(class_3222 p, PeonState.Mine m, But b, long combien) {
        if (m.quetes.isEmpty() || combien <= 0) return;
        boolean bouge = false;
        // The loop runs backwards so removing a finished quest at i does not skip the next one.
        for (int i = m.quetes.size() - 1; i >= 0; i--) {
            Quete q = m.quetes.get(i);
            if (q.but != b.ordinal() || q.finie()) continue;
            int avant = q.fait;
            // SERIE keeps the best value seen, not a sum. With fait 7, a report of 5 leaves 7, and
            // the value never exceeds the objective.
            if (b == But.SERIE) q.fait = (int) Math.max(q.fait, Math.min(q.objectif, combien));
            else q.fait = (int) Math.min(q.objectif, (long) q.fait + combien);
            if (q.fait != avant) {
                bouge = true;
                if (q.finie()) { termine(p, m, q); m.quetes.remove(i); }
            }
        }
        if (bouge) envoie(p, m);
    }

    private static void termine(class_3222 p, PeonState.Mine m, Quete q) {
        // The reward is priced when the quest finishes, from the miner's current rate, not the
        // rate at opening.
        double or = prime(m, q.rarete);
        m.cash += or; m.totalEarned += or; m.quetesFaites += 1;
        PeonGrades.gagne(p, m, 20L * (q.rarete + 1));
        // Cadeau selon la rareté : rien au commun, un objet tiré parmi deux au rare comme à l'épique.
        String cadeau = switch (Math.max(0, Math.min(2, q.rarete))) {
            case 1 -> p.method_59922().method_43056() ? "bombe_ressort" : "coffrefort";
            case 2 -> p.method_59922().method_43056() ? "charge_cristalline" : "mega_dynamite";
            default -> null;
        };
        if (cadeau != null) PeonButin.ajoute(m, cadeau, 1);
        p.method_17356(class_3417.field_14709,
                class_3419.field_15248, 0.8f, 1.2f);
        p.method_17356(class_3417.field_26980,
                class_3419.field_15248, 0.9f, 1.1f);
        Peon.avis(p, 0, "peon.quete.finie", PeonEconomy.fmt(or),
                cadeau == null ? "peon.quete.finie_sous" : "item.peon." + cadeau, "");
    }

    /** Synchronise les quêtes au client. */
    public static void envoie(class_3222 p, PeonState.Mine m) {
        // Les PNJ n'ont pas de client sur lequel synchroniser leurs quêtes.
        if (PeonNpcs.isNpc(p.method_5667())) return;
        int n = m.quetes.size();
        int[] buts = new int[n], faits = new int[n], objectifs = new int[n], raretes = new int[n];
        for (int i = 0; i < n; i++) {
            Quete q = m.quetes.get(i);
            buts[i] = q.but; faits[i] = q.fait; objectifs[i] = q.objectif; raretes[i] = q.rarete;
        }
        PeonNet.envoie(p, new PeonNet.Quetes(buts, faits, objectifs, raretes, m.quetesFaites));
    }

    // -----------------------------------------------------------------------
    // Persistance
    // -----------------------------------------------------------------------

    public static void ecris(class_2487 c, PeonState.Mine m) {
        class_2499 l = new class_2499();
        for (Quete q : m.quetes) {
            class_2487 e = new class_2487();
            e.method_10569("but", q.but); e.method_10569("obj", q.objectif);
            e.method_10569("fait", q.fait); e.method_10569("rar", q.rarete);
            l.add(e);
        }
        c.method_10566("quetes", l);
        c.method_10569("quetesFaites", m.quetesFaites);
    }

    public static void lis(class_2487 c, PeonState.Mine m) {
        m.quetes.clear();
        class_2499 l = c.method_10554("quetes", 10);
        // 10 selects compound entries. Entries beyond MAX are dropped, and fait is not clamped to
        // the objective.
        for (int i = 0; i < l.size() && i < MAX; i++) {
            class_2487 e = l.method_10602(i);
            Quete q = new Quete(e.method_10550("but"), e.method_10550("obj"), e.method_10550("rar"));
            q.fait = e.method_10550("fait");
            m.quetes.add(q);
        }
        m.quetesFaites = c.method_10550("quetesFaites");
    }
}
