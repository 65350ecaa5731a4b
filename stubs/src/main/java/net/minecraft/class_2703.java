// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/** PlayerListS2CPacket: what changes in the player list, and for whom (their profiles). */
public final class class_2703 implements class_2596<class_2602> {
    static final class_9145<class_2703> TYPE = class_9145.client("player_info_update");
    private final EnumSet<class_5893> actions;
    private final List<com.mojang.authlib.GameProfile> profils = new ArrayList<>();

    public class_2703(EnumSet<class_5893> actions, java.util.Collection<class_3222> joueurs) {
        this.actions = actions;
        for (class_3222 p : joueurs) profils.add(p.method_7334());
    }

    /** The profiles of the players it adds (none unless it adds). */
    public List<com.mojang.authlib.GameProfile> ajoutes() { return actions.contains(class_5893.field_29136) ? profils : List.of(); }

    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_2703> method_55846() { return TYPE; }

    /** PlayerListS2CPacket.Action */
    public enum class_5893 {
        field_29136, // add player
        field_40700, // initialize chat
        field_29137, // update game mode
        field_29138, // update listed
        field_29139  // update latency
    }
}
