// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.class_4002;

/** The sprites of a particle type, as a mod's particle factory is given them. */
public interface FabricSpriteProvider extends class_4002 {
}
