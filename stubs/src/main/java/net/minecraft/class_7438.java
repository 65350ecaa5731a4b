// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ChatMessageS2CPacket: a player's chat message (unsigned: the stand-in signs nothing), as its chat type decorates it. */
public record class_7438(class_2561 texte) implements class_2596<class_2602> {
    static final class_9145<class_7438> TYPE = class_9145.client("player_chat");
    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_7438> method_55846() { return TYPE; }
}
