// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PacketCodec: reads a value from a buffer and writes it back. */
public interface class_9139<B, V> {
    V decode(B buf);
    void encode(B buf, V value);

    /** of: a codec from a value-first encoder and a decoder. */
    static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encodeur, class_9141<B, V> decodeur) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decodeur.decode(buf); }
            @Override public void encode(B buf, V value) { encodeur.encode(value, buf); }
        };
    }
}
