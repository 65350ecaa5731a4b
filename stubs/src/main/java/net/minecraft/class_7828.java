// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerRemoveS2CPacket */
public record class_7828(java.util.List<java.util.UUID> joueurs) implements class_2596<class_2602> {
    static final class_9145<class_7828> TYPE = class_9145.client("player_info_remove");
    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_7828> method_55846() { return TYPE; }
}
