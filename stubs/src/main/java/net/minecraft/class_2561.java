// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** Text: a literal or a translation key with its arguments, and the siblings appended to it. */
public interface class_2561 extends class_5348 {
    class_7417 method_10851();
    List<class_2561> method_10855();
    class_2583 method_10866();

    /** getString: the text as a reader sees it, translation keys resolved from the lang files. */
    default String getString() {
        StringBuilder sb = new StringBuilder(method_10851().texte());
        for (class_2561 s : method_10855()) sb.append(s.getString());
        return sb.toString();
    }

    default class_5250 method_27661() { return class_5250.copie(this); }

    static class_5250 method_43470(String s) { return new class_5250(new class_7417.Litteral(s == null ? "" : s)); }
    static class_5250 method_43471(String key) { return new class_5250(new class_7417.Traduction(key, new Object[0])); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(new class_7417.Traduction(key, args)); }
    static class_5250 method_43473() { return method_43470(""); }
}
