// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerInputC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2851 implements class_2596<class_3244> {
    private final float method_12372;
    private final float method_12373;

    public class_2851(float method_12372, float method_12373) {
        this.method_12372 = method_12372;
        this.method_12373 = method_12373;
    }

    public float method_12372() { return method_12372; }
    public float method_12373() { return method_12373; }
    static final class_9145<class_2851> TYPE = class_9145.serveur("player_input");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2851> method_55846() { return TYPE; }
}
