// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/** Server side of the play channels: receivers of client payloads, and sends to a player. */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    private static final Map<class_2960, PlayPayloadHandler<?>> RECEVEURS = new ConcurrentHashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEVEURS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    /** Whether the player's client declared a receiver for this channel. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return player.field_13987 != null && player.field_13987.canaux().contains(type.comp_2242());
    }

    /** Whether the player's client declared a receiver for this channel. */
    public static boolean canSend(class_3222 player, class_2960 channel) {
        return player.field_13987 != null && player.field_13987.canaux().contains(channel);
    }

    public static void send(class_3222 player, class_8710 payload) {
        player.field_13987.method_14364(new class_2658(payload));
    }

    /** Hands a payload that reached the server thread to its receiver; false when none is registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean recevoir(class_3244 handler, class_8710 payload) {
        PlayPayloadHandler h = RECEVEURS.get(payload.method_56479().comp_2242());
        if (h == null) return false;
        class_3222 player = handler.field_14140;
        h.receive(payload, new Context() {
            @Override public MinecraftServer server() { return player.field_13995; }
            @Override public class_3222 player() { return player; }
            @Override public PacketSender responseSender() { return p -> send(player, p); }
        });
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();
        class_3222 player();
        PacketSender responseSender();
    }
}
