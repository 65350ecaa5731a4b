// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** Called at the end of each frame's HUD, over it. */
@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = Event.create(HudRenderCallback.class, l -> (ctx, t) -> { for (HudRenderCallback c : l) c.onHudRender(ctx, t); });

    void onHudRender(class_332 drawContext, class_9779 tickCounter);
}
