// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ServerChunkManager: every chunk of the stand-in's worlds counts as loaded. */
public class class_3215 {
    private final class_3218 monde;

    class_3215(class_3218 monde) { this.monde = monde; }

    /** getWorldChunk */
    public class_2818 method_21730(int cx, int cz) { return new class_2818(monde, cx, cz); }
}
