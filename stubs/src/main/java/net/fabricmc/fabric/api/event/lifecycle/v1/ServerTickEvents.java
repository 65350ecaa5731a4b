// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    private ServerTickEvents() {}

    public static final Event<StartTick> START_SERVER_TICK = Event.create(StartTick.class, l -> s -> { for (StartTick t : l) t.onStartTick(s); });
    public static final Event<EndTick> END_SERVER_TICK = Event.create(EndTick.class, l -> s -> { for (EndTick t : l) t.onEndTick(s); });

    @FunctionalInterface public interface StartTick { void onStartTick(MinecraftServer server); }
    @FunctionalInterface public interface EndTick { void onEndTick(MinecraftServer server); }
}
