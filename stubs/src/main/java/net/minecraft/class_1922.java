// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockView */
public interface class_1922 {
    /** getBlockState */
    class_2680 method_8320(class_2338 pos);
    /** getBlockEntity */
    class_2586 method_8321(class_2338 pos);
}
