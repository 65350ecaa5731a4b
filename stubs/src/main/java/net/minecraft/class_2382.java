// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Vec3i */
public class class_2382 implements Comparable<class_2382> {
    private int x, y, z;

    public class_2382(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    /** For BlockPos.Mutable only. */
    void poser(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** getSquaredDistance */
    public double method_10262(class_2382 v) {
        double dx = x - v.x, dy = y - v.y, dz = z - v.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getSquaredDistance(Position), from the centre of the block */
    public double method_19770(class_2374 p) {
        double dx = x + 0.5 - p.method_10216(), dy = y + 0.5 - p.method_10214(), dz = z + 0.5 - p.method_10215();
        return dx * dx + dy * dy + dz * dz;
    }

    /** toShortString */
    public String method_23854() { return x + ", " + y + ", " + z; }

    @Override public boolean equals(Object o) { return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(class_2382 o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
