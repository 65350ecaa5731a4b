package gg.solvenor.peon;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2464;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Les caisses à clé. Une clé du même palier ouvre la caisse, qui rejoue son
 * ouverture puis distribue des lots, un outil et une bourse.
 *
 * L'entité-caisse ne persiste que l'état utile à la logique : tier, direction,
 * instant d'ouverture.
 */
public final class PeonCaisses {
    // ───────────────────────────── configuration réglable ─────────────────────────────

    /** Paliers de caisse, par valeur croissante. */
    public static final String[] TIERS = { "charbon", "cuivre", "cristal", "or_ancien" };
    public static final int NB = TIERS.length;

    /** Position de chaque caisse relativement à l'origine de la plaque. */
    public static final class_2338[] POSTES = { new class_2338(11, 0, 11), new class_2338(14, 0, 11),
        new class_2338(17, 0, 11), new class_2338(20, 0, 11) };
    /**
     * Direction is a quarter turn; regle reduces any value modulo 4.
     */
    public static final int QUART = 2;
    public static final int[] EMPRISE = { 9, 9, 23, 14 };

    // ───────────────────────────── chronologie de l'ouverture ─────────────────────────────

    public static final int T_COUVERCLE = 20;    // couvercle qui se lève
    /**
     * Times are in ticks after opening. The reward appears at T_REVELE; at T_FERME the chest
     * closes and can be opened again.
     */
    public static final int T_REVELE = 24;       // apparition de la récompense
    public static final int T_FERME = 78;        // refermeture

    // ───────────────────────────── enregistrement ─────────────────────────────

    /** Bloc de la caisse : indestructible, sans forme, sans occlusion, inamovible. */
    public static final class_2248 CAISSE = class_2378.method_10230(class_7923.field_41175,
        class_2960.method_60655("peon", "caisse"), new CaisseBlock(
            class_4970.class_2251.method_9637().method_31710(class_3620.field_16008).method_9629(-1.0f, 3_600_000f)
                .method_42327().method_22488().method_45477().method_50012(class_3619.field_15972)
                .method_26235((s, w, p, t) -> false).method_26236((s, w, p) -> false)
                .method_26243((s, w, p) -> false).method_26245((s, w, p) -> false)));

    /**
     * The entity type is tied to CAISSE, so the block must be registered before this field.
     */
    public static final class_2591<CaisseEntity> TYPE = class_2378.method_10230(
        class_7923.field_41181,
        class_2960.method_60655("peon", "caisse"),
        class_2591.class_2592.method_20528(CaisseEntity::new, CAISSE).build());

    /**
     * Openings in progress, held only in memory. tick walks the list backwards so removal by index
     * skips nothing.
     */
    private static final List<Course> EN_COURS = new ArrayList<>();

    private PeonCaisses() {}

    /** Identifiant d'une clé dans le butin. */
    public static String cle(int tier) { return "cle_" + TIERS[tier]; }

    /**
     * Returns -1 for any id that is not a key.
     */
    public static int tierDeCle(String id) {
        for (int i = 0; i < NB; i++) if (cle(i).equals(id)) return i;
        return -1;
    }

    // ───────────────────────────── pose ─────────────────────────────

    /** Pose une caisse : le bloc, son réglage et sa coque. */
    public static void pose(class_3218 w, class_2338 coin, int tier, int quart) {
        // The block goes in first so its entity exists before it is set up. If no entity is there,
        // tier and direction stay at their defaults.
        w.method_8501(coin, CAISSE.method_9564());
        if (w.method_8321(coin) instanceof CaisseEntity c) c.regle(tier, quart);
        // La caisse occupe 2×2×2 : les sept autres blocs sont remplis de coque
        for (int dx = 0; dx <= 1; dx++)
            for (int dy = 0; dy <= 1; dy++)
                for (int dz = 0; dz <= 1; dz++)
                    if (dx != 0 || dy != 0 || dz != 0)
                        w.method_8501(coin.method_10069(dx, dy, dz), PeonGeants.COQUE.method_9564());
    }

    /** Pose les quatre caisses de la plaque, chacune à son poste. */
    public static void poseTous(class_3218 w, class_2338 o) {
        // Chest i gets tier i, so POSTES needs one entry per tier.
        for (int i = 0; i < NB; i++) pose(w, o.method_10081(POSTES[i]), i, QUART);
    }

