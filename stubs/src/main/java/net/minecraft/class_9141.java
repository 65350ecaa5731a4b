// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PacketDecoder */
@FunctionalInterface
public interface class_9141<I, T> {
    T decode(I buf);
}
