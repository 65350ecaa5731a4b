// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SystemToast: a toast of the game's own, of a type, with a title and a description. */
public class class_370 implements class_368 {
    private final class_9037 type;
    private final class_2561 titre;
    private final class_2561 description;

    public class_370(class_9037 type, class_2561 title, class_2561 description) {
        this.type = type;
        this.titre = title;
        this.description = description;
    }

    /** getType */
    public class_9037 method_1989() { return type; }

    /** Type */
    public static class class_9037 {
        /** UNSECURE_SERVER_WARNING */
        public static final class_9037 field_47589 = new class_9037();
    }
}
