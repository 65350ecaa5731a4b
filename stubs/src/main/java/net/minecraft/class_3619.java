// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PistonBehavior */
public enum class_3619 {
    NORMAL,
    field_15971, // destroy
    field_15972  // block
}
