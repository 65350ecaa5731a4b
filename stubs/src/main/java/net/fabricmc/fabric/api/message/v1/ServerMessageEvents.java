// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2556;
import net.minecraft.class_3222;
import net.minecraft.class_7471;

public final class ServerMessageEvents {
    private ServerMessageEvents() {}

    /** Before a chat message is broadcast: any listener returning false stops it. */
    public static final Event<AllowChatMessage> ALLOW_CHAT_MESSAGE = Event.create(AllowChatMessage.class, l -> (m, s, p) -> {
        for (AllowChatMessage a : l) if (!a.allowChatMessage(m, s, p)) return false;
        return true;
    });

    @FunctionalInterface
    public interface AllowChatMessage { boolean allowChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params); }
}
