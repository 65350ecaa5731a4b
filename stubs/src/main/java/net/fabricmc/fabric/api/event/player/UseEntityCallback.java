// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3966;

/** A player uses (right-clicks) an entity: the first listener that does not pass decides. */
@FunctionalInterface
public interface UseEntityCallback {
    Event<UseEntityCallback> EVENT = Event.create(UseEntityCallback.class, l -> (p, w, h, e, hit) -> {
        for (UseEntityCallback c : l) {
            class_1269 r = c.interact(p, w, h, e, hit);
            if (r != class_1269.field_5811) return r;
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult);
}
