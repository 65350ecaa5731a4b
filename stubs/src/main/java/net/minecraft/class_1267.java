// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Difficulty */
public enum class_1267 {
    field_5801, // peaceful
    NORMALE
}
