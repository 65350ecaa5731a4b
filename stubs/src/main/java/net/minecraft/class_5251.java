// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** TextColor: a colour as RGB. */
public record class_5251(int rgb) {
    /** fromRgb */
    public static class_5251 method_27717(int rgb) { return new class_5251(rgb & 0xFFFFFF); }

    @Override public String toString() { return String.format("#%06X", rgb); }
}
