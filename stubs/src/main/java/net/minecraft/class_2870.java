// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** UpdateCommandBlockC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2870 implements class_2596<class_3244> {
    private final class_2338 method_12473;
    private final String method_12470;

    public class_2870(class_2338 method_12473, String method_12470) {
        this.method_12473 = method_12473;
        this.method_12470 = method_12470;
    }

    public class_2338 method_12473() { return method_12473; }
    public String method_12470() { return method_12470; }
    static final class_9145<class_2870> TYPE = class_9145.serveur("set_command_block");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2870> method_55846() { return TYPE; }
}
