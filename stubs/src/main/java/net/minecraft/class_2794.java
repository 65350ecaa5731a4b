// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ChunkGenerator: what a world holds where nothing was set. */
public abstract class class_2794 {
    /** The block at that height, counted from the bottom of the world. */
    public abstract class_2680 bloc(int hauteur);
}
