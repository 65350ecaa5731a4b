// Stand-in for Fantasy (xyz.nucleoid, not served by any registry here), written for this project: only what it calls.
package xyz.nucleoid.fantasy;

import net.minecraft.class_3218;

/** A runtime world, as its handle gives it. */
public final class RuntimeWorldHandle {
    private final class_3218 monde;

    RuntimeWorldHandle(class_3218 monde) { this.monde = monde; }

    public class_3218 asWorld() { return monde; }
}
