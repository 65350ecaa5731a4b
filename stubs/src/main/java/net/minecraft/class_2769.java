// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** Property: a named state property and the values it takes, in order. */
public abstract class class_2769<T extends Comparable<T>> {
    private final String nom;
    private final Class<T> type;

    protected class_2769(String nom, Class<T> type) {
        this.nom = nom;
        this.type = type;
    }

    public String nom() { return nom; }
    public Class<T> type() { return type; }

    /** The values, the first one being the default. */
    public abstract List<T> valeurs();

    /** The value as it is written in a saved state ("north", "true", "3"). */
    public String ecrit(T valeur) { return valeur.toString().toLowerCase(java.util.Locale.ROOT); }

    /** The value written so, or null. */
    public T lit(String s) {
        for (T v : valeurs()) if (ecrit(v).equals(s)) return v;
        return null;
    }

    @Override public String toString() { return nom; }
}
