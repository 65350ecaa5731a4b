/*
 * Holds each player's mine progress keyed by UUID, along with a few state fields shared by all
 * players, and converts it to and from a compound tag stored under the name "peon_mines". get
 * fetches or creates the instance through TYPE, whose factories are the no-argument constructor
 * and fromNbt, and of creates a Mine on demand. Mine.step advances the economy by dt: shafts fill
 * up to a cap, the lift moves ore into the elevator buffer within its free room, and the buffer is
 * sold into cash. method_75 writes every field under fixed keys and fromNbt reads them back,
 * falling back to defaults where a save lacks a key.
 */
package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/** State of every player's mine, persisted in the overworld's save. */
public class PeonState extends class_18 {

    /** Tout l'état d'une mine. */
    public static class Mine {
        public double cash;
        public double totalEarned;
        public long clicks;
        /**
         * All per-shaft arrays have MAX_SHAFTS entries and index i is shaft i; shafts[i] is its
         * level, and a level of 0 makes step skip the shaft.
         */
        public int[] shafts = new int[PeonEconomy.MAX_SHAFTS];
        public double[] shaftOre = new double[PeonEconomy.MAX_SHAFTS];
        public int[] pickTier = new int[PeonEconomy.MAX_SHAFTS];
        public int[] speedLvl = new int[PeonEconomy.MAX_SHAFTS];
        public int elevatorLvl = 0;
        public int warehouseLvl = 0;
        public double elevatorBuffer;
        public long lastSeenMs;
        public int friche;
        /** Mine position (0 = not built). */
        public long minePos;
        /**
         * Starts at -1, and fromNbt also maps a missing "plot" key to -1.
         */
        public int plot = -1;
        public int pioche = 0;
        public long dernierKit;
        public long boostFin;
        public int etape;
        public int tutoPaye;
        public int style;
        public int prestige;
        public int streak;
        public long lastDailyDay;

        public boolean built() {
            return minePos != 0;
        }

        public final List<PeonQuetes.Quete> quetes = new ArrayList<>();
        public int quetesFaites;
        public final Map<String, Integer> butin = new LinkedHashMap<>();
        public boolean butinSale = true;
        public int coffres = 0;
        public long bidonFin = 0L;
        public long chanceFin = 0L;
        public boolean coffreFort = false;
        public boolean sceau = false;
        public boolean boussole = false;
        public int[] atelier = new int[PeonAtelier.NB];
        public int treuilMode = 0;
        /**
         * Starts at 1, and fromNbt restores 1 when the "lot" key is absent.
         */
        public int lot = 1;
        public int autoVente = 0;
        public long jourContrats = 0L;
        public int[] contratFait = new int[PeonContrats.NB];
        public boolean[] contratPris = new boolean[PeonContrats.NB];
        public long gradePoints = 0L;
        public double gradeReste = 0.0;
        public long effortFin = 0L;
        public long effortPret = 0L;
        public boolean veineFaite = false;
        public int permisDemande = 0;

        /**
         * A new mine has shaft 0 at level 1, elevator and warehouse at level 1 and START_CASH;
         * sansTrace treats exactly this baseline as untouched.
         */
        public Mine() {
            shafts[0] = 1;
            elevatorLvl = 1;
            warehouseLvl = 1;
            cash = PeonEconomy.START_CASH;
        }

        /**
         * Resets shafts, ore, pick tiers, speed, elevator, warehouse and buffer to a new mine's
         * baseline and clears the vault and seal flags; quests, loot, workshop, grade and
         * contracts carry over. Example: with coffreFort set and 900 cash, cash becomes START_CASH
         * + 300.
         */
        public void doPrestige() {
            prestige++;
            // Coffre-fort : le tiers du cash est conservé.
            double garde = coffreFort ? cash / 3 : 0.0;
            coffreFort = false;
            sceau = false;
            cash = PeonEconomy.START_CASH + garde;
            shafts = new int[PeonEconomy.MAX_SHAFTS];
            shafts[0] = 1;
            shaftOre = new double[PeonEconomy.MAX_SHAFTS];
            pickTier = new int[PeonEconomy.MAX_SHAFTS];
            speedLvl = new int[PeonEconomy.MAX_SHAFTS];
            elevatorLvl = 1;
            warehouseLvl = 1;
            elevatorBuffer = 0;
        }

