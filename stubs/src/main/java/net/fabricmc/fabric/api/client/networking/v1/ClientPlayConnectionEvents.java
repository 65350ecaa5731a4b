// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}

    public static final Event<Disconnect> DISCONNECT = Event.create(Disconnect.class, l -> (h, c) -> { for (Disconnect d : l) d.onPlayDisconnect(h, c); });

    @FunctionalInterface public interface Disconnect { void onPlayDisconnect(class_634 handler, class_310 client); }
}
