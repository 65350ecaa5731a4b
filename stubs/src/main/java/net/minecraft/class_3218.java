// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ServerWorld */
public class class_3218 extends class_1937 {
    public static final class_2960 field_25179 = class_2960.method_60656("overworld");
    private final class_2960 id;
    private final class_3215 chunks = new class_3215(this);

    public class_3218(MinecraftServer serveur, class_2960 id) {
        super(serveur);
        this.id = id;
    }

    public class_2960 id() { return id; }
    public class_3215 method_14178() { return chunks; }
    public MinecraftServer method_8503() { return serveur; }
}
