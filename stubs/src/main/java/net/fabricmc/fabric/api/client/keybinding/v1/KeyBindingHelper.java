// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Adds a mod's key binding to the game's. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 keyBinding) { return keyBinding; }
}
