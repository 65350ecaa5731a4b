// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** ConnectedClientData */
public record class_8792(GameProfile comp_1983, int comp_1984, class_8791 comp_1985, boolean comp_2235) {
    public static class_8792 method_53824(GameProfile profile, boolean transferred) {
        return new class_8792(profile, 0, class_8791.method_53821(), transferred);
    }
}