        /**
         * The order is production, lifting, overflow check, then selling, so ore produced in this
         * call can be lifted and sold in the same call.
         */
        public void step(double dt) {
            // Le bidon multiplie la production par 1,5 tant qu'il dure.
            double mult = PeonEconomy.prestigeMult(prestige);
            if (bidonFin > System.currentTimeMillis()) {
                mult *= 1.5;
            }
            // equipe combines the workshop and grade multipliers; it scales the production rate
            // but not the cap, while mult scales both.
            double equipe = PeonAtelier.equipe(this) * PeonGrades.bonus(this);
            for (int i = 0; i < shafts.length; i++) {
                if (shafts[i] > 0) {
                    // Each active shaft gains production times multipliers times dt without
                    // exceeding its cap; for example cap 100, stock 95 and a gain of 10 give 100.
                    shaftOre[i] = Math.min(
                        shaftOre[i] + PeonEconomy.fullProd(i, shafts[i], pickTier[i], speedLvl[i]) * mult * equipe * dt,
                        PeonEconomy.shaftCap(i, shafts[i]) * mult * PeonEconomy.pickMult(pickTier[i]));
                }
            }
            // Lifting is limited to the buffer's free room, and a room of zero or less clamps it
            // to 0. Shafts are emptied in index order, so lower indices drain first.
            double lift = PeonTreuil.debit(this) * dt;
            double room = PeonTreuil.cap(this) - elevatorBuffer;
            lift = Math.min(lift, Math.max(0.0, room));
            for (int i = 0; i < shafts.length && lift > 0; i++) {
                double take = Math.min(lift, shaftOre[i]);
                shaftOre[i] -= take;
                elevatorBuffer += take;
                lift -= take;
            }
            // Treuil plein : le débordement est signalé ; en mode 2 il est retiré des puits.
            if (room <= 0) {
                double trop = 0;
                for (int i = 0; i < shafts.length; i++) {
                    if (shafts[i] > 0) {
                        double part = Math.min(shaftOre[i], PeonTreuil.debit(this) * dt);
                        trop += part;
                        if (treuilMode == PeonTreuil.SECOURS) {
                            shaftOre[i] -= part;
                        }
                    }
                }
                PeonTreuil.debordement(this, trop);
            }
            // Selling is limited by both the sale rate over dt and the buffer contents, and the
            // sold amount is added to cash and totalEarned alike.
            double sold = Math.min(PeonTreuil.vente(this) * dt, elevatorBuffer);
            elevatorBuffer -= sold;
            cash += sold;
            totalEarned += sold;
        }
    }

    /**
     * Keyed by player UUID; the save writes mines in this map's iteration order.
     */
    public final Map<UUID, Mine> mines = new HashMap<>();

    public long jourFilon;
    public int tierFilon;
    public double cumulFilon;
    public double objectifFilon;
    public boolean filonFait;

    /** Parcelles que l'allée couvre déjà ; -1 pour un état sauvé sans la clé. */
    public int alleeBatie;
    /** 1 une fois l'effacement des bots fait : il ne se refait pas. */
    public int botsEffaces;

    /**
     * get uses PeonState::new when nothing is saved yet and fromNbt to rebuild a saved state.
     */
    public static final class_18.class_8645<PeonState> TYPE =
        new class_18.class_8645<>(PeonState::new, PeonState::fromNbt, null);

    public static PeonState get(MinecraftServer server) {
        return server.method_30002().method_17983()
            .method_17924(TYPE, "peon_mines");
    }

    public Mine of(UUID id) {
        // The first access creates and stores a default Mine, so even a plain lookup adds an
        // entry; oublieLesVides can later drop such untouched entries.
        return mines.computeIfAbsent(id, u -> new Mine());
    }

    /** Oublie les mines sans trace de jeu ; rend leur nombre. */
    public int oublieLesVides() {
        return oublieLesVides(java.util.Set.of());
    }

    /** Idem, sauf celles des joueurs présents. */
    public int oublieLesVides(java.util.Set<UUID> presents) {
        // The removed count comes from the size before and after; players in presents are kept
        // even when their mine is untouched.
        int avant = mines.size();
        mines.entrySet().removeIf(e -> !presents.contains(e.getKey()) && sansTrace(e.getValue()));
        return avant - mines.size();
    }

