// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ValueFirstEncoder: writes a value into a buffer, the value first. */
@FunctionalInterface
public interface class_9143<O, T> {
    void encode(T value, O buf);
}
