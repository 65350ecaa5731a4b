// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SelectMerchantTradeC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_2863 implements class_2596<class_3244> {
    private final int method_12431;

    public class_2863(int method_12431) {
        this.method_12431 = method_12431;
    }

    public int method_12431() { return method_12431; }
    static final class_9145<class_2863> TYPE = class_9145.serveur("select_trade");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2863> method_55846() { return TYPE; }
}
