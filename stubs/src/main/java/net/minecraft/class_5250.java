// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/** MutableText */
public class class_5250 implements class_2561 {
    private final class_7417 contenu;
    private final List<class_2561> suite = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(class_7417 contenu) { this.contenu = contenu; }

    static class_5250 copie(class_2561 t) {
        class_5250 c = new class_5250(t.method_10851());
        c.suite.addAll(t.method_10855());
        c.style = t.method_10866();
        return c;
    }

    @Override public class_7417 method_10851() { return contenu; }
    @Override public List<class_2561> method_10855() { return suite; }
    @Override public class_2583 method_10866() { return style; }

    public class_5250 method_10852(class_2561 t) { suite.add(t); return this; }
    public class_5250 method_27693(String s) { return method_10852(class_2561.method_43470(s)); }
    public class_5250 method_10862(class_2583 s) { style = s; return this; }
    public class_5250 method_27694(UnaryOperator<class_2583> f) { style = f.apply(style); return this; }
    public class_5250 method_27692(class_124 f) { style = style.method_27707(f); return this; }
    public class_5250 method_27695(class_124... fs) { for (class_124 f : fs) method_27692(f); return this; }

    /**
     * Gives the plain string, unlike the game's MutableText, whose toString shows a debug form
     * with the content, siblings and style.
     */
    @Override public String toString() { return getString(); }
}
