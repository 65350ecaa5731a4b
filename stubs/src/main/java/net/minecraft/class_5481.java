// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** OrderedText: text laid out in display order, read through a character visitor. */
@FunctionalInterface
public interface class_5481 {
    boolean accept(class_5224 visitor);

    /** The text of a string, every character in one style. */
    static class_5481 de(String s, class_2583 style) {
        return visiteur -> {
            for (int i = 0, k = 0; i < s.length(); k++) {
                int cp = s.codePointAt(i);
                if (!visiteur.accept(k, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    /** The characters of an ordered text, as a string. */
    static String texte(class_5481 t) {
        StringBuilder sb = new StringBuilder();
        t.accept((i, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return sb.toString();
    }
}
