// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** EntityType */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = class_2378.method_10230(class_7923.field_41177, class_2960.method_60656("player"), new class_1299<>());

    public class_1299() { }
}
