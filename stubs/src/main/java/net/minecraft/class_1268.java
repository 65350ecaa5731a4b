// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Hand */
public enum class_1268 {
    field_5808, // main hand
    SECONDE
}
