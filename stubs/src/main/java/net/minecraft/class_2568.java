// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** HoverEvent: what shows when the pointer is over the text. */
public final class class_2568 {
    private final class_5247<?> action;
    private final Object contenu;

    public <T> class_2568(class_5247<T> action, T contenu) {
        this.action = action;
        this.contenu = contenu;
    }

    /** HoverEvent.Action */
    public static final class class_5247<T> {
        /** show_text */
        public static final class_5247<class_2561> field_24342 = new class_5247<>("show_text");

        private final String nom;

        private class_5247(String nom) { this.nom = nom; }

        @Override public String toString() { return nom; }
    }
}
