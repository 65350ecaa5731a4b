// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SpectatorTeleportC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2884 implements class_2596<class_3244> {

    public class_2884() {
    }

    static final class_9145<class_2884> TYPE = class_9145.serveur("teleport_to_entity");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2884> method_55846() { return TYPE; }
}
