// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** CustomPayloadC2SPacket */
public record class_2817(class_8710 comp_1647) implements class_2596<class_8609> {
    static final class_9145<class_2817> TYPE = class_9145.serveur("custom_payload");
    @Override public void method_11054(class_8609 listener) { listener.method_12075(this); }
    @Override public class_9145<class_2817> method_55846() { return TYPE; }
}
