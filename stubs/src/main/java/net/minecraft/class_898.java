// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import org.joml.Quaternionf;

/** EntityRenderDispatcher: here only the camera's rotation that labels face. */
public class class_898 {
    private final class_4184 camera;

    class_898(class_4184 camera) { this.camera = camera; }

    /** getRotation */
    public Quaternionf method_24197() { return camera.method_23767(); }
}
