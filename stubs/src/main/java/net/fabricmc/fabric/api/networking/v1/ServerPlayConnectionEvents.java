// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {}

    public static final Event<Join> JOIN = Event.create(Join.class, l -> (h, s, m) -> { for (Join j : l) j.onPlayReady(h, s, m); });
    public static final Event<Disconnect> DISCONNECT = Event.create(Disconnect.class, l -> (h, m) -> { for (Disconnect d : l) d.onPlayDisconnect(h, m); });

    @FunctionalInterface public interface Join { void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server); }
    @FunctionalInterface public interface Disconnect { void onPlayDisconnect(class_3244 handler, MinecraftServer server); }
}
