// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DoubleBlockHalf */
public enum class_2756 {
    field_12609, // upper
    field_12607; // lower

    @Override public String toString() { return this == field_12609 ? "upper" : "lower"; }
}
