// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** EntityPose */
public enum class_4050 {
    field_18076, // standing
    ACCROUPI
}
