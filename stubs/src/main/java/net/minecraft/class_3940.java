// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BillboardParticle: a particle drawn as a square facing the camera, of a size. */
public abstract class class_3940 extends class_703 {
    /** scale */
    protected float field_17867 = 0.1f;

    protected class_3940(class_638 world, double x, double y, double z) { super(world, x, y, z); }

    protected class_3940(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }
}
