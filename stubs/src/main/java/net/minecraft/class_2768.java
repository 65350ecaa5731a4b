// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** RailShape: the straight shapes of a rail. */
public enum class_2768 {
    NORD_SUD,
    field_12674; // east_west

    @Override public String toString() { return this == NORD_SUD ? "north_south" : "east_west"; }
}