    /** Rien de ce que le joueur fait n'y paraît : ni coup, ni achat, ni butin, ni tutoriel, ni prestige. */
    private static boolean sansTrace(Mine m) {
        // niveaux sums shaft, pick, speed and workshop levels; a new mine totals exactly 1 (shaft
        // 0 at level 1), so any upgrade pushes it above 1. Cash, ore, buffer and timers are not
        // checked, so idle accumulation alone leaves no trace.
        int niveaux = 0;
        for (int i = 0; i < m.shafts.length; i++) niveaux += m.shafts[i] + m.pickTier[i] + m.speedLvl[i];
        for (int a : m.atelier) niveaux += a;
        return m.clicks <= 0 && m.prestige <= 0 && niveaux <= 1 && m.elevatorLvl <= 1 && m.warehouseLvl <= 1
                && m.pioche <= 0 && m.butin.isEmpty() && m.coffres <= 0 && m.quetesFaites <= 0 && m.etape <= 0
                && m.gradePoints <= 0;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        // Each mine becomes one compound in this list, stored under "mines". Ore stocks go into a
        // nested list of one-entry compounds keyed "v", and contract flags into one byte per
        // contract, 1 for taken and 0 otherwise.
        class_2499 list = new class_2499();
        mines.forEach((id, m) -> {
            class_2487 c = new class_2487();
            c.method_25927("id", id);
            c.method_10549("cash", m.cash);
            c.method_10549("total", m.totalEarned);
            c.method_10544("clicks", m.clicks);
            c.method_10539("shafts", m.shafts);
            c.method_10539("pick", m.pickTier);
            c.method_10539("speed", m.speedLvl);
            class_2499 ores = new class_2499();
            for (double o : m.shaftOre) {
                class_2487 oc = new class_2487();
                oc.method_10549("v", o);
                ores.add(oc);
            }
            c.method_10566("ores", ores);
            c.method_10569("elev", m.elevatorLvl);
            c.method_10569("ware", m.warehouseLvl);
            c.method_10549("buf", m.elevatorBuffer);
            c.method_10544("seen", m.lastSeenMs);
            c.method_10569("friche", m.friche);
            c.method_10544("minePos", m.minePos);
            c.method_10569("plot", m.plot);
            c.method_10569("pioche", m.pioche);
            c.method_10544("kit", m.dernierKit);
            c.method_10544("boost", m.boostFin);
            c.method_10569("etape", m.etape);
            c.method_10569("tuto_paye", m.tutoPaye);
            c.method_10569("style", m.style);
            c.method_10569("prestige", m.prestige);
            c.method_10569("streak", m.streak);
            c.method_10544("daily", m.lastDailyDay);
            class_2487 sac = new class_2487();
            m.butin.forEach(sac::method_10569);
            c.method_10566("butin", sac);
            // Quest data goes into the same compound; fromNbt reads it back with PeonQuetes.lis at
            // the matching point.
            PeonQuetes.ecris(c, m);
            c.method_10569("coffres", m.coffres);
            c.method_10544("bidon", m.bidonFin);
            c.method_10544("chance", m.chanceFin);
            c.method_10556("coffrefort", m.coffreFort);
            c.method_10556("sceau", m.sceau);
            c.method_10556("boussole", m.boussole);
            c.method_10556("veine", m.veineFaite);
            c.method_10539("atelier", m.atelier);
            c.method_10569("treuilMode", m.treuilMode);
            c.method_10569("lot", m.lot);
            c.method_10569("autoVente", m.autoVente);
            c.method_10544("jourContrats", m.jourContrats);
            c.method_10539("contratFait", m.contratFait);
            byte[] pris = new byte[PeonContrats.NB];
            for (int i = 0; i < pris.length; i++) {
                pris[i] = (byte) (m.contratPris[i] ? 1 : 0);
            }
            c.method_10570("contratPris", pris);
            c.method_10544("gradePoints", m.gradePoints);
            c.method_10549("gradeReste", m.gradeReste);
            c.method_10544("effortFin", m.effortFin);
            c.method_10544("effortPret", m.effortPret);
            list.add(c);
        });
        nbt.method_10566("mines", list);
        nbt.method_10544("jourFilon", jourFilon);
        nbt.method_10569("tierFilon", tierFilon);
        nbt.method_10549("cumulFilon", cumulFilon);
        nbt.method_10549("objectifFilon", objectifFilon);
        nbt.method_10556("filonFait", filonFait);
        nbt.method_10569("alleeBatie", alleeBatie);
        nbt.method_10569("botsEffaces", botsEffaces);
        return nbt;
    }

