// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BackgroundRenderer: the fog. No fog is drawn here, so there is none to clear. */
public final class class_758 {
    private class_758() {}

    /** clearFog */
    public static void method_23792() { }
}
