// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** LanguageManager: the client's language; only en_us (the game's fallback language) is known here. */
public class class_1076 {
    private static final class_1077 EN_US = new class_1077("US", "English");

    /** getLanguage: the code of the language in use. */
    public String method_4669() { return "en_us"; }

    /** getLanguage: the definition of a known language, null for another code. */
    public class_1077 method_4668(String code) { return "en_us".equals(code) ? EN_US : null; }
}
