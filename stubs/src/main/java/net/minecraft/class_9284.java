// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** FireworksComponent */
public record class_9284(int duree, List<class_9283> explosions) { }
