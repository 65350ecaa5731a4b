// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SpriteProvider: the sprites of a particle type. */
public interface class_4002 {
    /** The sprite for a particle of that age out of its max age. */
    class_1058 image(int age, int maxAge);
}
