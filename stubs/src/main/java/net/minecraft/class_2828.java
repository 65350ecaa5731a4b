// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerMoveC2SPacket: a position and a look, either of which may be left out (the fallback is then returned). */
public class class_2828 implements class_2596<class_3244> {
    static final class_9145<class_2828> TYPE = class_9145.serveur("move_player_pos_rot");
    private final double x, y, z;
    private final float yaw, pitch;
    private final boolean position, regard;

    public class_2828(double x, double y, double z, float yaw, float pitch, boolean position, boolean regard) {
        this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch; this.position = position; this.regard = regard;
    }

    public double method_12269(double d) { return position ? x : d; }
    public double method_12268(double d) { return position ? y : d; }
    public double method_12274(double d) { return position ? z : d; }
    public float method_12271(float d) { return regard ? yaw : d; }
    public float method_12270(float d) { return regard ? pitch : d; }

    @Override public void method_11054(class_3244 listener) { listener.method_12063(this); }
    @Override public class_9145<class_2828> method_55846() { return TYPE; }
}
