// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BakedModel: a block or item model, baked. Nothing is drawn here, so it carries no quads. */
public interface class_1087 {
}
