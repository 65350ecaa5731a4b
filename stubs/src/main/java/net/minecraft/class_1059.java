// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SpriteAtlasTexture: the atlas that block and item sprites are stitched into. */
public class class_1059 {
    /** BLOCK_ATLAS_TEXTURE */
    public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");

    private class_1059() {}
}
