// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DimensionType: the stand-in's worlds all have the overworld's heights. */
public final class class_2874 {
    private class_2874() {}
}
