// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ScoreboardObjective: an objective of the scoreboard. None is shown in the tab list here. */
public class class_266 {
}
