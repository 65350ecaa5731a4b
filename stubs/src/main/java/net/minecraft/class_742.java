// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** AbstractClientPlayerEntity: a player as the client sees it, with the default skin. */
public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, GameProfile profile) { super(world, profile); }

    /** getSkinTextures */
    public class_8685 method_52814() { return class_8685.DEFAUT; }
}
