// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ChatVisibility: what the chat shows. */
public enum class_1659 {
    /** FULL */
    field_7538,
    /** HIDDEN */
    field_7536
}
