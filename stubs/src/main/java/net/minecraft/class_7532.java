// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerSkinDrawer: draws a player's face; skins are missing art, nothing is drawn. */
public final class class_7532 {
    private class_7532() {}

    /** draw */
    public static void method_52722(class_332 context, class_8685 textures, int x, int y, int size) { }
}
