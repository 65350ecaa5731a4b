// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * KeyBinding: an action bound to a key. It is held while its key is down, and counts the presses of its key until they
 * are read one by one.
 */
public class class_304 {
    private static final List<class_304> TOUTES = new CopyOnWriteArrayList<>();

    private final String nom;
    private final class_3675.class_307 type;
    private final int code;
    private final String categorie;
    private boolean tenue;
    private int appuis;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.nom = translationKey;
        this.type = type;
        this.code = code;
        this.categorie = category;
        TOUTES.add(this);
    }

    public class_304(String translationKey, int code, String category) { this(translationKey, class_3675.class_307.field_1668, code, category); }

    /** The bindings made so far. */
    public static List<class_304> toutes() { return List.copyOf(TOUTES); }

    /** The key of that code went down (onKeyPressed and setKeyPressed): each binding on it counts a press and is held. */
    static void appui(int code, boolean bas) {
        for (class_304 b : TOUTES) {
            if (!b.method_1417(code, 0)) continue;
            b.method_23481(bas);
            if (bas) b.appuis++;
        }
    }

    /** The translation key, as the player's options list it. */
    public String nom() { return nom; }

    /** The key code. */
    public int code() { return code; }

    /** matchesKey */
    public boolean method_1417(int keyCode, int scanCode) { return type == class_3675.class_307.field_1668 && keyCode == code; }

    /** isPressed */
    public boolean method_1434() { return tenue; }

    /** setPressed */
    public void method_23481(boolean pressed) { this.tenue = pressed; }

    /** wasPressed: true once for each press not yet read. */
    public boolean method_1436() {
        if (appuis == 0) return false;
        appuis--;
        return true;
    }
}
