// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Entity: a type, a world, a position and rotation, a UUID. */
public abstract class class_1297 {
    private final class_1299<?> type;
    protected class_1937 monde;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private boolean retire;
    private final Set<String> etiquettes = new HashSet<>();
    public int field_6012;

    protected class_1297(class_1299<?> type, class_1937 monde) {
        this.type = type;
        this.monde = monde;
    }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return monde; }
    public MinecraftServer method_5682() { return monde == null ? null : monde.serveur(); }
    public UUID method_5667() { return uuid; }
    public void method_5826(UUID id) { uuid = id; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public int method_31477() { return (int) Math.floor(x); }
    public int method_31479() { return (int) Math.floor(z); }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public float method_5751() { return 1.62f; }
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }
    public class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double method_5707(class_243 v) { return method_5649(v.field_1352, v.field_1351, v.field_1350); }
    public double method_5858(class_1297 e) { return method_5649(e.x, e.y, e.z); }

    public boolean method_5687(int level) { return false; }
    public boolean method_7325() { return false; }

    public boolean method_31481() { return retire; }
    public void method_31472() {
        retire = true;
        if (monde != null) monde.retirer(this);
    }

    public Set<String> method_5752() { return etiquettes; }
    public boolean method_5780(String tag) { return etiquettes.add(tag); }

    /** One tick of the entity, called by its world. */
    public void method_5773() { field_6012++; }
}
