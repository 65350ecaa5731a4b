package gg.solvenor.peon;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_9300;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * PEON — le minage : taper une roche dans le front de sa mine. Le combo monte quand tu enchaînes
 * les coups, et chaque 10e coup déclenche une **STREAK** : son, flash d'écran, étincelles et pièces.
 * Les roches brisées repoussent, et les failles paient plus que les coups ordinaires.
 */
public final class PeonMining {
    private PeonMining() {}

    /** Valeur d'une roche (0 = pas une roche minable). */
    static double valeur(class_2248 b) {
        // A negative result from PeonRoches means the block is unknown there, and only then are
        // the vanilla ores checked. A 0 from PeonRoches is kept as is.
        double t = PeonRoches.valeur(b);
        if (t >= 0) return t;
        // les minerais vanilla gardent une valeur
        if (b == class_2246.field_10418) return 1.0;
        if (b == class_2246.field_27120) return 1.6;
        if (b == class_2246.field_10212) return 2.4;
        if (b == class_2246.field_10080) return 3.2;
        if (b == class_2246.field_10090) return 4.0;
        if (b == class_2246.field_10571) return 6.0;
        if (b == class_2246.field_10442) return 12.0;
        // Zero means not minable: frappe digs such a block with no combo, no gain and no loot.
        return 0;
    }

    /** Centre d'un front (relatif à la base de la mine). */
    static class_2338 centreFront(int front) { return PeonParcelle.centreSection(front); }

    /** Construit tout le MUR d'un coup. */
    public static void buildFronts(class_3218 level, class_2338 base, PeonState.Mine m) {
        PeonParcelle.mur(level, base, m);
    }

    /** Construit une section seule. */
    public static void buildFront(class_3218 level, class_2338 base, int front) {
        PeonParcelle.section(level, base, front);
    }

    /** Ce bloc relatif est-il dans la section de ce front ? */
    static boolean dansFront(class_2338 rel, int front) {
        return PeonParcelle.dansSection(rel, front);
    }

    /** Quel front contient ce bloc absolu ? -1 sinon. */
    public static int frontDe(PeonState.Mine m, class_2338 abs) {
        if (!m.built()) return -1;
        // Positions are made relative to minePos before the section test. Only shafts above 0
        // count, and the first matching index wins.
        class_2338 rel = abs.method_10059(class_2338.method_10092(m.minePos));
        for (int i = 0; i < m.shafts.length; i++)
            if (m.shafts[i] > 0 && dansFront(rel, i)) return i;
        return -1;
    }

    /** Un front existe si le bloc au-dessus du centre de la section 0 n'est pas de l'air. */
    public static boolean frontExiste(class_3218 level, class_2338 base) {
        class_2338 c = centreFront(0);
        // Only section 0 is probed, one block above base in its centre column.
        return !level.method_8320(base.method_10069(c.method_10263(), 1, c.method_10260())).method_26215();
    }

    public static boolean dansLeFrontDe(PeonState.Mine m, class_2338 abs) {
        return frontDe(m, abs) >= 0;
    }

    /** Explosion : le bloc se brise après un délai en ticks, puis repousse. */
    public static double detruirePourExplosion(class_3218 level, class_2338 pos, class_2680 avant, int distBloc) {
        double valeur = valeur(avant.method_26204());
        // repousse après 140 ticks ; la cassure commence après le délai
        creuse(level, pos, avant, 140, distBloc);
        return valeur * 3.0;   // l'explosion paie triple
    }

    /** Sans délai. */
    public static double detruirePourExplosion(class_3218 level, class_2338 pos, class_2680 avant) {
        return detruirePourExplosion(level, pos, avant, 0);
    }

    // ── Combo ──
    private static final class Combo { int n; long dernier; }
    private static final Map<UUID, Combo> COMBOS = new HashMap<>();
    private static final long FENETRE_MS = 2000;

    // multiplicateur fluide : ×1.0 → ×5 max
    private static double multiplicateur(int combo) {
        // Combo 10 gives 1.8, and the cap of 5.0 is reached at combo 50.
        return Math.min(5.0, 1.0 + 0.08 * combo);
    }

