// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** NbtElement: a named-binary-tag value, written and read in the game's binary format. */
public interface class_2520 {
    /** The tag's type id (5 float, 9 list, 10 compound…). */
    byte type();

    /** Writes the payload (without type nor name). */
    void ecrire(DataOutput out) throws IOException;

    class_2520 copie();

    /** getSizeInBytes */
    int method_47988();

    /** Reads the payload of a tag of that type. */
    static class_2520 lire(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 5 -> class_2494.method_23244(in.readFloat());
            case 9 -> class_2499.lireListe(in);
            case 10 -> class_2487.lireCompose(in);
            default -> throw new IOException("Unsupported tag type in a list: " + type);
        };
    }
}
