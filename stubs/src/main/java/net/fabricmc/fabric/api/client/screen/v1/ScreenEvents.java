// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** Screen events: after a screen's init, and each screen's own removal (its listeners dropped when it inits again). */
public final class ScreenEvents {
    private ScreenEvents() {}

    private static final Map<class_437, Event<Remove>> RETRAITS = new WeakHashMap<>();

    public static final Event<AfterInit> AFTER_INIT = Event.create(AfterInit.class, l -> (c, s, w, h) -> { for (AfterInit a : l) a.afterInit(c, s, w, h); });

    /** The event of that screen's removal. */
    public static synchronized Event<Remove> remove(class_437 screen) {
        return RETRAITS.computeIfAbsent(screen, s -> Event.create(Remove.class, l -> e -> { for (Remove r : l) r.onRemove(e); }));
    }

    /** The screen is about to init: its own listeners are dropped. */
    public static synchronized void avantInit(class_437 screen) { RETRAITS.remove(screen); }

    @FunctionalInterface public interface AfterInit { void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight); }
    @FunctionalInterface public interface Remove { void onRemove(class_437 screen); }
}
