// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** MapColor: the colour a block shows on maps. */
public final class class_3620 {
    /** clear (nothing drawn) */
    public static final class_3620 field_16008 = new class_3620(0, 0);

    public final int id, rgb;

    private class_3620(int id, int rgb) { this.id = id; this.rgb = rgb; }
}
