// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ComponentType */
public final class class_9331<T> {
    private final String nom;
    public class_9331(String nom) { this.nom = nom; }
    @Override public String toString() { return "minecraft:" + nom; }
}
