// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockRenderView: the world as the block renderer reads it. */
public interface class_1920 extends class_1922 {
}
