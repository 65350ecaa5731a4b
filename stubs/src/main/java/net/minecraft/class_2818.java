// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Map;

/** WorldChunk: a view of one chunk of a world. */
public class class_2818 {
    private final class_1937 monde;
    private final int cx, cz;

    class_2818(class_1937 monde, int cx, int cz) { this.monde = monde; this.cx = cx; this.cz = cz; }

    public Map<class_2338, class_2586> method_12214() { return monde.blocsEntites(cx, cz); }
}
