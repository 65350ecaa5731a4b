// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Attachment: how a bell hangs. */
public enum class_3867 {
    SOL,
    field_17099, // ceiling
    MUR_SIMPLE,
    MUR_DOUBLE;

    @Override public String toString() { return new String[] {"floor", "ceiling", "single_wall", "double_wall"}[ordinal()]; }
}
