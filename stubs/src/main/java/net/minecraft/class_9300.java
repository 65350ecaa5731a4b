// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** UnbreakableComponent */
public record class_9300(boolean montreInfobulle) { }
