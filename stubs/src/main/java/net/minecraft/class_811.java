// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ModelTransformationMode: how an item model is placed. */
public enum class_811 {
    /** GROUND */
    field_4319
}
