// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

/** TextRenderer: the font. The plain width rule: every character is 6 pixels wide (5 of glyph, 1 of spacing). */
public class class_327 {
    private static final int LARGEUR = 6;

    /** getWidth */
    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * LARGEUR;
    }

    /** getWidth */
    public int method_27525(class_5348 text) { return method_1727(text.getString()); }

    /** getWidth */
    public int method_30880(class_5481 text) { return method_1727(class_5481.texte(text)); }

    /** trimToWidth: the longest start of the text that fits in the width. */
    public String method_27523(String text, int width) {
        int n = Math.max(0, width) / LARGEUR;
        return text.codePointCount(0, text.length()) <= n ? text : text.substring(0, text.offsetByCodePoints(0, n));
    }

    /** trimToWidth */
    public class_5348 method_1714(class_5348 text, int width) {
        String s = method_27523(text.getString(), width);
        return () -> s;
    }

    /** wrapLines: the text cut into lines that fit in the width, between words where it can. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        class_2583 style = text instanceof class_2561 t ? t.method_10866() : class_2583.field_24360;
        List<class_5481> lignes = new ArrayList<>();
        for (String paragraphe : text.getString().split("\n", -1)) {
            String reste = paragraphe;
            while (method_1727(reste) > width) {
                String debut = method_27523(reste, width);
                int espace = debut.lastIndexOf(' ');
                if (espace > 0) debut = debut.substring(0, espace);
                else if (debut.isEmpty()) debut = reste.substring(0, reste.offsetByCodePoints(0, 1));
                lignes.add(class_5481.de(debut, style));
                reste = reste.substring(debut.length()).stripLeading();
            }
            lignes.add(class_5481.de(reste, style));
        }
        return lignes;
    }

    /** draw: text in the world (a label), which leaves no trace; returns where it ends. */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
                            class_6415 layerType, int backgroundColor, int light) {
        return (int) x + method_27525(text) + (shadow ? 1 : 0);
    }

    /** TextLayerType */
    public enum class_6415 {
        /** NORMAL */
        field_33993,
        /** SEE_THROUGH */
        field_33994
    }
}
