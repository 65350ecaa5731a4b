// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;

/** BlockEntityRenderDispatcher: each block entity in view goes to the renderer its type was registered with. */
public class class_824 {
    private final Map<class_2591<?>, class_827<?>> rendus = new ConcurrentHashMap<>();

    /** render: a block entity within its renderer's distance of the camera, at full light. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E extends class_2586> void method_3555(E be, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, class_243 camera) {
        class_5614<?> fabrique = BlockEntityRendererRegistry.fabrique(be.method_11017());
        if (fabrique == null) return;
        class_827 rendu = rendus.computeIfAbsent(be.method_11017(), t -> fabrique.create(new class_5614.class_5615()));
        class_2338 p = be.method_11016();
        double d = rendu.method_33893();
        if (class_243.method_24953(p).method_1025(camera) > d * d) return;
        matrices.method_22903();
        matrices.method_22904(p.method_10263() - camera.field_1352, p.method_10264() - camera.field_1351, p.method_10260() - camera.field_1350);
        rendu.method_3569(be, tickDelta, matrices, vertexConsumers, class_761.method_23794((class_1920) be.field_11863, p), 0);
        matrices.method_22909();
    }
}
