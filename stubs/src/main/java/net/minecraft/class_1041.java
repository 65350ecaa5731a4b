// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Window: the game's window, here only its scaled size, which is fixed. */
public final class class_1041 {
    private final int largeur;
    private final int hauteur;

    public class_1041(int largeur, int hauteur) {
        this.largeur = largeur;
        this.hauteur = hauteur;
    }

    /** getScaledWidth */
    public int method_4486() { return largeur; }

    /** getScaledHeight */
    public int method_4502() { return hauteur; }
}
