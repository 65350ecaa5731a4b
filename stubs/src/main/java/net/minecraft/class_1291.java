// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** StatusEffect */
public final class class_1291 {
    private final String nom;

    public class_1291(String nom) { this.nom = nom; }

    @Override public String toString() { return nom; }
}
