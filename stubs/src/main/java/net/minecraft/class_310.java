// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** MinecraftClient: the local player's client, with its window, its font, its open screen and its play connection. */
public class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private final class_1041 fenetre;
    private class_634 reseau;

    public class_310(class_1041 fenetre) {
        this.fenetre = fenetre;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    /** getWindow */
    public class_1041 method_22683() { return fenetre; }

    /** getNetworkHandler: null while not in game. */
    public class_634 method_1562() { return reseau; }

    /** The client enters the play phase with this handler, or leaves it (null). */
    public void reseau(class_634 handler) { this.reseau = handler; }

    /** setScreen: the screen (or none) is opened, given the client and the window's scaled size, and laid out. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen == null) return;
        screen.field_22787 = this;
        screen.field_22789 = fenetre.method_4486();
        screen.field_22790 = fenetre.method_4502();
        screen.method_25426();
    }
}
