/*
 * Runs the shop actions on a player's mine state: a player pickaxe upgrade, a once-per-day kit, a
 * timed boost that stacks, and consumables sent to the inventory or the bag. Boost, kit and
 * consumable prices follow the mine's PeonEconomy.cashPerSec with a fixed floor and are rounded
 * up. Each purchase checks cash first and, if short, calls refus with the missing amount and
 * leaves the state unchanged. Otherwise it deducts cash, updates the Mine fields, and confirms
 * with a bold coloured message, sounds and usually particles.
 */
package gg.solvenor.peon;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5251;
import net.minecraft.class_7923;

/**
 * Actions de la BOUTIQUE.
 *
 * - PIOCHE : améliore la pioche du joueur (bornée au max joueur).
 * - KIT DU JOUR : 1 fois / jour calendaire.
 * - BOOST : 10 min de boost, cumulable ; prix selon la production.
 * - CONSOMMABLES : en poche, ou dans le sac pour ceux marqués sac.
 */
public final class PeonBoutique {
    private PeonBoutique() {}

    private static final int OR = 0xFEA62C;
    private static final int ACCENT = 0xF5511E;
    private static final int VERT = 0x63C07A;
    private static final int ROUGE = 0xE4243E;
    /**
     * 10 × 60 × 1000 = 600,000 ms, added to the boost end time on each purchase.
     */
    public static final long BOOST_MS = 10 * 60 * 1000L;

    // ---------- tarifs ----------

