// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ParticleType */
public abstract class class_2396<T extends class_2394> {
    private final boolean toujours;

    protected class_2396(boolean toujours) { this.toujours = toujours; }
}
