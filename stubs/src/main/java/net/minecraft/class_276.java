// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Framebuffer: what a frame is drawn into; here only its size, since no pixel is drawn. */
public class class_276 {
    final int largeur, hauteur;

    class_276(int largeur, int hauteur) {
        this.largeur = largeur;
        this.hauteur = hauteur;
    }
}