    // ── Roches qui repoussent après un délai : le front ne s'épuise pas ──
    private static final class Repousse {
        class_3218 level; class_2338 pos; class_2680 etat; int restant;
    }
    private static final List<Repousse> REPOUSSES = new ArrayList<>();

    /** Un coup de pioche perso sur le front de SA mine. true = la roche a cédé. */
    public static boolean frappe(class_3218 level, class_3222 player, class_2338 pos, class_2680 state) {
        PeonState.Mine m = PeonState.get(player.field_13995).of(player.method_5667());
        if (!m.built()) return false;                       // pas de mine, pas de front
        if (frontDe(m, pos) < 0) return false;              // cassé hors du front
        double valeurBloc = valeur(state.method_26204());
        // Returning before the combo code leaves the player's count and timer untouched.
        if (valeurBloc <= 0) {
            // bloc sans valeur : ça se creuse sans combo, sans butin
            creuse(level, pos, state, 60);
            level.method_8396(null, pos, class_3417.field_15026, class_3419.field_15245, 0.7F, 1.1F);
            return true;
        }
        class_2338 coin = class_2338.method_10092(m.minePos);
        // FAILLE : un coup dessus compte triple dans le combo et paie quadruple
        boolean faille = PeonFaille.est(player.method_5667(), pos);
        int poids = faille ? 3 : 1;
        // le combo tient si le coup suit le précédent dans la fenêtre (allongée par l'atelier)
        long now = System.currentTimeMillis();
        Combo c = COMBOS.computeIfAbsent(player.method_5667(), k -> new Combo());
        // A hit inside the window adds its weight, otherwise the count restarts at that weight. On
        // the first hit dernier is still 0, so the gap is huge and the count starts at 1, or at 3
        // on a faille. With PeonAtelier.combo(m) at 1.5 the window is 3500 ms.
        c.n = now - c.dernier <= FENETRE_MS + (long) (PeonAtelier.combo(m) * 1000) ? c.n + poids : poids;
        c.dernier = now;
        double mult = multiplicateur(c.n);
        double cashSec = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl, m.elevatorLvl, m.warehouseLvl, m.prestige);
        // la BOUSSOLE : ta prochaine faille frappe le DOUBLE.
        double multBoussole = 1.0;
        // The compass is used up only by a faille hit; ordinary hits leave it set.
        if (faille && m.boussole) { multBoussole = 2.0; m.boussole = false; }
        // les PROFONDEURS : frapper plus d'un bloc sous la base paie plus, par paliers de 4 blocs.
        double profond = 1.0;
        if (m.built()) {
            int sousBase = pos.method_10264() - class_2338.method_10092(m.minePos).method_10264();
            if (sousBase < -1) {
                // With a prime of 1.0, sousBase -9 gives palier 2 and so profond 1.7.
                int palier = 1 + Math.max(0, (-sousBase - 4) / 4);   // -2..-7 : 1, -8..-11 : 2, -12..-15 : 3…
                double prime = PeonAtelier.profond(m);
                profond = 1.0 + 0.35 * prime * palier;
            }
        }
        double filon = PeonFilon.prime(player.field_13995, state.method_26204());
        // With cashSec 0, a block worth 1.0 and combo 1, the gain is 2.0 × 1.08 = 2.16 when every
        // other factor is 1. A faille multiplies that by 4, on top of its triple weight in the
        // combo.
        double gain = (2.0 + cashSec * 0.15) * valeurBloc * mult * multBoussole * profond
                * filon
                * PeonAtelier.pioche(m)
                * PeonGrades.bonus(m)
                * (faille ? 4.0 : 1.0)
                * PeonEconomy.piocheJoueurMult(m.pioche)
                * (System.currentTimeMillis() < m.boostFin ? 2.0 : 1.0);
        // le TOUT PREMIER coup de la mine lance l'ouverture
        boolean toutPremier = PeonOuverture.vierge(m);
        m.cash += gain;
        m.totalEarned += gain;
        m.clicks++;
        if (toutPremier) PeonOuverture.premierCoup(player, m, pos);
        // le FILON : le gain est versé au filon de cette roche.
        PeonFilon.verse(player.field_13995, state.method_26204(), gain);
        // le bloc se brise, puis repousse
        creuse(level, pos, state, 60);
        poussiere(level, pos, state, valeurBloc);
        PeonRecolte.lache(level, pos, player, state.method_26204());
        // The prime is read again after verse, so this hit's own deposit counts toward it.
        if (PeonFilon.prime(player.field_13995, state.method_26204()) > 1.0) {
            PeonContrats.avance(player, m, PeonContrats.Forme.FILON, 1);
            PeonQuetes.avance(player, m, PeonQuetes.But.FILON, 1);
        }
        if (pos.method_10264() < class_2338.method_10092(m.minePos).method_10264() + PeonMineBuilder.galleryY(1)) {
            PeonContrats.avance(player, m, PeonContrats.Forme.PROFOND, 1);
            PeonQuetes.avance(player, m, PeonQuetes.But.PROFOND, 1);
        }
        // SERIE progress gets the whole current count, not 1 per hit.
        PeonContrats.avance(player, m, PeonContrats.Forme.SERIE, c.n);
        PeonQuetes.avance(player, m, PeonQuetes.But.MINER, 1);
        PeonQuetes.avance(player, m, PeonQuetes.But.SERIE, c.n);
        PeonQuetes.avance(player, m, PeonQuetes.But.GAGNER, (long) gain);
        PeonGrades.extraction(player, m, gain);
        PeonTuto.geste(player, m, PeonTuto.Geste.FRAPPER);
        if (faille) PeonTuto.geste(player, m, PeonTuto.Geste.FAILLE);
        // frapper sous la base de la mine : c'est creuser
        if (pos.method_10264() < class_2338.method_10092(m.minePos).method_10264()) PeonTuto.geste(player, m, PeonTuto.Geste.CREUSER);

