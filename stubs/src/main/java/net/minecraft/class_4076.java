// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ChunkSectionPos: a 16-block cube of a chunk. */
public final class class_4076 {
    private final int x, y, z;

    private class_4076(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** The section an entity is in. */
    public static class_4076 de(class_1297 e) {
        class_2338 p = e.method_24515();
        return new class_4076(p.method_10263() >> 4, p.method_10264() >> 4, p.method_10260() >> 4);
    }

    /** toChunkPos */
    public class_1923 method_18692() { return new class_1923(x, z); }

    @Override public boolean equals(Object o) { return o instanceof class_4076 s && s.x == x && s.y == y && s.z == z; }
    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }
}
