// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DataFixTypes: the kinds of saved data a fixer can upgrade; the stand-in upgrades nothing. */
public enum class_4284 { DONNEES_SAUVEES }
