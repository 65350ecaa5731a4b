// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** EnumProperty */
public class class_2754<T extends Enum<T>> extends class_2769<T> {
    private final List<T> valeurs;

    public class_2754(String nom, Class<T> type, List<T> valeurs) {
        super(nom, type);
        this.valeurs = List.copyOf(valeurs);
    }

    public class_2754(String nom, Class<T> type) { this(nom, type, List.of(type.getEnumConstants())); }

    @Override public List<T> valeurs() { return valeurs; }
}
