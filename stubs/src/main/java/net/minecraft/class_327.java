// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** TextRenderer: the font. The plain width rule: every character is 6 pixels wide (5 of glyph, 1 of spacing). */
public class class_327 {
    private static final int LARGEUR = 6;

    /** getWidth */
    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * LARGEUR;
    }

    /** trimToWidth: the longest start of the text that fits in the width. */
    public String method_27523(String text, int width) {
        int n = Math.max(0, width) / LARGEUR;
        return text.codePointCount(0, text.length()) <= n ? text : text.substring(0, text.offsetByCodePoints(0, n));
    }
}
