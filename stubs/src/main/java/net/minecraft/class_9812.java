// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DisconnectionInfo */
public record class_9812(class_2561 comp_2853) { }
