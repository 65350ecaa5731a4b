// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** UpdateSignC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2877 implements class_2596<class_3244> {
    private final class_2338 method_12510;
    private final String[] method_12508;

    public class_2877(class_2338 method_12510, String[] method_12508) {
        this.method_12510 = method_12510;
        this.method_12508 = method_12508;
    }

    public class_2338 method_12510() { return method_12510; }
    public String[] method_12508() { return method_12508; }
    static final class_9145<class_2877> TYPE = class_9145.serveur("sign_update");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2877> method_55846() { return TYPE; }
}
