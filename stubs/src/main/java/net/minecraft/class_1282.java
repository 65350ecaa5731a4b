// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DamageSource: what did the damage. */
public record class_1282(String nom, class_1297 source) { }
