// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** OverlayTexture */
public class class_4608 {
    /** DEFAULT_UV: no hurt tint, no flash (u 0, v 10). */
    public static final int field_21444 = 10 << 16;

    private class_4608() {}
}
