// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Sprite: a region of a texture atlas, named by its texture. No pixels are kept. */
public class class_1058 {
    private final class_2960 texture;

    class_1058(class_2960 texture) { this.texture = texture; }

    @Override public String toString() { return "sprite " + texture; }
}
