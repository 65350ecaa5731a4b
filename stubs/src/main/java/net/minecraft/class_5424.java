// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** The world view that tells the sun's place in the sky. */
public interface class_5424 {
    /** getSkyAngle: 0 at noon, 0.5 at midnight. */
    float method_30274(float tickDelta);
}
