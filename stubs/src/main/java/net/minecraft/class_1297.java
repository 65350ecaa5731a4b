// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Entity: a type, a world, a position, rotation and velocity, a UUID and a network id, command tags. */
public abstract class class_1297 {
    private static final java.util.concurrent.atomic.AtomicInteger COMPTEUR = new java.util.concurrent.atomic.AtomicInteger();
    private final int id = COMPTEUR.incrementAndGet();
    protected double vx, vy, vz;
    protected boolean auSol, sansGravite, invulnerable, accroupi;
    protected int feu;
    private class_4050 pose = class_4050.field_18076;
    /** prevYaw, prevPitch, fallDistance */
    public float field_5982, field_6004, field_6017;
    /** prevX, prevY, prevZ */
    public double field_6014, field_6036, field_5969;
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
    /** getEyeY */
    public double method_23320() { return y + method_5751(); }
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

    /** getId: the entity's number on the network. */
    public int method_5628() { return id; }
    /** getBlockPos */
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    /** setYaw */
    public void method_36456(float f) { yaw = f; }
    /** setPitch */
    public void method_36457(float f) { pitch = f; }
    /** setBodyYaw: only living entities have a body that turns. */
    public void method_5636(float f) { }
    /** setHeadYaw: only living entities have a head that turns. */
    public void method_5847(float f) { }
    /** setVelocity */
    public void method_18800(double x, double y, double z) { vx = x; vy = y; vz = z; }
    /** isOnGround */
    public boolean method_24828() { return auSol; }
    /** setNoGravity */
    public void method_5875(boolean b) { sansGravite = b; }
    /** getHeight */
    public float method_17682() { class_238 b = method_5829(); return (float) (b.field_1325 - b.field_1322); }
    /** getPose */
    public class_4050 method_18376() { return pose; }
    /** setPose */
    public void method_18380(class_4050 p) { pose = p; }
    /** setInvulnerable */
    public void method_5684(boolean b) { invulnerable = b; }
    /** isOnFire */
    public boolean method_5809() { return feu > 0; }
    /** extinguish */
    public void method_5646() { feu = 0; }
    /** isSneaking */
    public boolean method_5715() { return accroupi; }
    /** getRandom */
    public class_5819 method_59922() { return monde != null ? monde.method_8409() : class_5819.de(new java.util.Random()); }
    /** playSound: heard by those near, none of whom has a client here. */
    public void method_5783(class_3414 son, float volume, float hauteur) { }

    /** getName */
    public class_2561 method_5477() {
        class_2960 t = class_7923.field_41177.method_10221(type);
        return class_2561.method_43471("entity." + (t == null ? "unknown" : t.method_12836() + "." + t.method_12832()));
    }
    /** hasCustomName */
    public boolean method_16914() { return false; }

    /** getHorizontalFacing */
    public class_2350 method_5735() { return class_2350.deLacet(yaw); }

    /** getRotationVec: where the entity looks. */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(pitch), l = Math.toRadians(-yaw);
        double c = Math.cos(p);
        return new class_243(Math.sin(l) * c, -Math.sin(p), Math.cos(l) * c);
    }

    /** raycast: the first block whose outline the look meets within the distance, else a miss. */
    public class_239 method_5745(double distance, float tickDelta, boolean fluides) {
        class_243 oeil = method_33571(), dir = method_5828(tickDelta);
        for (double d = 0; d <= distance; d += 0.05) {
            class_243 q = oeil.method_1031(dir.field_1352 * d, dir.field_1351 * d, dir.field_1350 * d);
            class_2338 b = class_2338.method_49637(q.field_1352, q.field_1351, q.field_1350);
            class_238 point = new class_238(q.field_1352, q.field_1351, q.field_1350, q.field_1352 + 1e-3, q.field_1351 + 1e-3, q.field_1350 + 1e-3);
            if (monde.method_8320(b).method_26172(monde, b, class_3726.method_16195(this)).touche(b, point)) return new class_3965(q, b);
        }
        return new class_3965.Rate(oeil.method_1031(dir.field_1352 * distance, dir.field_1351 * distance, dir.field_1350 * distance));
    }

    /** teleport: to a world, the flagged parts of the position taken as offsets. */
    public boolean method_48105(class_3218 vers, double x, double y, double z, java.util.Set<class_2709> flags, float yaw, float pitch) {
        double nx = flags.contains(class_2709.field_12400) ? this.x + x : x;
        double nz = flags.contains(class_2709.field_12403) ? this.z + z : z;
        float nl = flags.contains(class_2709.field_12397) ? this.yaw + yaw : yaw;
        float np = flags.contains(class_2709.field_12401) ? this.pitch + pitch : pitch;
        changerDeMonde(vers);
        method_5808(nx, y, nz, nl, np);
        return true;
    }

    /** Leaves its world for another. */
    protected void changerDeMonde(class_1937 vers) {
        if (vers == monde) return;
        if (monde != null) monde.retirer(this);
        monde = vers;
        if (vers != null) vers.ajouter(this);
    }

    /** writeNbt: the entity's saved data (the stand-in keeps its UUID, tags and what its kind adds). */
    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_25927("UUID", uuid);
        class_2487 tags = new class_2487();
        for (String t : etiquettes) tags.method_10556(t, true);
        nbt.method_10566("Tags", tags);
        ecrireDonnees(nbt);
        return nbt;
    }

    /** readNbt */
    public void method_5651(class_2487 nbt) {
        if (nbt.method_10545("UUID")) uuid = nbt.method_25926("UUID");
        if (nbt.method_10545("Tags")) {
            etiquettes.clear();
            etiquettes.addAll(nbt.method_10562("Tags").method_10541());
        }
        lireDonnees(nbt);
    }

    /** What the entity's kind adds to its saved data. */
    protected void ecrireDonnees(class_2487 nbt) { }
    protected void lireDonnees(class_2487 nbt) { }

    /** One tick of the entity, called by its world. */
    public void method_5773() {
        field_6012++;
        if (feu > 0) feu--;
    }

    /** One step of a falling, moving entity: gravity, drag, and the ground stops it. */
    protected void bouger(double gravite) {
        if (!sansGravite) vy -= gravite;
        double ny = y + vy;
        class_2338 sous = class_2338.method_49637(x + vx, ny, z + vz);
        if (vy < 0 && !monde.method_8320(sous).method_26220(monde, sous).method_1110() && ny < sous.method_10264() + 1) {
            ny = sous.method_10264() + 1;
            vy = 0;
            auSol = true;
        } else {
            auSol = false;
        }
        method_5808(x + vx, ny, z + vz, yaw, pitch);
        vx *= 0.98; vy *= 0.98; vz *= 0.98;
    }
}