    /** Caisse la plus proche dans un cube d'interaction autour d'un point. */
    public static CaisseEntity proche(class_1937 w, class_2338 autour) {
        CaisseEntity mieux = null;
        double d0 = Double.MAX_VALUE;
        // Searches a 5×5×5 cube centred on the point and keeps the smallest squared distance. On a
        // tie, the first chest found is kept.
        for (class_2338 p : class_2338.method_10097(autour.method_10069(-2, -2, -2), autour.method_10069(2, 2, 2))) {
            if (w.method_8321(p) instanceof CaisseEntity c) {
                double d = p.method_10262(autour);
                if (d < d0) { d0 = d; mieux = c; }
            }
        }
        return mieux;
    }

    // ───────────────────────────── ouverture ─────────────────────────────

    public static void ouvre(class_3222 p, PeonState.Mine m, CaisseEntity c) {
        class_3218 w = p.method_51469();
        // Refused while the previous opening runs, before any key is spent.
        if (c.ouverte()) {
            // Ouverture encore en cours : une nouvelle ouverture est refusée
            PeonSons.refus(p);
            Peon.avis(p, 3, "peon.caisse.occupee", "", "", "");
            return;
        }
        String k = cle(c.tier());
        if (m.butin.getOrDefault(k, 0) <= 0) {
            PeonSons.refus(p);
            Peon.avis(p, 3, "peon.caisse.refus", "", "peon.caisse.refus_sous", "");
            return;
        }
        // The key is spent only once every check has passed. ouvre then blocks further openings
        // until the close at T_FERME.
        PeonButin.consomme(m, k, 1);
        c.ouvre(w.method_8510());
        // The entry keeps the position and tier of this opening, and the reveal reads them from
        // here rather than from the entity.
        EN_COURS.add(new Course(p.method_5667(), w, c.method_11016(), w.method_8510(), c.tier()));

        w.method_8396(null, c.method_11016(), class_3417.field_15082, class_3419.field_15245, 0.7f, 1.5f);
        w.method_8396(null, c.method_11016(), class_3417.field_24062, class_3419.field_15245, 0.6f, 1.3f);
        // Sends the key count after spending one.
        PeonButin.envoyer(p, m);
    }

    public static void tick(MinecraftServer srv) {
        for (int k = EN_COURS.size() - 1; k >= 0; k--) {
            Course c = EN_COURS.get(k);
            long dt = c.monde().method_8510() - c.depuis();
            class_3222 p = srv.method_3760().method_14602(c.joueur());
            if (dt == T_COUVERCLE) c.monde().method_8396(null, c.pos(), class_3417.field_14982,
                class_3419.field_15245, 0.9f, 0.9f);
            // The reward is drawn only if the player is online at that exact tick; else the key goes
            // back to the bag.
            if (dt == T_REVELE) {
                if (p != null) revele(srv, p, c);
                else PeonButin.ajoute(PeonState.get(srv).of(c.joueur()), cle(c.tier()), 1);
            }
            // Closing clears the open time on the chest, if the chest is still there, and ends the
            // entry.
            if (dt >= T_FERME) {
                if (c.monde().method_8321(c.pos()) instanceof CaisseEntity e) e.ferme();
                c.monde().method_8396(null, c.pos(), class_3417.field_14823, class_3419.field_15245, 0.7f, 1f);
                EN_COURS.remove(k);
            }
        }
    }

    private static void revele(MinecraftServer srv, class_3222 p, Course c) {
        PeonState.Mine m = PeonState.get(srv).of(p.method_5667());
        class_5819 r = p.method_59922();
        int tier = c.tier();
        class_3218 w = c.monde();

        // Deux lots tirés selon le palier, puis un outil
        List<String> lots = new ArrayList<>();
        for (int k = 0; k < 2; k++) {
            // Uniform rank between the tier's bounds, both included: for tier 1, 2 + nextInt(4)
            // gives 2 to 5.
            int rang = RANGS[tier][0] + r.method_43048(RANGS[tier][1] - RANGS[tier][0] + 1);
            String[] table = PeonButin.palier(rang);
            String id = table[r.method_43048(table.length)];
            // Quantity is drawn the same way, e.g. 3 to 5 for tier 0.
            int q = QUANTITES[tier][0] + r.method_43048(QUANTITES[tier][1] - QUANTITES[tier][0] + 1);
            PeonButin.ajoute(m, id, q);
            lots.add(id);
        }
        String[] outils = PeonButin.outils();
        // Raising a uniform draw to BIAIS favours low indices when BIAIS is above 1 and high ones
        // when it is below 1. With 8 tools, 0.5^3 × 8 = 1 gives index 1, but 0.5^0.45 × 8 ≈ 5.9
        // gives index 5. The min keeps the index below the table length.
        String outil = outils[Math.min((int) (Math.pow(r.method_43058(), BIAIS[tier]) * outils.length),
            outils.length - 1)];
        PeonButin.ajoute(m, outil, 1);
        lots.add(outil);

        double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl, m.elevatorLvl, m.warehouseLvl, m.prestige);
        // The purse is the tier's number of seconds of production, never below its floor: tier 0
        // at 2/s gives max(150, 240) = 240, and at 1/s it gives 150.
        double bourse = Math.max(PLANCHER[tier], cps * SECONDES[tier]);
        m.cash += bourse;
        m.totalEarned += bourse;

