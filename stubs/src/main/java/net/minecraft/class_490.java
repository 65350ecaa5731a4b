// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** InventoryScreen: here only the drawing of an entity in a box of the screen, which draws nothing. */
public final class class_490 {
    private class_490() {}

    /** drawEntity */
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float f, float mouseX, float mouseY,
                                   class_1309 entity) { }
}
