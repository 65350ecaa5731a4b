// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** VehicleMoveC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2833 implements class_2596<class_3244> {
    private final double method_12279;
    private final double method_12280;
    private final double method_12276;
    private final float method_12281;
    private final float method_12277;

    public class_2833(double method_12279, double method_12280, double method_12276, float method_12281, float method_12277) {
        this.method_12279 = method_12279;
        this.method_12280 = method_12280;
        this.method_12276 = method_12276;
        this.method_12281 = method_12281;
        this.method_12277 = method_12277;
    }

    public double method_12279() { return method_12279; }
    public double method_12280() { return method_12280; }
    public double method_12276() { return method_12276; }
    public float method_12281() { return method_12281; }
    public float method_12277() { return method_12277; }
    static final class_9145<class_2833> TYPE = class_9145.serveur("move_vehicle");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2833> method_55846() { return TYPE; }
}
