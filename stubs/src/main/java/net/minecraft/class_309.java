// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/**
 * Keyboard: a key goes to the open screen; with none, Escape opens the pause menu and the key bindings on that key
 * count the press. It also holds the clipboard.
 */
public class class_309 {
    private final class_310 client;
    private String pressePapiers = "";
    private final java.util.Set<Integer> enfoncees = new java.util.HashSet<>();

    class_309(class_310 client) { this.client = client; }

    /** The key of that GLFW code goes down (true) or up. */
    public void touche(int code, boolean bas) {
        if (bas) enfoncees.add(code);
        else enfoncees.remove(code);
        class_437 ecran = client.field_1755;
        if (ecran != null) {
            if (bas) ecran.method_25404(code, 0, 0);
            return;
        }
        if (bas && code == 256) client.method_1507(new class_433(true));
        class_304.appui(code, bas);
    }

    /** Whether the key of that GLFW code is held. */
    public boolean enfoncee(int code) { return enfoncees.contains(code); }

    /** setClipboard */
    public void method_1455(String clipboard) { pressePapiers = clipboard; }

    /** What the clipboard holds. */
    public String pressePapiers() { return pressePapiers; }
}
