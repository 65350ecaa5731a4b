// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

/** The steps of a world frame that mods draw in, in this order: START, AFTER_ENTITIES, BLOCK_OUTLINE, END. */
public final class WorldRenderEvents {
    private WorldRenderEvents() {}

    public static final Event<Start> START = Event.create(Start.class, l -> c -> { for (Start s : l) s.onStart(c); });
    public static final Event<AfterEntities> AFTER_ENTITIES = Event.create(AfterEntities.class, l -> c -> { for (AfterEntities s : l) s.afterEntities(c); });
    /** Each listener may draw the outline; the game's own is drawn only if every one returns true. */
    public static final Event<BlockOutline> BLOCK_OUTLINE = Event.create(BlockOutline.class, l -> (c, o) -> {
        boolean suite = true;
        for (BlockOutline s : l) suite &= s.onBlockOutline(c, o);
        return suite;
    });
    public static final Event<End> END = Event.create(End.class, l -> c -> { for (End s : l) s.onEnd(c); });

    @FunctionalInterface public interface Start { void onStart(WorldRenderContext context); }
    @FunctionalInterface public interface AfterEntities { void afterEntities(WorldRenderContext context); }
    @FunctionalInterface public interface BlockOutline { boolean onBlockOutline(WorldRenderContext worldRenderContext, WorldRenderContext.BlockOutlineContext blockOutlineContext); }
    @FunctionalInterface public interface End { void onEnd(WorldRenderContext context); }
}