        // Son de combo qui MONTE : plus la série est haute, plus ça s'élève (cap pour rester supportable)
        float pitch = Math.min(2.0F, 0.9F + 0.0595F * (c.n - 1));
        player.method_17356(class_3417.field_14627, class_3419.field_15248, 0.9F, pitch);

        PeonGains.montre(level, player,
                pos.method_10263() + 0.5, pos.method_10264() + 0.7, pos.method_10260() + 0.5, gain, cashSec);
        // le BUTIN : garanti sur faille ou tous les 10 coups, sinon au hasard selon l'atelier
        PeonButin.coup(player, m, pos, faille || c.n % 10 == 0
                || player.method_59922().method_43058() < PeonAtelier.butin(m));

        // la VEINE : passé un seuil de combo (ou au hasard), la roche se propage aux blocs voisins identiques
        int seuilVeine = Math.max(4, 12 - (int) (PeonAtelier.veine(m) * 100));
        // A faille hit never spreads a veine.
        if (!faille && (c.n >= seuilVeine || player.method_59922().method_43058() < PeonAtelier.veine(m))) {
            // la veine paie son bonus comme le coup lui-même
            double bonus = veine(level, player, m, pos, state, mult);
            gain += bonus;
            m.cash += bonus;
            m.totalEarned += bonus;
        }

