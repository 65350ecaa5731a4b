// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PacketType: the side that receives it and its id. */
public record class_9145<T extends class_2596<?>>(class_2598 comp_2230, class_2960 comp_2231) {
    public static <T extends class_2596<?>> class_9145<T> serveur(String path) { return new class_9145<>(class_2598.field_11941, class_2960.method_60656(path)); }
    public static <T extends class_2596<?>> class_9145<T> client(String path) { return new class_9145<>(class_2598.field_11942, class_2960.method_60656(path)); }
}
