// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ClientPlayPacketListener */
public interface class_2602 extends class_2547 { }
