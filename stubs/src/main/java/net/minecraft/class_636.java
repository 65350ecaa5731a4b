// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ClientPlayerInteractionManager: what the local player does to the world, sent to the server. */
public class class_636 {
    private final class_634 reseau;

    public class_636(class_310 client, class_634 reseau) { this.reseau = reseau; }

    /** updateBlockBreakingProgress: the player digs the block; the server is told that digging starts. */
    public boolean method_2902(class_2338 pos, class_2350 face) {
        reseau.envoyer(new class_2846(pos, class_2846.class_2847.field_12968));
        return true;
    }

    /** interactBlock: the player uses the hand on the block; the server decides what it does. */
    public class_1269 method_2896(class_746 joueur, class_1268 main, class_3965 coup) {
        reseau.envoyer(new class_2885(coup));
        return class_1269.field_5812;
    }
}
