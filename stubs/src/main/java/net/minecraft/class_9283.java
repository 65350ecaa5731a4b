// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntList;

/** FireworkExplosionComponent */
public record class_9283(class_1782 forme, IntList couleurs, IntList couleursFondu, boolean trainee, boolean scintille) {
    /** FireworkExplosionComponent.Type (the stand-in names the one shape the project uses) */
    public enum class_1782 { field_7977 }
}
