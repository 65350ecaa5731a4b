// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ServerPlayerConnection */
public interface class_5629 {
    class_3222 method_32311();
}
