// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PacketListener */
public interface class_2547 {
    class_2598 method_52895();
    boolean method_48106();
    void method_10839(class_9812 info);

    /** onPacketException: by default the exception becomes a crash. */
    default void method_59807(class_2596 packet, Exception exception) throws class_148 {
        throw class_2600.method_59854(exception, packet, this);
    }
}
