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
    static class_5250 method_43471(String key) { return new class_5250(new class_2588(key, new Object[0])); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(new class_2588(key, args)); }
    static class_5250 method_43473() { return method_43470(""); }

    /** Text.Serialization */
    final class class_2562 {
        private class_2562() {}

        /** toJsonString: the text as the game writes it in JSON. */
        public static String method_10867(class_2561 t, class_7225.class_7874 registres) { return json(t).toString(); }

        private static com.google.gson.JsonObject json(class_2561 t) {
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            if (t.method_10851() instanceof class_2588 tr) {
                o.addProperty("translate", tr.method_11022());
                if (tr.method_11023().length > 0) {
                    com.google.gson.JsonArray a = new com.google.gson.JsonArray();
                    for (Object x : tr.method_11023()) {
                        if (x instanceof class_2561 u) a.add(json(u));
                        else a.add(String.valueOf(x));
                    }
                    o.add("with", a);
                }
            } else {
                o.addProperty("text", t.method_10851().texte());
            }
            class_2583 s = t.method_10866();
            if (s.teinte() != null) o.addProperty("color", s.teinte().toString());
            else if (s.couleur() != null) o.addProperty("color", String.format("#%06X", s.couleur().method_532()));
            if (s.gras()) o.addProperty("bold", true);
            if (s.italique()) o.addProperty("italic", true);
            if (!t.method_10855().isEmpty()) {
                com.google.gson.JsonArray a = new com.google.gson.JsonArray();
                for (class_2561 u : t.method_10855()) a.add(json(u));
                o.add("extra", a);
            }
            return o;
        }
    }
}
