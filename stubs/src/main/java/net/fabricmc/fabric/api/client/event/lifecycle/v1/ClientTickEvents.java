// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    private ClientTickEvents() {}

    public static final Event<EndTick> END_CLIENT_TICK = Event.create(EndTick.class, l -> c -> { for (EndTick t : l) t.onEndTick(c); });

    @FunctionalInterface public interface EndTick { void onEndTick(class_310 client); }
}
