// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public final class PlayerBlockBreakEvents {
    private PlayerBlockBreakEvents() {}

    /** Before a player breaks a block: any listener returning false cancels the break. */
    public static final Event<Before> BEFORE = Event.create(Before.class, l -> (w, p, pos, s, be) -> {
        for (Before b : l) if (!b.beforeBlockBreak(w, p, pos, s, be)) return false;
        return true;
    });
    /** After a player broke a block. */
    public static final Event<After> AFTER = Event.create(After.class, l -> (w, p, pos, s, be) -> { for (After a : l) a.afterBlockBreak(w, p, pos, s, be); });
    /** A break that BEFORE cancelled. */
    public static final Event<Canceled> CANCELED = Event.create(Canceled.class, l -> (w, p, pos, s, be) -> { for (Canceled c : l) c.onBlockBreakCanceled(w, p, pos, s, be); });

    @FunctionalInterface public interface Before { boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity); }
    @FunctionalInterface public interface After { void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity); }
    @FunctionalInterface public interface Canceled { void onBlockBreakCanceled(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity); }
}
