// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerActionC2SPacket: a player starts, stops or aborts digging a block (the other actions are left out). */
public class class_2846 implements class_2596<class_3244> {
    private final class_2338 method_12362;
    private final class_2846.class_2847 method_12363;

    public class_2846(class_2338 method_12362, class_2846.class_2847 method_12363) {
        this.method_12362 = method_12362;
        this.method_12363 = method_12363;
    }

    public class_2338 method_12362() { return method_12362; }
    public class_2846.class_2847 method_12363() { return method_12363; }
    static final class_9145<class_2846> TYPE = class_9145.serveur("player_action");
    @Override public void method_11054(class_3244 listener) { listener.surAction(this); }
    @Override public class_9145<class_2846> method_55846() { return TYPE; }

    /** PlayerActionC2SPacket.Action */
    public enum class_2847 { field_12968, field_12971, field_12973, field_12970, field_12969, field_12974, field_12967 }
}
