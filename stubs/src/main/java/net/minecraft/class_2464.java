// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockRenderType */
public enum class_2464 {
    field_11455, // invisible
    MODELE
}
