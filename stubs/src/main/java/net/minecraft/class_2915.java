// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.UUID;

/** LoginHelloC2SPacket */
public record class_2915(String comp_765, UUID comp_907) implements class_2596<class_3248> {
    static final class_9145<class_2915> TYPE = class_9145.serveur("hello");
    @Override public void method_11054(class_3248 listener) { listener.method_12641(this); }
    @Override public class_9145<class_2915> method_55846() { return TYPE; }
}
