// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** EntityHitResult */
public class class_3966 extends class_239 {
    private final class_1297 entite;

    public class_3966(class_1297 entite, class_243 pos) {
        super(pos);
        this.entite = entite;
    }

    public class_1297 entite() { return entite; }
}
