// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ParticleS2CPacket: particles to show, count of them spread around a point (none: one, its offset a velocity). */
public record class_2675(class_2394 effet, double x, double y, double z, float dx, float dy, float dz, float vitesse, int nombre)
        implements class_2596<class_2602> {
    static final class_9145<class_2675> TYPE = class_9145.client("level_particles");
    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_2675> method_55846() { return TYPE; }
}
