// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** CustomPayload */
public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id */
    record class_9154<T extends class_8710>(class_2960 comp_2242) { }
}
