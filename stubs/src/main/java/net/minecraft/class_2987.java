// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** OffThreadException: thrown once a packet has been handed to the server thread. */
public final class class_2987 extends RuntimeException {
    public static final class_2987 field_13400 = new class_2987();
    private class_2987() { super(null, null, false, false); }
}
