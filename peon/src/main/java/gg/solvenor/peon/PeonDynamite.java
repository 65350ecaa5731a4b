package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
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
import net.minecraft.class_5251;

import org.joml.Vector3f;

/**
 * La dynamite : utilisée sur un bloc du front de taille, elle fait sauter une sphère
 * autour du point visé et rapporte du cash par bloc détruit.
 *   - Seuls les blocs du front sont touchés : un souffle ne rase pas le puits déjà construit.
 *   - Le gain est multiplié par la prime, la pioche du joueur et un éventuel boost.
 */
public class PeonDynamite extends class_1792 {
    private final int rayon;
    private final double prime;   // multiplicateur du gain par bloc cassé

    public PeonDynamite(class_1792.class_1793 settings, int rayon, double prime) {
        super(settings);
        this.rayon = rayon;
        this.prime = prime;
    }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        // On the client side only the result is returned. The blast runs on the server.
        if (ctx.method_8045().field_9236) return class_1269.field_5812;
        if (!(ctx.method_8036() instanceof class_3222 p)) return class_1269.field_5811;
        if (!(ctx.method_8045() instanceof class_3218 w)) return class_1269.field_5811;
        PeonState.Mine m = PeonState.get(p.field_13995).of(p.method_5667());
        // Without a built mine the item does nothing and the use passes on.
        if (!m.built()) return class_1269.field_5811;
        class_2338 c = ctx.method_8037();
        if (!PeonMining.dansLeFrontDe(m, c)) {
            p.method_7353(class_2561.method_43471("peon.refus.dynamite")
                .method_10862(class_2583.field_24360.method_27703(
                    class_5251.method_27717(0xE4243E))), true);
            return class_1269.field_5814;
        }
        double g = exploser(w, p, m, c, rayon, prime);
        // When no block was broken the dynamite is kept.
        if (g <= 0) return class_1269.field_5814;
        // One stick is spent per blast that earned something, except when method_7337 is true for
        // the player.
        if (!p.method_7337()) ctx.method_8041().method_7934(1);
        return class_1269.field_5812;
    }

    // --- Formes de souffle -----------------------------------------------------------------

    public enum Forme { SPHERE, LIGNE, DISQUE, COLONNE, CONE, MINERAI }

    /** Les blocs d'une forme, dans la direction où l'on regarde. Seuls les blocs non vides du front sont gardés. */
    private static List<class_2338> forme(class_3218 w, class_3222 p, PeonState.Mine m,
            class_2338 c, int r, Forme f) {
        List<class_2338> pris = new ArrayList<>();
        class_2350 dir = p.method_5735();          // sens où regarde le joueur
        // The facing is horizontal here, so one of dx and dz is ±1 and the other is 0. The side
        // offset a goes on the other axis.
        int dx = dir.method_10148(), dz = dir.method_10165();
        switch (f) {
            case LIGNE -> { // 3r de long, en croix : un tunnel droit devant
                int lg = r * 3;
                // Five blocks per slice: a² + b² ≤ 1 keeps the centre and its four neighbours.
                // With r = 2 that is 6 slices and 30 positions.
                for (int k = 0; k < lg; k++)
                    for (int a = -1; a <= 1; a++) for (int b = -1; b <= 1; b++)
                        if (a * a + b * b <= 1) pris.add(c.method_10069(
                            dx * k + (dz != 0 ? a : 0), b, dz * k + (dx != 0 ? a : 0)));
            }
            case DISQUE -> { // à plat dans la couche
                for (int a = -r; a <= r; a++) for (int b = -r; b <= r; b++)
                    if (a * a + b * b <= r * r) pris.add(c.method_10069(a, 0, b));
            }
            case COLONNE -> { // vers le bas
                // Each layer is a disc of 13 blocks (a² + b² ≤ 4). It starts at the clicked layer
                // and goes 3r down.
                for (int y = 0; y < r * 3; y++)
                    for (int a = -2; a <= 2; a++) for (int b = -2; b <= 2; b++)
                        if (a * a + b * b <= 4) pris.add(c.method_10069(a, -y, b));
            }
            case CONE -> { // l'entonnoir devant vous
                int lg = r * 2;
                for (int k = 0; k < lg; k++) {
                    // The radius grows by one every two slices. With r = 3, lg = 6 and the radii
                    // are 1, 1, 2, 2, 3, 3.
                    int rr = 1 + (k * r) / Math.max(1, lg);
                    for (int a = -rr; a <= rr; a++) for (int b = -rr; b <= rr; b++)
                        if (a * a + b * b <= rr * rr) pris.add(c.method_10069(
                            dx * k + (dz != 0 ? a : 0), b, dz * k + (dx != 0 ? a : 0)));
                }
            }
            case MINERAI -> { // même boule que la sphère ; seuls les minerais sont gardés plus bas
                for (int a = -r; a <= r; a++) for (int b = -r; b <= r; b++)
                    for (int cc = -r; cc <= r; cc++)
                        if (a * a + b * b + cc * cc <= r * r)
                            pris.add(c.method_10069(a, b, cc));
            }
            default -> {    // SPHERE
                for (int a = -r; a <= r; a++) for (int b = -r; b <= r; b++) for (int cc = -r; cc <= r; cc++)
                    if (a * a + b * b + cc * cc <= r * r) pris.add(c.method_10069(a, b, cc));
            }
        }
        // Every shape is filtered the same way: positions outside the front and air are dropped,
        // and for MINERAI so are blocks with no ore tier.
        List<class_2338> bons = new ArrayList<>();
        for (class_2338 q : pris) {
            if (!PeonMining.dansLeFrontDe(m, q)) continue;
            if (w.method_8320(q).method_26215()) continue;
            if (f == Forme.MINERAI && PeonRoches.palierDe(w.method_8320(q).method_26204()) < 0) continue;
            bons.add(q);
        }
        return bons;
    }

    /**
     * Shorthand for a plain sphere, as used by the item itself.
     */
    public static double exploser(class_3218 w, class_3222 p, PeonState.Mine m,
                                  class_2338 c, int r, double prime) {
        return exploser(w, p, m, c, r, prime, Forme.SPHERE);
    }

    /** Le souffle : casse les blocs touchés, crédite le gain et joue les effets. */
    public static double exploser(class_3218 w, class_3222 p, PeonState.Mine m,
                                  class_2338 c, int r, double prime, Forme f) {
        List<class_2338> touches = forme(w, p, m, c, r, f);
        if (touches.isEmpty()) return 0;
        // Sorted by squared distance to the centre, so the nearest blocks break first and get the
        // smallest k.
        touches.sort(Comparator.comparingDouble(q -> q.method_10262(c)));
        double gain = 0;
        int k = 0;
        for (class_2338 q : touches) {
            class_2680 etat = w.method_8320(q);
            // k / 2 is shared by pairs: blocks 0 and 1 pass 0, blocks 2 and 3 pass 1, and so on.
            gain += PeonMining.detruirePourExplosion(w, q, etat, k++ / 2);
        }
        // Total multiplier is prime × 1.2^pioche, doubled while the boost runs. With prime 1.5,
        // pioche 2 and the boost on: 1.5 × 1.44 × 2 = 4.32.
        gain *= prime * PeonEconomy.piocheJoueurMult(m.pioche)
            * (System.currentTimeMillis() < m.boostFin ? 2.0 : 1.0);
        m.cash += gain;
        m.totalEarned += gain;
        // Contract and quest progress count the blocks touched, not the gain.
        PeonContrats.avance(p, m, PeonContrats.Forme.SOUFFLE, touches.size());
        PeonQuetes.avance(p, m, PeonQuetes.But.SOUFFLE, touches.size());
        // The effects come after the breaking, so the debris loop reads each block's state after
        // it was broken.
        fx(w, p, c, touches, r);
        // cps is used only for the floating gain display.
        double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl,
            m.elevatorLvl, m.warehouseLvl, m.prestige);
        PeonGains.montre(w, p, c.method_10263() + 0.5, c.method_10264() + 1.2,
            c.method_10260() + 0.5, gain, cps);
        p.method_7353(class_2561.method_43469("peon.msg.blast",
            touches.size(), PeonEconomy.fmt(gain))
            .method_10862(class_2583.field_24360.method_27703(
                class_5251.method_27717(0xF5511E)).method_10982(true)), true);
        return gain;
    }

    /** Les effets : explosion, onde de choc, débris des blocs, anneau de particules,
     *  fumée, sons et flash côté client. */
    private static void fx(class_3218 w, class_3222 p, class_2338 c,
                           List<class_2338> touches, int r) {
        double cx = c.method_10263() + 0.5, cy = c.method_10264() + 0.5, cz = c.method_10260() + 0.5;
        w.method_14199(class_2398.field_11221, cx, cy, cz, 1, 0, 0, 0, 0);
        // The shock radius is 1.6 r. Its strength is 0.28 + 0.09 r, held at 1.0 from r = 8; r = 3
        // gives 0.55.
        PeonChoc.frappe(w, new class_243(cx, cy, cz), r * 1.6,
            Math.min(1.0, 0.28 + r * 0.09), new Vector3f(0.95f, 0.72f, 0.35f));
        for (class_2338 q : touches) {    // débris aux couleurs du bloc (pierre si déjà vide)
            class_2680 etat = w.method_8320(q);
            w.method_14199(new class_2388(class_2398.field_11217,
                etat.method_26215() ? class_2246.field_10340.method_9564() : etat),
                q.method_10263() + 0.5, q.method_10264() + 0.5, q.method_10260() + 0.5,
                3, 0.3, 0.3, 0.3, 0.12);
        }
        // Un anneau de particules autour du centre, au rayon du souffle
        for (int i = 0; i < 30; i++) {
            // 30 points, 12 degrees apart, on a circle of radius r in the centre's horizontal
            // plane.
            double a = i / 30.0 * Math.PI * 2;
            w.method_14199(class_2398.field_11239,
                cx + Math.cos(a) * r, cy, cz + Math.sin(a) * r, 1, 0, 0, 0, 0);
        }
        w.method_14199(class_2398.field_17430, cx, cy, cz,
            40, r * 0.5, r * 0.4, r * 0.5, 0.02);
        w.method_8396(null, c, class_3417.field_15152.comp_349(),
            class_3419.field_15245, 1.0f, 0.9f);
        w.method_8396(null, c, class_3417.field_15026,
            class_3419.field_15245, 1.2f, 0.6f);
        PeonNet.envoie(p, new PeonNet.Flash(0xF5511E));
    }

    @Override
    public boolean method_7886(class_1799 stack) { return true; }   // toujours brillant

    public static class_2561 nom(class_1657 p) {
        return class_2561.method_43471("item.peon.dynamite");
    }
}
