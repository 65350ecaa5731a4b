// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Frustum: what the camera sees. Nothing is culled here. */
public class class_4604 {
    /** isVisible */
    public boolean method_23093(class_238 box) { return true; }
}
