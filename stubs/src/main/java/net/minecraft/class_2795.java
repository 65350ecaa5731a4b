// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** QueryBlockNbtC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2795 implements class_2596<class_3244> {
    private final class_2338 method_12094;

    public class_2795(class_2338 method_12094) {
        this.method_12094 = method_12094;
    }

    public class_2338 method_12094() { return method_12094; }
    static final class_9145<class_2795> TYPE = class_9145.serveur("block_entity_tag_query");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2795> method_55846() { return TYPE; }
}
