// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PositionFlag: the parts of a teleport taken as relative to where the entity is. */
public enum class_2709 {
    field_12400, // x
    field_12403, // z
    field_12397, // y rotation (yaw)
    field_12401  // x rotation (pitch)
}
