// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BuiltBuffer: the vertices of one draw, ready to be drawn. */
public class class_9801 {
    final class_293.class_5596 mode;
    final class_293 format;
    final int sommets;

    class_9801(class_293.class_5596 mode, class_293 format, int sommets) {
        this.mode = mode;
        this.format = format;
        this.sommets = sommets;
    }
}
