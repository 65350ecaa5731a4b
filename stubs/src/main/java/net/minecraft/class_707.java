// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ParticleFactory: makes the particles of one particle type. */
public interface class_707<T> {
}
