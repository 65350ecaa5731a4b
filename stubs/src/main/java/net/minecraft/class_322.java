// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockColorProvider: the tint of a block's state at a place. */
@FunctionalInterface
public interface class_322 {
    /** getColor */
    int method_1697(class_2680 state, class_1920 world, class_2338 pos, int tintIndex);
}
