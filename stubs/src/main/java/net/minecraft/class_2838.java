// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PickFromInventoryC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2838 implements class_2596<class_3244> {
    private final int method_12293;

    public class_2838(int method_12293) {
        this.method_12293 = method_12293;
    }

    public int method_12293() { return method_12293; }
    static final class_9145<class_2838> TYPE = class_9145.serveur("pick_item");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2838> method_55846() { return TYPE; }
}
