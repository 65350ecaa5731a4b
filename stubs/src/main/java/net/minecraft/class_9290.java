// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** LoreComponent */
public record class_9290(List<class_2561> comp_2400) { }