        // The top tier never grants a next-tier key.
        if (tier < NB - 1 && r.method_43058() < SUIVANTE[tier]) {
            donne(p, m, tier + 1, 1, true);
        }

        // Effets de la récompense
        class_2338 pos = c.pos();
        double cx = pos.method_10263() + 1.0, cy = pos.method_10264() + 1.3, cz = pos.method_10260() + 1.0;
        // Particle counts grow with tier: 18 at tier 0, 84 at tier 3.
        w.method_14199(PeonParticules.ECLAT, cx, cy, cz, 18 + 22 * tier, 0.55, 0.4, 0.55, 0.16);
        w.method_14199(PeonParticules.PIECE, cx, cy, cz, 8 + 10 * tier, 0.5, 0.3, 0.5, 0.12);
        if (tier >= 2) w.method_14199(class_2398.field_11220, cx, cy, cz, 40 + 30 * (tier - 2), 0.7, 0.8, 0.7, 0.3);
        PeonSons.cadeau(p);
        // Pitch falls by 0.25 per tier, from 1.35 at tier 1 to 0.85 at tier 3.
        if (tier >= 1) p.method_17356(class_3417.field_26980, class_3419.field_15248, 0.8f, 1.6f - 0.25f * tier);
        if (tier == NB - 1) p.method_17356(class_3417.field_14709, class_3419.field_15248, 0.9f, 0.9f);

