// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerInteractEntityC2SPacket: a player uses the main hand on an entity. */
public class class_2824 implements class_2596<class_3244> {
    static final class_9145<class_2824> TYPE = class_9145.serveur("interact");
    private final java.util.UUID cible;

    public class_2824(java.util.UUID cible) { this.cible = cible; }

    /** getEntity */
    public class_1297 method_12248(class_3218 monde) {
        for (class_1297 e : monde.entites) if (e.method_5667().equals(cible)) return e;
        return null;
    }

    @Override public void method_11054(class_3244 listener) { listener.surUsageEntite(this); }
    @Override public class_9145<class_2824> method_55846() { return TYPE; }
}
