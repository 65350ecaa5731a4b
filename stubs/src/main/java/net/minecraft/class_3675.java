// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** InputUtil: the kinds of keys. */
public final class class_3675 {
    private class_3675() {}

    /** Type */
    public enum class_307 {
        /** KEYSYM: a key by its GLFW key code. */
        field_1668
    }
}
