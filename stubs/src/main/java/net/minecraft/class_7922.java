// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DefaultedRegistry */
public interface class_7922<T> extends class_2378<T> { }
