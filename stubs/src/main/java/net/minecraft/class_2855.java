// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** RenameItemC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2855 implements class_2596<class_3244> {
    private final String method_12407;

    public class_2855(String method_12407) {
        this.method_12407 = method_12407;
    }

    public String method_12407() { return method_12407; }
    static final class_9145<class_2855> TYPE = class_9145.serveur("rename_item");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2855> method_55846() { return TYPE; }
}