        Peon.avis(p, 0, "peon.caisse.ouverte." + TIERS[tier], "", "peon.coffre.bourse", PeonEconomy.fmt(bourse));
        // Le client reçoit les trois lots et la bourse
        PeonNet.envoie(p, new PeonNet.Coffre(lots.get(0), lots.get(1), lots.get(2), bourse));
        PeonButin.envoyer(p, m);
        Peon.sync(p, m);
    }

    /** Rangs de table de butin tirés par palier (bornes incluses). */
    private static final int[][] RANGS = { {0, 2}, {2, 5}, {4, 7}, {6, 7} };
    /** Quantités tirées pour chaque lot, par palier (bornes incluses). */
    private static final int[][] QUANTITES = { {3, 5}, {5, 7}, {7, 9}, {10, 12} };
    /** Biais d'outil : plus il est faible, plus les outils des hautes tables sortent. */
    private static final double[] BIAIS = { 3.0, 1.6, 1.0, 0.45 };
    /** La bourse couvre ce nombre de secondes de production. */
    private static final double[] SECONDES = { 120, 600, 1800, 5400 };
    /** Bourse minimale par palier. */
    private static final double[] PLANCHER = { 150, 800, 3000, 10000 };
    /** Chance de gagner une clé du palier suivant. */
    private static final double[] SUIVANTE = { 0.10, 0.12, 0.15, 0.0 };

    /**
     * Donne des clés de palier et l'annonce au joueur.
     */
    public static void donne(class_3222 p, PeonState.Mine m, int tier, int n, boolean bonus) {
        // Out-of-range tiers are clamped to 0..NB-1 rather than rejected.
        tier = Math.max(0, Math.min(NB - 1, tier));
        PeonButin.ajoute(m, cle(tier), n);
        Peon.avis(p, 0, bonus ? "peon.caisse.bonus_cle" : "peon.caisse.cle_trouvee",
            "", "item.peon." + cle(tier), "");
        p.method_17356(class_3417.field_14627, class_3419.field_15248, 0.7f, 0.8f + 0.2f * tier);
        p.method_17356(class_3417.field_26980, class_3419.field_15248, 0.5f, 1.2f + 0.2f * tier);
    }

    /**
     * Petite chance (3 %) qu'une clé tombe ; plus le palier est profond, plus la
     * clé a de chances d'être d'un palier élevé.
     */
    public static void cleTombe(class_3222 p, PeonState.Mine m, int palier) {
        class_5819 r = p.method_59922();
        // Only draws at or below 0.03 continue, about a 3 % chance.
        if (r.method_43058() > 0.03) return;
        // palier is clamped to 0..7 and scaled to a depth from 0 to 1.
        double prof = Math.max(0, Math.min(7, palier)) / 7.0;
        double u = r.method_43058();
        int tier = 0;
        // Thresholds shrink with each tier and later checks override earlier ones, so the highest
        // matched tier wins. At depth 1: tier 3 if u < 0.08, tier 2 below 0.28, tier 1 below 0.62,
        // else tier 0. At depth 0, tier 3 cannot occur.
        if (u < 0.12 + 0.50 * prof) tier = 1;
        if (u < 0.03 + 0.25 * prof) tier = 2;
        if (u < 0.08 * prof) tier = 3;
        donne(p, m, tier, 1, false);
    }

    public static void init() {}

    /** Le bloc de la caisse, porteur de son entité. */
    public static class CaisseBlock extends class_2237 {
        public CaisseBlock(class_4970.class_2251 s) { super(s); }
        @Override protected MapCodec<? extends class_2237> method_53969() { return method_54094(CaisseBlock::new); }
        @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new CaisseEntity(pos, state); }
        @Override public class_2464 method_9604(class_2680 state) { return class_2464.field_11455; }
        @Override public class_265 method_9530(class_2680 e, class_1922 w, class_2338 p, class_3726 c) {
            return class_259.method_1073(); // forme vide
        }
        @Override public float method_9575(class_2680 s, class_1922 w, class_2338 p) { return 1f; }
    }

    /** État persistant d'une caisse : palier, direction, instant d'ouverture. */
    public static class CaisseEntity extends class_2586 {
        private int tier = 0;
        private int quart = 0;
        private long ouvertA = -1; // -1 = fermée ; sinon temps de jeu à l'ouverture

        public CaisseEntity(class_2338 pos, class_2680 state) {
            super(PeonCaisses.TYPE, pos, state);
        }

        public int tier() { return tier; }
        public int quart() { return quart; }
        public long ouvertA() { return ouvertA; }
        /** L'ouverture est-elle encore en cours ? */
        public boolean ouverte() {
            return ouvertA >= 0 && (field_11863 == null || field_11863.method_8510() - ouvertA < T_FERME);
        }

        public void regle(int t, int q) {
            tier = Math.max(0, Math.min(NB - 1, t));
            // floorMod maps negative turns into 0..3, e.g. -1 becomes 3.
            quart = Math.floorMod(q, 4);
            pousse();
        }

        public void ouvre(long quand) {
            ouvertA = quand;
            pousse();
        }

        public void ferme() {
            ouvertA = -1;
            pousse();
        }

        /** Marque l'entité modifiée et envoie le nouvel état aux clients. */
        private void pousse() {
            method_5431();
            // The block update is only sent from the server side, and only once the entity sits in
            // a level.
            if (field_11863 != null && !field_11863.field_9236) {
                field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
            }
        }

        @Override
        protected void method_11007(class_2487 nbt, class_7225.class_7874 r) {
            super.method_11007(nbt, r);
            nbt.method_10569("tier", tier);
            nbt.method_10569("quart", quart);
            nbt.method_10544("ouvertA", ouvertA);
        }

        @Override
        protected void method_11014(class_2487 nbt, class_7225.class_7874 r) {
            super.method_11014(nbt, r);
            tier = nbt.method_10550("tier");
            quart = nbt.method_10550("quart");
            // A missing open time reads as closed.
            ouvertA = nbt.method_10545("ouvertA") ? nbt.method_10537("ouvertA") : -1;
        }

        /**
         * The chunk data carries the full saved state, so clients see tier, direction and open
         * time on load.
         */
        @Override public class_2487 method_16887(class_7225.class_7874 r) { return method_38244(r); }
        @Override public class_2596<class_2602> method_38235() { return class_2622.method_38585(this); }
    }

    private record Course(UUID joueur, class_3218 monde, class_2338 pos, long depuis, int tier) {}
}
