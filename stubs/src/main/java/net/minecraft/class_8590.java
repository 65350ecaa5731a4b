// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** AcknowledgeChunksC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public record class_8590(float comp_1730) implements class_2596<class_3244> {
    static final class_9145<class_8590> TYPE = class_9145.serveur("chunk_batch_received");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_8590> method_55846() { return TYPE; }
}
