// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** UpdateSelectedSlotC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2868 implements class_2596<class_3244> {
    private final int method_12442;

    public class_2868(int method_12442) {
        this.method_12442 = method_12442;
    }

    public int method_12442() { return method_12442; }
    static final class_9145<class_2868> TYPE = class_9145.serveur("set_carried_item");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2868> method_55846() { return TYPE; }
}
