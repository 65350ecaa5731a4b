// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SlotChangedStateC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public record class_8875(int comp_1998, int comp_1999, boolean comp_2000) implements class_2596<class_3244> {
    static final class_9145<class_8875> TYPE = class_9145.serveur("container_slot_state_changed");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_8875> method_55846() { return TYPE; }
}
