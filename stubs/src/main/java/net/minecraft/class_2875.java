// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** UpdateStructureBlockC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2875 implements class_2596<class_3244> {
    private final class_2338 method_12499;
    private final String method_12502;
    private final String method_12501;
    private final class_2338 method_12496;
    private final class_2382 method_12492;

    public class_2875(class_2338 method_12499, String method_12502, String method_12501, class_2338 method_12496, class_2382 method_12492) {
        this.method_12499 = method_12499;
        this.method_12502 = method_12502;
        this.method_12501 = method_12501;
        this.method_12496 = method_12496;
        this.method_12492 = method_12492;
    }

    public class_2338 method_12499() { return method_12499; }
    public String method_12502() { return method_12502; }
    public String method_12501() { return method_12501; }
    public class_2338 method_12496() { return method_12496; }
    public class_2382 method_12492() { return method_12492; }
    static final class_9145<class_2875> TYPE = class_9145.serveur("set_structure_block");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2875> method_55846() { return TYPE; }
}
