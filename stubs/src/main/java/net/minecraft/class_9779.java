// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** RenderTickCounter: how far the frame is between two ticks. */
public interface class_9779 {
    /** getTickDelta */
    float method_60637(boolean ignoreFreeze);
}
