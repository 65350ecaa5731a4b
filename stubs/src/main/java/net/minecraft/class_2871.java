// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** UpdateCommandBlockMinecartC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2871 implements class_2596<class_3244> {
    private final String method_12475;

    public class_2871(String method_12475) {
        this.method_12475 = method_12475;
    }

    public String method_12475() { return method_12475; }
    static final class_9145<class_2871> TYPE = class_9145.serveur("set_command_minecart");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2871> method_55846() { return TYPE; }
}