    public static PeonState fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        PeonState s = new PeonState();
        s.jourFilon = nbt.method_10537("jourFilon");
        s.tierFilon = nbt.method_10550("tierFilon");
        s.cumulFilon = nbt.method_10574("cumulFilon");
        s.objectifFilon = nbt.method_10574("objectifFilon");
        s.filonFait = nbt.method_10577("filonFait");
        // Saves without the key get -1 instead of the getter's result.
        s.alleeBatie = nbt.method_10545("alleeBatie") ? nbt.method_10550("alleeBatie") : -1;
        s.botsEffaces = nbt.method_10550("botsEffaces");
        for (class_2520 e : nbt.method_10554("mines", 10)) {
            class_2487 c = (class_2487) e;
            Mine m = new Mine();
            m.cash = c.method_10574("cash");
            m.totalEarned = c.method_10574("total");
            m.clicks = c.method_10537("clicks");
            // Saved arrays are copied into the fixed-size arrays a new Mine already has,
            // truncating longer ones; shorter ones leave the remaining slots at new-mine values,
            // so an empty "shafts" array keeps shaft 0 at level 1.
            int[] sh = c.method_10561("shafts");
            System.arraycopy(sh, 0, m.shafts, 0, Math.min(sh.length, m.shafts.length));
            int[] pk = c.method_10561("pick");
            System.arraycopy(pk, 0, m.pickTier, 0, Math.min(pk.length, m.pickTier.length));
            int[] sp = c.method_10561("speed");
            System.arraycopy(sp, 0, m.speedLvl, 0, Math.min(sp.length, m.speedLvl.length));
            class_2499 ores = c.method_10554("ores", 10);
            for (int i = 0; i < Math.min(ores.size(), m.shaftOre.length); i++) {
                m.shaftOre[i] = ores.method_10602(i).method_10574("v");
            }
            m.elevatorLvl = c.method_10550("elev");
            m.warehouseLvl = c.method_10550("ware");
            m.elevatorBuffer = c.method_10574("buf");
            m.lastSeenMs = c.method_10537("seen");
            m.friche = c.method_10550("friche");
            m.minePos = c.method_10537("minePos");
            m.plot = c.method_10545("plot") ? c.method_10550("plot") : -1;
            m.pioche = c.method_10550("pioche");
            m.dernierKit = c.method_10537("kit");
            m.boostFin = c.method_10537("boost");
            m.etape = c.method_10550("etape");
            // Saves without "tuto_paye" take the stored etape, so both fields start equal.
            m.tutoPaye = c.method_10545("tuto_paye") ? c.method_10550("tuto_paye") : m.etape;
            m.style = c.method_10550("style");
            class_2487 sac = c.method_10562("butin");
            for (String k : sac.method_10541()) {
                m.butin.put(k, sac.method_10550(k));
            }
            PeonQuetes.lis(c, m);
            m.coffres = c.method_10550("coffres");
            m.bidonFin = c.method_10537("bidon");
            m.chanceFin = c.method_10537("chance");
            m.coffreFort = c.method_10577("coffrefort");
            m.sceau = c.method_10577("sceau");
            m.veineFaite = c.method_10577("veine");
            // at is read here but copied only further down. atelier, contratFait and contratPris
            // are all replaced with fresh arrays sized by the current NB, so saves holding a
            // different count still load.
            int[] at = c.method_10561("atelier");
            m.treuilMode = c.method_10550("treuilMode");
            m.lot = c.method_10545("lot") ? c.method_10550("lot") : 1;
            m.autoVente = c.method_10550("autoVente");
            m.jourContrats = c.method_10537("jourContrats");
            int[] cf = c.method_10561("contratFait");
            m.contratFait = new int[PeonContrats.NB];
            System.arraycopy(cf, 0, m.contratFait, 0, Math.min(cf.length, m.contratFait.length));
            byte[] cp = c.method_10547("contratPris");
            m.contratPris = new boolean[PeonContrats.NB];
            for (int i = 0; i < Math.min(cp.length, m.contratPris.length); i++) {
                m.contratPris[i] = cp[i] != 0;
            }
            m.gradePoints = c.method_10537("gradePoints");
            m.gradeReste = c.method_10574("gradeReste");
            m.effortFin = c.method_10537("effortFin");
            m.effortPret = c.method_10537("effortPret");
            m.atelier = new int[PeonAtelier.NB];
            System.arraycopy(at, 0, m.atelier, 0, Math.min(at.length, m.atelier.length));
            m.boussole = c.method_10577("boussole");
            m.prestige = c.method_10550("prestige");
            m.streak = c.method_10550("streak");
            m.lastDailyDay = c.method_10537("daily");
            // The mine is stored under the UUID from the "id" key, so a repeated id keeps only the
            // last mine read.
            s.mines.put(c.method_25926("id"), m);
        }
        return s;
    }

    @Override
    public boolean method_79() {
        return true;
    }
}
