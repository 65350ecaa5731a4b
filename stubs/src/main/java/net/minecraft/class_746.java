// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** ClientPlayerEntity: the local player, on the client. */
public class class_746 extends class_742 {
    public class_746(class_638 world, GameProfile profile) { super(world, profile); }
}
