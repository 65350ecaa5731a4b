// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ActionResult */
public enum class_1269 {
    field_5812, // success
    field_5811, // pass
    field_5814  // fail
}