        // la FAILLE frappée éclate puis se déplace ; sans faille sur le front, on en place une
        if (faille) {
            // The faille is tested at pos before it moves, so impact and deplace act on the one
            // just hit. When this player has no faille left, a new one is placed from this hit.
            PeonFaille.impact(level, player, pos, c.n);
            PeonFaille.deplace(level, coin, player.method_5667(), pos);
        } else if (!PeonFaille.existe(player.method_5667())) {
            PeonFaille.deplace(level, coin, player.method_5667(), pos);
        }
        // STREAK tous les 10 : son, flash, étincelles, pièces, anneau et secousse
        if (c.n % 10 == 0) {
            player.method_17356(class_3417.field_26980, class_3419.field_15248, 1.0F, 1.0F);
            gg.solvenor.peon.PeonNet.envoie(player, new gg.solvenor.peon.PeonNet.Flash(0xFFD060));
            level.method_14199(PeonParticules.ETINCELLE, player.method_23317(), player.method_23318() + 1.2, player.method_23321(), 20, 0.55, 0.7, 0.55, 0.04);
            level.method_14199(PeonParticules.PIECE, player.method_23317(), player.method_23318() + 1.6, player.method_23321(), 10, 0.4, 0.2, 0.4, 0.22);
            // l'anneau doré GRANDIT avec le combo
            org.joml.Vector3f teinteOr = new org.joml.Vector3f(1f, 0.82f, 0.32f);
            // The ring radius grows from 1.35 at combo 10 to its 3.1 cap from combo 80. The shake
            // grows from about 0.145 at combo 10 to its 0.32 cap from combo 49.
            gg.solvenor.peon.PeonChoc.anneau(level, player.method_19538().method_1031(0, 0.15, 0),
                    1.1 + Math.min(2.0, c.n / 40.0), teinteOr);
            // LE MUR TREMBLE : plus la streak est haute, plus ça secoue.
            gg.solvenor.peon.PeonChoc.secoue(level, player.method_19538(), 0.10 + Math.min(0.22, c.n / 220.0));
        }
        // SISMIQUE : au hasard, une onde de choc part de la roche frappée
        if (PeonAtelier.sismique(m) > 0 && player.method_59922().method_43058() < PeonAtelier.sismique(m)) {
            gg.solvenor.peon.PeonChoc.frappe(level, class_243.method_24953(pos), 3.5, 0.45,
                    new org.joml.Vector3f(0.85f, 0.72f, 0.45f));
        }
        barre(player, c.n, mult, gain, m, faille);
        return true;
    }

    /** Poussière de roche, pièces et étincelles qui jaillissent du bloc frappé. */
    private static void poussiere(class_3218 level, class_2338 pos, class_2680 state, double valeur) {
        double x = pos.method_10263() + 0.5, y = pos.method_10264() + 0.5, z = pos.method_10260() + 0.5;
        // éclats aux couleurs du bloc
        level.method_14199(new class_2388(class_2398.field_11217, state),
                x, y, z, 10, 0.28, 0.28, 0.28, 0.05);
        // des pièces projetées en cercle, plus nombreuses pour une roche de valeur
        int eclats = (int) Math.min(14, 3 + valeur * 0.9);
        for (int i = 0; i < eclats; i++) {
            double a = level.method_8409().method_43058() * Math.PI * 2;
            double sp = 0.08 + level.method_8409().method_43058() * 0.13;
            level.method_14199(PeonParticules.PIECE, x, y + 0.15, z, 0,
                    Math.cos(a) * sp, 0.22 + level.method_8409().method_43058() * 0.12, Math.sin(a) * sp, 1.0);
        }
        level.method_14199(PeonParticules.ETINCELLE, x, y + 0.25, z, 3, 0.14, 0.12, 0.14, 0.02);
    }

    /** Teinte d'une roche pour les effets de la veine. */
    private static Vector3f teinte(class_2248 b) {
        float[] t = PeonRoches.teinte(b);
        if (t != null) return new Vector3f(t[0], t[1], t[2]);
        if (b == class_2246.field_10418) return new Vector3f(0.16F, 0.16F, 0.18F);
        if (b == class_2246.field_27120) return new Vector3f(0.85F, 0.45F, 0.24F);
        if (b == class_2246.field_10212) return new Vector3f(0.85F, 0.72F, 0.6F);
        if (b == class_2246.field_10080) return new Vector3f(0.9F, 0.13F, 0.13F);
        if (b == class_2246.field_10090) return new Vector3f(0.15F, 0.35F, 0.85F);
        if (b == class_2246.field_10571) return new Vector3f(1.0F, 0.84F, 0.25F);
        if (b == class_2246.field_10442) return new Vector3f(0.35F, 0.92F, 0.9F);
        return new Vector3f(0.55F, 0.55F, 0.55F);
    }

    private static double veine(class_3218 level, class_3222 player, PeonState.Mine m,
                                class_2338 depart, class_2680 state, double mult) {
        ArrayDeque<class_2338> file = new ArrayDeque<>();
        HashSet<class_2338> vus = new HashSet<>();
        file.add(depart); vus.add(depart);
        List<class_2338> blocs = new ArrayList<>();
        int cap = 12;
        // The start block is marked seen but never added, so up to 12 neighbours break besides it.
        // The search stops the moment the 12th is found.
        while (!file.isEmpty() && blocs.size() < cap) {
            class_2338 c = file.poll();
            for (class_2350 d : class_2350.values()) {
                class_2338 n = c.method_10093(d);
                // HashSet.add returns false for a position already seen, so each block is tested
                // once.
                if (!vus.add(n)) continue;
                // Only blocks in this player's front and of exactly the struck block type join the
                // veine.
                if (!dansLeFrontDe(m, n)) continue;
                if (!level.method_8320(n).method_27852(state.method_26204())) continue;
                blocs.add(n);
                file.add(n);
                if (blocs.size() >= cap) break;
            }
        }
        if (blocs.isEmpty()) return 0;
        double valeur = valeur(state.method_26204());
        double cashSec = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl,
                m.elevatorLvl, m.warehouseLvl, m.prestige);
        // Each veine block pays half the base and skips the compass, depth, filon, atelier, grade
        // and faille factors. Twelve blocks at combo 12 (×1.96), with cashSec 0 and value 1,
        // return 12 × 2.0 × 1.96 × 0.5 = 23.52.
        double parBloc = (2.0 + cashSec * 0.15) * valeur * mult * 0.5    // chaque bloc de la veine : 50 %
                * PeonEconomy.piocheJoueurMult(m.pioche)
                * (System.currentTimeMillis() < m.boostFin ? 2.0 : 1.0);
        // colonne et onde de choc à la teinte de la roche, l'onde grandit avec la veine
        org.joml.Vector3f teinteRoche = teinte(state.method_26204());
        gg.solvenor.peon.PeonChoc.colonne(level, depart, teinteRoche);
        gg.solvenor.peon.PeonChoc.frappe(level,
                new class_243(depart.method_10263() + 0.5, depart.method_10264() + 0.5, depart.method_10260() + 0.5),
                1.5 + blocs.size() * 0.18, 0.16 + blocs.size() * 0.035,
                teinteRoche);
        int i = 0;
        for (class_2338 b : blocs) {
            class_2680 s = level.method_8320(b);
            // chaque bloc de la veine se brise avec un léger décalage
            creuse(level, b, s, 80, 2 * i++);
            poussiere(level, b, s, valeur);
            PeonRecolte.lache(level, b, player, s.method_26204());
        }
        player.method_17356(class_3417.field_28973, class_3419.field_15248, 1f, 0.55f);
        player.method_17356(class_3417.field_26942, class_3419.field_15248, 0.7f, 0.8f);
        level.method_14199(class_2398.field_17430, depart.method_10263() + 0.5, depart.method_10264() + 0.5, depart.method_10260() + 0.5,
                16, 0.8, 0.8, 0.8, 0.01);
        return parBloc * blocs.size();
    }

    /**
     * Un bloc brisé se fissure d'abord en trois temps, PUIS disparaît, et repousse après
     * repousseTicks.
     */
    private static void creuse(class_3218 level, class_2338 pos, class_2680 etat, int repousseTicks) {
        creuse(level, pos, etat, repousseTicks, 0);
    }

    /** creuse, avec un délai en ticks avant la première fissure. */
    private static void creuse(class_3218 level, class_2338 pos, class_2680 etat, int repousseTicks, int delai) {
        var c = new Cassure();
        c.level = level; c.pos = pos.method_10062(); c.etat = etat; c.repousse = repousseTicks;
        c.restant = delai; c.phase = 0; c.id = idFissure--;
        CASSURES.add(c);
    }

    private static final class Cassure { class_3218 level; class_2338 pos; class_2680 etat; int repousse; int restant; int phase; int id; }
    private static final List<Cassure> CASSURES = new ArrayList<>();
    private static int idFissure = -1000;

    private static void tickCassures() {
        Iterator<Cassure> it = CASSURES.iterator();
        while (it.hasNext()) {
            Cassure c = it.next();
            // restant is decremented before the test, so delays 0 and 1 both crack on the next
            // tick. Each later phase sets it to 1, so a block falls three ticks after its first
            // crack.
            if (--c.restant > 0) continue;
            switch (c.phase) {
                case 0 -> {                                                  // 1re fissure
                    // Each cassure takes its own id, counting down from -1000.
                    c.level.method_8517(c.id, c.pos, 4);
                    c.restant = 1;
                }
                case 1 -> {                                                  // 2e fissure
                    c.level.method_8517(c.id, c.pos, 7);
                    c.restant = 1;
                }
                case 2 -> {                                                  // presque brisée
                    c.level.method_8517(c.id, c.pos, 9);
                    c.restant = 1;
                }
                default -> {                                                 // le bloc tombe
                    it.remove();
                    c.level.method_8517(c.id, c.pos, -1);
                    // A position that is already empty is dropped without a regrowth entry.
                    if (c.level.method_8320(c.pos).method_26215()) break;
                    c.level.method_8501(c.pos, class_2246.field_10124.method_9564());

                    c.level.method_14199(new class_2388(class_2398.field_11217, c.etat),
                            c.pos.method_10263() + 0.5, c.pos.method_10264() + 0.5, c.pos.method_10260() + 0.5, 24, 0.35, 0.35, 0.35, 0.15);
                    // de la poussière qui retombe du bloc
                    for (int i = 0; i < 6; i++)
                        c.level.method_14199(new class_2388(class_2398.field_11206, c.etat),
                                c.pos.method_10263() + 0.2 + c.level.method_8409().method_43058() * 0.6, c.pos.method_10264() + 0.9,
                                c.pos.method_10260() + 0.2 + c.level.method_8409().method_43058() * 0.6, 1, 0, 0, 0, 0);
                    c.level.method_8396(null, c.pos, class_3417.field_15211, class_3419.field_15245,
                            0.45F, 0.75F + c.level.method_8409().method_43057() * 0.3F);
                    // la roche repoussera plus tard
                    var rep = new Repousse();
                    // The regrown state is the one captured when the break was queued, not
                    // whatever stands there now.
                    rep.level = c.level; rep.pos = c.pos; rep.etat = c.etat; rep.restant = c.repousse;
                    REPOUSSES.add(rep);
                }
            }
            if (c.phase < 3) c.phase++;
        }
    }

    private static void barre(class_3222 player, int combo, double mult, double gain,
                              PeonState.Mine m, boolean faille) {
        // la couleur change avec le combo
        int couleur = faille ? 0x4DE8FF
                : combo >= 30 ? 0xFF6BE3
                : combo >= 20 ? 0xFF6B6B
                : combo >= 10 ? 0xFFA44D
                : combo >= 5  ? 0xFFD060
                : 0x9AA4B0;
        // A faille hit takes the cyan colour and the faille key whatever the combo. Otherwise the
        // colour steps up at 5, 10, 20 and 30.
        class_5250 txt = (faille
                ? class_2561.method_43469("peon.combo.faille", String.valueOf(combo))
                : class_2561.method_43469("peon.combo", String.valueOf(combo)))
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(couleur)).method_10982(true))
                .method_10852(class_2561.method_43470("   ").method_10862(class_2583.field_24360.method_10982(false)))
                .method_10852(class_2561.method_43470(String.format("%.1f", mult) + "× ")
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(couleur)).method_10982(false)))
                .method_10852(class_2561.method_43470("+" + PeonEconomy.fmt(gain) + " 💰")
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xE8EDF2)).method_10982(false)));
        // boost actif : minutes restantes
        long boost = m.boostFin - System.currentTimeMillis();
        // The minute count is boost / 60000 + 1: 30 000 ms left shows 1, while exactly 60 000 ms
        // already shows 2.
        if (boost > 0)
            txt.method_10852(class_2561.method_43470("   ✦").method_10852(class_2561.method_43469("peon.combo.boost", boost / 60000 + 1))
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xF5511E)).method_10982(true)));
        // petit rappel vers l'ÉLÉVATEUR, si tu peux te l'offrir
        if (m.elevatorLvl <= 0 && m.cash >= PeonEconomy.elevatorUpCost(0))
            txt.method_10852(class_2561.method_43470("   ")
                    .method_10852(class_2561.method_43471("peon.hint.elevator_ready"))
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x7BE38B)).method_10982(false)));
        player.method_7353(txt, true);
    }

    /** Les pioches vanilla, par grade. */
    private static final class_1792[] PIOCHES = {
            class_1802.field_8647, class_1802.field_8387,
            class_1802.field_8403, class_1802.field_8335,
            class_1802.field_8377, class_1802.field_22024,
    };

    /** Donne au joueur sa pioche (slot 0, incassable, outil de son grade) et la Célérité de son grade. */
    public static void equipe(class_3222 player) {
        PeonState.Mine m = PeonState.get(player.field_13995).of(player.method_5667());
        // The grade is clamped to 0..MAX_PIOCHE_JOUEUR before it picks the item, name key,
        // multiplier, tool and haste level.
        int grade = Math.max(0, Math.min(PeonEconomy.MAX_PIOCHE_JOUEUR, m.pioche));
        class_1799 pioche = new class_1799(PeonPioches.de(grade));
        pioche.method_57379(class_9334.field_49631, class_2561
                .method_43471(PeonPioches.cle(grade))
                .method_27693("  x" + PeonEconomy.fmt(PeonEconomy.piocheJoueurMult(grade)))
                .method_10862(class_2583.field_24360
                        .method_27703(class_5251.method_27717(0xFEA62C))
                        .method_10978(false)));
        pioche.method_57379(class_9334.field_49630, new class_9300(false));
        pioche.method_57379(class_9334.field_50077, PeonPiocheItem.outil(grade));
        // The pickaxe replaces whatever was in slot 0, and the selected slot is forced to 0.
        player.method_31548().method_5447(0, pioche);
        player.method_31548().field_7545 = 0;
        // A duration of -1 makes the effect unending. Calling equipe again applies the level of
        // the current grade.
        player.method_6092(new class_1293(class_1294.field_5917, -1,
                PeonEconomy.hateDe(grade), false, false, false));
    }

    public static void tick(MinecraftServer server) {
        tickCassures();
        gg.solvenor.peon.PeonChoc.tick();
        // les roches brisées repoussent
        Iterator<Repousse> it = REPOUSSES.iterator();
        while (it.hasNext()) {
            Repousse rep = it.next();
            // An entry queued by tickCassures is first decremented in that same tick, since
            // tickCassures runs just before.
            if (--rep.restant > 0) continue;
            it.remove();
            // An occupied position loses its regrowth for good; nothing is retried.
            if (!rep.level.method_8320(rep.pos).method_26215()) continue;   // place occupée : pas de repousse
            rep.level.method_8501(rep.pos, rep.etat);
            rep.level.method_8396(null, rep.pos, class_3417.field_14574, class_3419.field_15245, 0.25F, 0.8F);
        }
        // Expiry is checked every 5th server tick, so a combo can outlive its window by up to 4
        // ticks.
        if (server.method_3780() % 5 != 0) return;   // inutile de tester les combos chaque tick
        long now = System.currentTimeMillis();
        for (Map.Entry<UUID, Combo> e : COMBOS.entrySet()) {
            Combo c = e.getValue();
            if (c.n <= 0 || now - c.dernier <= FENETRE_MS
                    + (long) (PeonAtelier.combo(PeonState.get(server).of(e.getKey())) * 1000)) continue;
            class_3222 p = server.method_3760().method_14602(e.getKey());
            // Only counts of 5 or more get the lost message and sound, but every expired count is
            // zeroed. The map entry itself stays until oublie.
            if (p != null && c.n >= 5) {
                p.method_7353(class_2561.method_43469("peon.msg.combo_lost", String.valueOf(c.n))
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x6B7480))), true);
                p.method_17356(class_3417.field_14624.comp_349(), class_3419.field_15248, 0.4F, 0.7F);
            }
            c.n = 0;
        }
    }

    public static void oublie(UUID id) { COMBOS.remove(id); }
}
