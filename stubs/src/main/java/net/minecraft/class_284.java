// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** GlUniform: a uniform that a shader program declares, by name. */
public class class_284 extends class_278 {
    private final String nom;

    class_284(String nom) { this.nom = nom; }

    @Override public String toString() { return nom; }
}
