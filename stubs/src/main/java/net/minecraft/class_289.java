// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Tessellator: hands out the buffer a draw is built in. */
public class class_289 {
    private static final class_289 INSTANCE = new class_289();

    private class_289() {}

    /** getInstance */
    public static class_289 method_1348() { return INSTANCE; }

    /** begin */
    public class_287 method_60827(class_293.class_5596 drawMode, class_293 format) { return new class_287(drawMode, format); }
}
