// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** GameMessageS2CPacket: a message from the server for the player's chat, or for the action bar when overlay. */
public record class_7439(class_2561 comp_763, boolean comp_906) implements class_2596<class_2602> {
    static final class_9145<class_7439> TYPE = class_9145.client("system_chat");
    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_7439> method_55846() { return TYPE; }
}
