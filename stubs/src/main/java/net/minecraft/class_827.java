// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockEntityRenderer: draws a block entity every frame that it is in view. */
public interface class_827<T extends class_2586> {
    /** render */
    void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);

    /** rendersOutsideBoundingBox */
    default boolean method_3563(T blockEntity) { return false; }

    /** getRenderDistance */
    default int method_33893() { return 64; }
}
