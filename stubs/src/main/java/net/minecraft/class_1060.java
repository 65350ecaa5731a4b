// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** TextureManager: no texture is ever loaded here (missing art is not drawn), so there is nothing to free. */
public class class_1060 {
    /** destroyTexture */
    public void method_4615(class_2960 id) { }
}
