// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** NetworkSide */
public enum class_2598 {
    field_11941, // SERVERBOUND
    field_11942  // CLIENTBOUND
}
