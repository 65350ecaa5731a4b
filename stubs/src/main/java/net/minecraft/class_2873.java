// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** CreativeInventoryActionC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public record class_2873(short comp_2609, class_1799 comp_2610) implements class_2596<class_3244> {
    static final class_9145<class_2873> TYPE = class_9145.serveur("set_creative_mode_slot");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2873> method_55846() { return TYPE; }
}
