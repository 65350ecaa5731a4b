// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** IntProperty: the integers from min to max. */
public final class class_2758 extends class_2769<Integer> {
    private final List<Integer> valeurs = new ArrayList<>();

    private class_2758(String nom, int min, int max) {
        super(nom, Integer.class);
        if (min < 0 || max <= min) throw new IllegalArgumentException("Invalid range for " + nom + ": " + min + ".." + max);
        for (int i = min; i <= max; i++) valeurs.add(i);
    }

    /** of */
    public static class_2758 method_11867(String nom, int min, int max) { return new class_2758(nom, min, max); }

    @Override public List<Integer> valeurs() { return valeurs; }
}
