// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** EntitySetHeadYawS2CPacket (built from the entity) */
public record class_2726(int entite, byte lacet) implements class_2596<class_2602> {
    public class_2726(class_1297 entite, byte lacet) { this(entite.method_5628(), lacet); }

    static final class_9145<class_2726> TYPE = class_9145.client("rotate_head");
    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_2726> method_55846() { return TYPE; }
}
