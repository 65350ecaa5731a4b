// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** PlayerListEntry: a player of the tab list, with the default skin. */
public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile, boolean secureChatEnforced) { this.profile = profile; }

    /** getProfile */
    public GameProfile method_2966() { return profile; }

    /** getSkinTextures */
    public class_8685 method_52810() { return class_8685.DEFAUT; }
}
