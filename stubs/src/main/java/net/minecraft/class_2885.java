// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerInteractBlockC2SPacket: a player uses the main hand on a block. */
public class class_2885 implements class_2596<class_3244> {
    private final class_3965 method_12543;

    public class_2885(class_3965 method_12543) {
        this.method_12543 = method_12543;
    }

    public class_3965 method_12543() { return method_12543; }
    static final class_9145<class_2885> TYPE = class_9145.serveur("use_item_on");
    @Override public void method_11054(class_3244 listener) { listener.surUsageBloc(this); }
    @Override public class_9145<class_2885> method_55846() { return TYPE; }
}
