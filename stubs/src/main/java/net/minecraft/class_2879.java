// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** HandSwingC2SPacket: the player swings an arm, a proof of play. */
public record class_2879() implements class_2596<class_3244> {
    static final class_9145<class_2879> TYPE = class_9145.serveur("swing");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2879> method_55846() { return TYPE; }
}
