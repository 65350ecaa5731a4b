// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** CommandExecutionC2SPacket: a command typed by the player, without its slash. */
public record class_7472(String comp_808) implements class_2596<class_3244> {
    static final class_9145<class_7472> TYPE = class_9145.serveur("chat_command");
    @Override public void method_11054(class_3244 listener) { listener.method_44356(this); }
    @Override public class_9145<class_7472> method_55846() { return TYPE; }
}
