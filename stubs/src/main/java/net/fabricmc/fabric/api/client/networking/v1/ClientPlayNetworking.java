// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;

/** Client side of the play channels: receivers of server payloads, and sends to the server. */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    private static final Map<class_2960, PlayPayloadHandler<?>> RECEVEURS = new ConcurrentHashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEVEURS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    /** The channels that have a receiver: what the client declares to the server when it joins. */
    public static Set<class_2960> getGlobalReceivers() { return Set.copyOf(RECEVEURS.keySet()); }

    /** Sends a payload to the server through the client's play connection. */
    public static void send(class_8710 payload) {
        class_634 reseau = class_310.method_1551().method_1562();
        if (reseau == null) throw new IllegalStateException("Cannot send packets when not in game!");
        reseau.envoyer(new class_2817(payload));
    }

    /** Hands a payload that reached the client to its receiver; false when none is registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean recevoir(class_8710 payload) {
        PlayPayloadHandler h = RECEVEURS.get(payload.method_56479().comp_2242());
        if (h == null) return false;
        class_310 client = class_310.method_1551();
        h.receive(payload, () -> client);
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
