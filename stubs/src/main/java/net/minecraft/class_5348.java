// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** StringVisitable: text that can be read as a string. */
public interface class_5348 {
    String getString();
}
