// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.function.Supplier;

/** ItemGroup: a creative tab, its name, icon and entries (filled when the tab is shown). */
public class class_1761 {
    private final class_2561 nom;
    private final Supplier<class_1799> icone;
    private final class_7914 collecteur;

    private class_1761(class_2561 nom, Supplier<class_1799> icone, class_7914 collecteur) {
        this.nom = nom;
        this.icone = icone;
        this.collecteur = collecteur;
    }

    /** ItemGroup.DisplayContext */
    public static final class class_8128 { }

    /** ItemGroup.Entries */
    @FunctionalInterface
    public interface class_7704 {
        /** add */
        void method_45421(class_1935 objet);
    }

    /** ItemGroup.EntryCollector */
    @FunctionalInterface
    public interface class_7914 { void accept(class_8128 contexte, class_7704 entrees); }

    /** ItemGroup.Builder */
    public static class class_7913 {
        private class_2561 nom = class_2561.method_43473();
        private Supplier<class_1799> icone = () -> class_1799.field_8037;
        private class_7914 collecteur = (c, e) -> { };

        public class_7913() { }

        /** displayName */
        public class_7913 method_47321(class_2561 t) { nom = t; return this; }
        /** icon */
        public class_7913 method_47320(Supplier<class_1799> s) { icone = s; return this; }
        /** entries */
        public class_7913 method_47317(class_7914 c) { collecteur = c; return this; }
        /** build */
        public class_1761 method_47324() { return new class_1761(nom, icone, collecteur); }
    }
}
