// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ConnectScreen: shown while the client connects to a server. */
public class class_412 extends class_437 {
    private final class_437 parent;

    private class_412(class_437 parent) {
        super(class_2561.method_43471("connect.connecting"));
        this.parent = parent;
    }

    /** connect: the client leaves the screen it was on and connects to the address. */
    public static void method_36877(class_437 screen, class_310 client, class_639 address, class_642 info, boolean quickPlay,
                                    class_9112 cookieStorage) {
        class_412 ecran = new class_412(screen);
        client.method_1507(ecran);
        client.connecte(ecran.parent, address);
    }
}
