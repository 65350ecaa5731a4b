// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ItemStackParticleEffect */
public class class_2392 implements class_2394 {
    private final class_2396<class_2392> type;
    private final class_1799 pile;

    public class_2392(class_2396<class_2392> type, class_1799 pile) {
        this.type = type;
        this.pile = pile;
    }

    @Override public class_2396<class_2392> method_10295() { return type; }
}
