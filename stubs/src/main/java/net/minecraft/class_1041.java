// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/**
 * Window: the game's window, 3 pixels to a scaled unit (the GUI scale in use here), and no native window behind it.
 * Its size changes only when the game sets it.
 */
public final class class_1041 {
    private static final int ECHELLE = 3;
    private int largeur;
    private int hauteur;

    /** A window of that scaled size. */
    public class_1041(int largeur, int hauteur) {
        this.largeur = largeur * ECHELLE;
        this.hauteur = hauteur * ECHELLE;
    }

    /** getScaledWidth */
    public int method_4486() { return (largeur + ECHELLE - 1) / ECHELLE; }

    /** getScaledHeight */
    public int method_4502() { return (hauteur + ECHELLE - 1) / ECHELLE; }

    /** getWidth: in pixels. */
    public int method_4480() { return largeur; }

    /** getHeight: in pixels. */
    public int method_4507() { return hauteur; }

    /** getHandle: no native window (GLFW's null handle). */
    public long method_4490() { return 0L; }

    /** setWindowedSize */
    public void method_36813(int width, int height) {
        this.largeur = width;
        this.hauteur = height;
    }
}
