// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerListHeaderS2CPacket */
public record class_2772(class_2561 entete, class_2561 pied) implements class_2596<class_2602> {
    static final class_9145<class_2772> TYPE = class_9145.client("playerlist_header");
    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_2772> method_55846() { return TYPE; }
}
