// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SoundCategory: the categories the project plays its sounds in. */
public enum class_3419 {
    field_15250, // master
    field_15256, // ambient
    field_15245, // blocks
    field_15248  // players
}
