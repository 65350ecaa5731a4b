// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import org.joml.Quaternionf;

/** EntityRenderDispatcher: each entity goes to the renderer of its kind (only players have one here). */
public class class_898 {
    private final class_4184 camera;
    private final class_1007 joueurs = new class_1007();

    class_898(class_4184 camera) { this.camera = camera; }

    /** render: the entity at its place relative to the camera. */
    public void method_3954(class_1297 entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        if (!(entity instanceof class_742 joueur)) return;
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        joueurs.method_4215(joueur, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    /** getRotation */
    public Quaternionf method_24197() { return camera.method_23767(); }
}
