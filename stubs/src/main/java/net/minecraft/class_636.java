// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ClientPlayerInteractionManager: what the local player does to the world, sent to the server. */
public class class_636 {
}
