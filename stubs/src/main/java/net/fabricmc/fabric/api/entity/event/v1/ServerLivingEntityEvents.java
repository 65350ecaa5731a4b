// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    private ServerLivingEntityEvents() {}

    /** Before a living entity takes damage: any listener returning false cancels it. */
    public static final Event<AllowDamage> ALLOW_DAMAGE = Event.create(AllowDamage.class, l -> (e, s, a) -> {
        for (AllowDamage d : l) if (!d.allowDamage(e, s, a)) return false;
        return true;
    });

    @FunctionalInterface public interface AllowDamage { boolean allowDamage(class_1309 entity, class_1282 source, float amount); }
}
