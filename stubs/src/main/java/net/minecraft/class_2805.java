// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** RequestCommandCompletionsC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2805 implements class_2596<class_3244> {
    private final String method_12148;

    public class_2805(String method_12148) {
        this.method_12148 = method_12148;
    }

    public String method_12148() { return method_12148; }
    static final class_9145<class_2805> TYPE = class_9145.serveur("command_suggestion");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2805> method_55846() { return TYPE; }
}
