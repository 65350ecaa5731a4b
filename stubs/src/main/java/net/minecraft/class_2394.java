// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ParticleEffect */
public interface class_2394 {
    /** getType */
    class_2396<?> method_10295();
}
