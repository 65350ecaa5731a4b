// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** UpdateJigsawC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_3753 implements class_2596<class_3244> {
    private final class_2338 method_16396;
    private final String method_16393;

    public class_3753(class_2338 method_16396, String method_16393) {
        this.method_16396 = method_16396;
        this.method_16393 = method_16393;
    }

    public class_2338 method_16396() { return method_16396; }
    public String method_16393() { return method_16393; }
    static final class_9145<class_3753> TYPE = class_9145.serveur("set_jigsaw_block");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_3753> method_55846() { return TYPE; }
}
