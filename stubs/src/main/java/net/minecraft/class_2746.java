// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** BooleanProperty */
public final class class_2746 extends class_2769<Boolean> {
    public class_2746(String nom) { super(nom, Boolean.class); }

    @Override public List<Boolean> valeurs() { return List.of(true, false); }
}
