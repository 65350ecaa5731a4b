// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PacketCodec: reads a value from a buffer and writes it back. */
public interface class_9139<B, V> {
    V decode(B buf);
    void encode(B buf, V value);
}
