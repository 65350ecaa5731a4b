// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** CustomPayloadS2CPacket */
public record class_2658(class_8710 comp_1646) implements class_2596<class_2547> {
    static final class_9145<class_2658> TYPE = class_9145.client("custom_payload");
    @Override public void method_11054(class_2547 listener) { }
    @Override public class_9145<class_2658> method_55846() { return TYPE; }
}
