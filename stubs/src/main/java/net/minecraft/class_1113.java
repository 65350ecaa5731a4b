// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SoundInstance: a sound about to be played. */
public interface class_1113 {
}
