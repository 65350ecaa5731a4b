// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ItemConvertible */
public interface class_1935 {
    /** asItem */
    class_1792 method_8389();
}
