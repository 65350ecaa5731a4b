// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Packet */
public interface class_2596<T extends class_2547> {
    void method_11054(T listener);
    class_9145<? extends class_2596<T>> method_55846();
}
