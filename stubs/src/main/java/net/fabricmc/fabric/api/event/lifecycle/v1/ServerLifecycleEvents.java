// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Unlike Fabric's ServerLifecycleEvents, this stub has no data-pack reload events
 * (START_DATA_PACK_RELOAD, END_DATA_PACK_RELOAD), only the four start and stop events.
 */
public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {}

    public static final Event<ServerStarting> SERVER_STARTING = Event.create(ServerStarting.class, l -> s -> { for (ServerStarting t : l) t.onServerStarting(s); });
    public static final Event<ServerStarted> SERVER_STARTED = Event.create(ServerStarted.class, l -> s -> { for (ServerStarted t : l) t.onServerStarted(s); });
    public static final Event<ServerStopping> SERVER_STOPPING = Event.create(ServerStopping.class, l -> s -> { for (ServerStopping t : l) t.onServerStopping(s); });
    public static final Event<ServerStopped> SERVER_STOPPED = Event.create(ServerStopped.class, l -> s -> { for (ServerStopped t : l) t.onServerStopped(s); });

    @FunctionalInterface public interface ServerStarting { void onServerStarting(MinecraftServer server); }
    @FunctionalInterface public interface ServerStarted { void onServerStarted(MinecraftServer server); }
    @FunctionalInterface public interface ServerStopping { void onServerStopping(MinecraftServer server); }
    @FunctionalInterface public interface ServerStopped { void onServerStopped(MinecraftServer server); }
}
