// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

public final class ServerPlayerEvents {
    private ServerPlayerEvents() {}

    /** After a player respawned: the old and new player entities, and whether it was alive (end exit). */
    public static final Event<AfterRespawn> AFTER_RESPAWN = Event.create(AfterRespawn.class, l -> (o, n, a) -> { for (AfterRespawn r : l) r.afterRespawn(o, n, a); });

    @FunctionalInterface public interface AfterRespawn { void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive); }
}
