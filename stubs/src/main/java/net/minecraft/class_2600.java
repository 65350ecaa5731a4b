// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** NetworkThreadUtils */
public final class class_2600 {
    private class_2600() {}

    /** forceMainThread: off the server thread, the packet is queued there and OffThreadException thrown. */
    public static <T extends class_2547> void method_11073(class_2596<T> packet, T listener, MinecraftServer server) throws class_2987 {
        if (server.method_18854()) return;
        server.execute(() -> {
            if (!listener.method_48106()) return;
            try {
                packet.method_11054(listener);
            } catch (Exception e) {
                listener.method_59807(packet, e);
            }
        });
        throw class_2987.field_13400;
    }

    public static class_148 method_59854(Exception exception, class_2596<?> packet, class_2547 listener) {
        if (exception instanceof class_148 crash) return crash;
        return new class_148("Main thread packet handler", exception);
    }
}
