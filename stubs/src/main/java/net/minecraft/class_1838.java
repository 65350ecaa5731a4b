// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ItemUsageContext: a player using the stack in a hand on a block. */
public class class_1838 {
    private final class_1657 joueur;
    private final class_1268 main;
    private final class_3965 coup;

    public class_1838(class_1657 joueur, class_1268 main, class_3965 coup) {
        this.joueur = joueur;
        this.main = main;
        this.coup = coup;
    }

    /** getPlayer */
    public class_1657 method_8036() { return joueur; }
    /** getBlockPos */
    public class_2338 method_8037() { return coup.method_17777(); }
    /** getStack */
    public class_1799 method_8041() { return joueur.method_5998(main); }
    /** getWorld */
    public class_1937 method_8045() { return joueur.method_37908(); }
}
