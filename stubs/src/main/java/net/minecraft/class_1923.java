// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ChunkPos */
public class class_1923 {
    /** x */
    public final int field_9181;
    /** z */
    public final int field_9180;

    public class_1923(int x, int z) { field_9181 = x; field_9180 = z; }

    /** toLong */
    public long method_8324() { return (long) field_9181 & 0xFFFFFFFFL | ((long) field_9180 & 0xFFFFFFFFL) << 32; }
    /** getStartX */
    public int method_8326() { return field_9181 << 4; }
    /** getEndX */
    public int method_8327() { return (field_9181 << 4) + 15; }
    /** getStartZ */
    public int method_8328() { return field_9180 << 4; }
    /** getEndZ */
    public int method_8329() { return (field_9180 << 4) + 15; }

    @Override public boolean equals(Object o) { return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }
    @Override public int hashCode() { return 31 * field_9181 + field_9180; }
    @Override public String toString() { return "[" + field_9181 + ", " + field_9180 + "]"; }
}
