// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Direction: the six faces, with their offsets. */
public enum class_2350 {
    field_11033(0, -1, 0), // down
    field_11036(0, 1, 0),  // up
    field_11043(0, 0, -1), // north
    field_11035(0, 0, 1),  // south
    field_11039(-1, 0, 0), // west
    field_11034(1, 0, 0);  // east

    private final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    /** getOffsetX */
    public int method_10148() { return dx; }
    public int decalageY() { return dy; }
    /** getOffsetZ */
    public int method_10165() { return dz; }

    /** The horizontal direction a yaw looks to (0 = south, 90 = west). */
    public static class_2350 deLacet(float lacet) {
        int q = Math.floorMod(Math.round(lacet / 90f), 4);
        return new class_2350[] {field_11035, field_11039, field_11043, field_11034}[q];
    }

    @Override public String toString() {
        return new String[] {"down", "up", "north", "south", "west", "east"}[ordinal()];
    }

    /** Direction.Axis */
    public enum class_2351 {
        field_11048, field_11052, field_11051; // x, y, z

        @Override public String toString() { return new String[] {"x", "y", "z"}[ordinal()]; }
    }
}
