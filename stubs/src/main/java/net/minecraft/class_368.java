// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Toast: a notice shown at the top right. */
public interface class_368 {
}
