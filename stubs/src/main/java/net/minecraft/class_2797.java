// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ChatMessageC2SPacket */
public record class_2797(String comp_945) implements class_2596<class_3244> {
    static final class_9145<class_2797> TYPE = class_9145.serveur("chat");
    @Override public void method_11054(class_3244 listener) { listener.method_12048(this); }
    @Override public class_9145<class_2797> method_55846() { return TYPE; }
}
