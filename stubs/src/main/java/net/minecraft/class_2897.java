// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** FlatChunkGenerator: the same layers everywhere. */
public class class_2897 extends class_2794 {
    private final class_3232 config;

    public class_2897(class_3232 config) { this.config = config; }

    @Override public class_2680 bloc(int hauteur) { return config.bloc(hauteur); }
}
