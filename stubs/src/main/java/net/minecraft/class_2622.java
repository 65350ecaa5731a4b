// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockEntityUpdateS2CPacket */
public record class_2622(class_2338 pos, class_2591<?> type, class_2487 nbt) implements class_2596<class_2602> {
    static final class_9145<class_2622> TYPE = class_9145.client("block_entity_data");

    /** create: the block entity's initial chunk data. */
    public static class_2622 method_38585(class_2586 be) {
        return new class_2622(be.method_11016(), be.method_11017(), be.method_16887(class_5455.STATIQUES));
    }

    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_2622> method_55846() { return TYPE; }
}
