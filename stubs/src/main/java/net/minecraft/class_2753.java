// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** DirectionProperty */
public final class class_2753 extends class_2754<class_2350> {
    public class_2753(String nom, List<class_2350> valeurs) { super(nom, class_2350.class, valeurs); }

    /** The four horizontal directions. */
    public static class_2753 horizontale(String nom) {
        return new class_2753(nom, List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034));
    }
}