    /** Prix du BOOST : au moins 400, sinon 600 s de production. */
    public static double prixBoost(PeonState.Mine m) {
        double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier,
                m.speedLvl, m.elevatorLvl, m.warehouseLvl, m.prestige);
        // The floor only matters for small mines: at 2 cash/s the price is max(400, 1200) = 1200,
        // while at 0.5 cash/s it is max(400, 300) = 400.
        return Math.ceil(Math.max(400, cps * 600));
    }

    /** Valeur du KIT DU JOUR : au moins 250, sinon 900 s de production, multiplié par (1 + prestige). */
    public static double valeurKit(PeonState.Mine m) {
        double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier,
                m.speedLvl, m.elevatorLvl, m.warehouseLvl, m.prestige);
        // The prestige factor is applied after the floor, so at 1 cash/s and prestige 2 the kit is
        // max(250, 900) × 3 = 2700.
        return Math.ceil(Math.max(250, cps * 900) * (1 + m.prestige));
    }

    /** Le kit du jour est-il disponible (pas encore cueilli aujourd'hui) ? */
    public static boolean kitPret(PeonState.Mine m) {
        // Epoch milliseconds divided by 86,400,000 give a UTC day number, so the kit becomes
        // available again at UTC midnight, not 24 hours after the last claim.
        return (System.currentTimeMillis() / 86_400_000L) != m.dernierKit;
    }

    // ---------- achats ----------

    public static void acheterPioche(class_3222 p, PeonState.Mine m) {
        // The max check comes before the price lookup, so piocheJoueurCost is only asked for
        // levels below the player maximum.
        if (m.pioche >= PeonEconomy.MAX_PIOCHE_JOUEUR) {
            refus(p, class_2561.method_43471("peon.refus.pick_max"));
            return;
        }
        double prix = PeonEconomy.piocheJoueurCost(m.pioche);
        if (m.cash < prix) {
            refus(p, class_2561.method_43469("peon.refus.manque",
                    PeonEconomy.fmt(prix - m.cash)));
            return;
        }
        // The price charged is for the current level. The equip call and the multiplier shown both
        // come after the increment, so the message reports the new level's multiplier.
        m.cash -= prix;
        m.pioche++;
        PeonMining.equipe(p);
        double mult = PeonEconomy.piocheJoueurMult(m.pioche);
        annonce(p, class_2561.method_43469("peon.msg.new_pick", PeonEconomy.fmt(mult)), OR);
        p.method_17356(class_3417.field_14559,
                class_3419.field_15248, 0.7f, 1.3f);
        p.method_17356(class_3417.field_14709, class_3419.field_15248, 0.6f, 1.6f);
        p.method_51469().method_14199(class_2398.field_11215, p.method_23317(), p.method_23318() + 1, p.method_23321(),
                60, 0.6, 0.9, 0.6, 0.6);
    }

    public static void kitDuJour(class_3222 p, PeonState.Mine m) {
        if (!kitPret(m)) {
            refus(p, class_2561.method_43471("peon.refus.kit_taken"));
            return;
        }
        // The day is recorded before the reward is granted, so a second call on the same UTC day
        // is refused by kitPret.
        m.dernierKit = System.currentTimeMillis() / 86_400_000L;
        // un coffre de plus au butin
        m.coffres++;
        // Set whenever the bag contents change (here coffres, and in acheterConso), alongside the
        // change itself.
        m.butinSale = true;
        double gain = valeurKit(m);
        m.cash += gain;
        // Unlike purchases, the kit adds to totalEarned as well as cash.
        m.totalEarned += gain;
        annonce(p, class_2561.method_43469("peon.msg.kit", PeonEconomy.fmt(gain)), VERT);
        p.method_17356(class_3417.field_14709, class_3419.field_15248, 0.8f, 1.2f);
        p.method_51469().method_14199(class_2398.field_11211, p.method_23317(), p.method_23318() + 1, p.method_23321(),
                40, 0.6, 0.8, 0.6, 0.2);
    }

    public static void acheterBoost(class_3222 p, PeonState.Mine m) {
        double prix = prixBoost(m);
        if (m.cash < prix) {
            refus(p, class_2561.method_43469("peon.refus.manque",
                    PeonEconomy.fmt(prix - m.cash)));
            return;
        }
        m.cash -= prix;
        // Buying while a boost runs extends it: with 4 minutes left the end moves to about 14
        // minutes from now. An expired boost restarts from now.
        long base = Math.max(System.currentTimeMillis(), m.boostFin);
        m.boostFin = base + BOOST_MS;
        // Integer division floors the minutes, and a few milliseconds pass after base is taken, so
        // a fresh 10-minute boost can be reported as 9.
        long reste = (m.boostFin - System.currentTimeMillis()) / 60_000L;
        annonce(p, class_2561.method_43469("peon.msg.boost", String.valueOf(reste)), ACCENT);
        p.method_17356(class_3417.field_14703,
                class_3419.field_15248, 0.7f, 1.4f);
        p.method_51469().method_14199(class_2398.field_11220, p.method_23317(), p.method_23318() + 1, p.method_23321(),
                50, 0.6, 0.9, 0.6, 0.3);
    }

    /** Produit de consommable (objet, tarif de base, secondes de production, lot, sac). */
    public record Conso(class_1792 item, double base, double secondes, int lot, boolean sac) {
        /** Constructeur court : consommable standard en poche. */
        public Conso(class_1792 item, double base, double secondes, int lot) {
            this(item, base, secondes, lot, false);
        }
    }
    /**
     * acheterConso and prixConso select by array index, so reordering entries changes which item
     * an index buys.
     */
    public static final Conso[] CONSO = {
            new Conso(PeonItems.DYNAMITE, 150, 40, 4),
            new Conso(PeonItems.NITRO, 600, 160, 2),
            new Conso(PeonItems.SABLIER, 900, 1200, 1),
            // les suivants vont dans le SAC
            new Conso(PeonItems.MEGA_DYNAMITE, 2600, 400, 1, true),
            new Conso(PeonItems.FOREUSE, 700, 220, 2, true),
            new Conso(PeonItems.COUPEUSE, 750, 240, 2, true),
            new Conso(PeonItems.COLONNE, 800, 260, 2, true),
            new Conso(PeonItems.CONE_SOUFFLE, 950, 300, 1, true),
            new Conso(PeonItems.SISMIQUE, 1800, 360, 1, true),
    };

    /** Prix du consommable : max(tarif de base, N secondes de vraie prod). */
    public static double prixConso(PeonState.Mine m, int i) {
        // No bounds check here; acheterConso validates the index before calling this.
        Conso c = CONSO[i];
        double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier,
                m.speedLvl, m.elevatorLvl, m.warehouseLvl, m.prestige);
        return Math.ceil(Math.max(c.base(), cps * c.secondes()));
    }

    /** Achète le consommable : en poche, ou dans le sac pour ceux marqués sac. */
    public static void acheterConso(class_3222 p, PeonState.Mine m, int i) {
        // An invalid index returns silently, with no refusal message and no charge.
        if (i < 0 || i >= CONSO.length) return;
        Conso c = CONSO[i];
        double prix = prixConso(m, i);
        if (m.cash < prix) {
            refus(p, class_2561.method_43469("peon.refus.manque",
                    PeonEconomy.fmt(prix - m.cash)));
            return;
        }
        m.cash -= prix;
        class_1799 pile = new class_1799(c.item(), c.lot());
        // The name is read before the inventory insertion, which can shrink the stack.
        class_2561 nom = pile.method_7964();
        if (c.sac()) {
            // rangé dans le sac sous l'identifiant de l'objet
            String id = class_7923.field_41178.method_10221(c.item()).method_12832();
            PeonButin.ajoute(m, id, c.lot());
            m.butinSale = true;
            PeonButin.envoyer(p, m);
        } else if (!p.method_31548().method_7394(pile) || !pile.method_7960()) {
            p.method_7328(pile, false);
        }
        annonce(p, class_2561.method_43469("peon.msg.got", String.valueOf(c.lot()), nom), OR);
        p.method_17356(class_3417.field_15197, class_3419.field_15248, 0.8f, 1.2f);
        p.method_17356(class_3417.field_26980, class_3419.field_15248, 0.5f, 1.6f);
    }

    // ---------- utils ----------

    private static void annonce(class_3222 p, class_2561 texte, int couleur) {
        // Confirmations go through method_7353 with false. Refusals pass true and use red without
        // bold.
        p.method_7353(texte.method_27661().method_10862(class_2583.field_24360
                .method_27703(class_5251.method_27717(couleur)).method_10982(true)), false);
    }

    private static void refus(class_3222 p, class_2561 raison) {
        p.method_7353(class_2561.method_43470("✖ ").method_10852(raison).method_10862(class_2583.field_24360
                .method_27703(class_5251.method_27717(ROUGE))), true);
        // comp_349 unwraps the sound holder's value before it is played.
        p.method_17356(class_3417.field_14624.comp_349(),
                class_3419.field_15248, 0.5f, 0.7f);
    }
}
