// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.IllegalFormatException;

/** I18n: the client's translations, from the language in use. */
public final class class_1074 {
    private class_1074() {}

    /** translate: the text of the key with its arguments put in. */
    public static String method_4662(String key, Object... args) {
        String modele = class_2477.method_10517().method_48307(key);
        try {
            return String.format(modele, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + modele;
        }
    }
}
