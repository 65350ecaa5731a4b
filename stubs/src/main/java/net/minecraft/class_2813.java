// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ClickSlotC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2813 implements class_2596<class_3244> {
    private final int method_12192;
    private final int method_12193;
    private final class_1799 method_12190;
    private final it.unimi.dsi.fastutil.ints.Int2ObjectMap<class_1799> method_34678;

    public class_2813(int method_12192, int method_12193, class_1799 method_12190, it.unimi.dsi.fastutil.ints.Int2ObjectMap<class_1799> method_34678) {
        this.method_12192 = method_12192;
        this.method_12193 = method_12193;
        this.method_12190 = method_12190;
        this.method_34678 = method_34678;
    }

    public int method_12192() { return method_12192; }
    public int method_12193() { return method_12193; }
    public class_1799 method_12190() { return method_12190; }
    public it.unimi.dsi.fastutil.ints.Int2ObjectMap<class_1799> method_34678() { return method_34678; }
    static final class_9145<class_2813> TYPE = class_9145.serveur("container_click");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2813> method_55846() { return TYPE; }
}
