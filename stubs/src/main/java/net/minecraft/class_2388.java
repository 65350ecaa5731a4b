// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockStateParticleEffect */
public class class_2388 implements class_2394 {
    private final class_2396<class_2388> type;
    private final class_2680 etat;

    public class_2388(class_2396<class_2388> type, class_2680 etat) {
        this.type = type;
        this.etat = etat;
    }

    @Override public class_2396<class_2388> method_10295() { return type; }
}
