// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Position */
public interface class_2374 {
    double method_10216();
    double method_10214();
    double method_10215();
}
