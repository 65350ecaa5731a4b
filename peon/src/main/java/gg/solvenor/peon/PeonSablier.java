/*
 * An item that, used by a player on the server, reads that player's mine, takes its current cash
 * per second from the economy and credits two hours of it at once to both cash and lifetime
 * earnings, with a chat message, two sounds and two particle bursts. With zero or negative
 * production it refuses and leaves the stack untouched; otherwise one item is used up unless the
 * player is in creative mode.
 */
package gg.solvenor.peon;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5251;

/**
 * Le sablier : verse d'un coup deux heures de production de la mine,
 * au rythme actuel. Consommé à l'usage, sauf en créatif.
 */
public class PeonSablier extends class_1792 {

    /** Les secondes de production que rend un sablier. */
    private static final long AVANCE_S = 2 * 3600;

    public PeonSablier(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Only the server-side player instance reads or changes mine state; the client falls
        // through to the final return.
        if (!world.field_9236 && player instanceof class_3222 p) {
            PeonState.Mine m = PeonState.get(p.field_13995).of(p.method_5667());
            double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl, m.elevatorLvl, m.warehouseLvl, m.prestige);
            if (cps <= 0) {
                // Sans production, rien à rendre : refus, et l'objet reste en main.
                p.method_7353(class_2561.method_43470("✖ ").method_10852(class_2561.method_43471("peon.refus.sablier"))
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xE4243E))), true);
                // Nothing has been credited or consumed at this point, so the refusal changes no
                // state.
                return class_1271.method_22431(stack);
            }
            // Example: at 3 cash per second, 3 × 7200 gives 21600 added to both totals.
            double gain = cps * AVANCE_S;
            m.cash += gain;
            m.totalEarned += gain;
            p.method_7353(class_2561.method_43469("peon.msg.sablier", new Object[]{PeonEconomy.fmt(gain)})
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFEA62C)).method_10982(true)), false);
            p.method_17356(class_3417.field_26980, class_3419.field_15248, 1.0f, 0.8f);
            p.method_17356(class_3417.field_14709, class_3419.field_15248, 0.5f, 2.0f);
            p.method_51469().method_14199(class_2398.field_11207, p.method_23317(), p.method_23318() + 1.1, p.method_23321(), 60, 0.5, 0.9, 0.5, 0.1);
            p.method_51469().method_14199(class_2398.field_20535, p.method_23317(), p.method_23318() + 2.0, p.method_23321(), 40, 0.6, 0.3, 0.6, 0.01);
            // The item is removed only after the gain is credited, and creative players keep it.
            if (!p.method_7337()) stack.method_7934(1);
            return class_1271.method_22427(stack);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return true;
    }
}
