// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import org.joml.Matrix4f;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

/**
 * WorldRenderer: draws the world seen from the camera; no pixel is drawn here, but the sky and the clouds are asked
 * for, the entities and block entities go to their renderers, and the mods' world render events run in their order.
 */
public class class_761 {
    private final class_310 client;
    /** frustum */
    private class_4604 field_27740 = new class_4604();
    /** blockEntityRenderDispatcher */
    private final class_824 field_4112 = new class_824();

    public class_761(class_310 client) { this.client = client; }

    /** render: one frame of the world. */
    void dessine(class_757 renderer, class_4184 camera, class_9779 tickCounter) {
        class_4587 matrices = new class_4587();
        Matrix4f projection = new Matrix4f(), position = new Matrix4f().rotation(camera.method_23767()).invert();
        WorldRenderContext ctx = new WorldRenderContext() {
            @Override public class_4184 camera() { return camera; }
            @Override public class_4587 matrixStack() { return matrices; }
            @Override public class_4597 consumers() { return class_4597.RIEN; }
            @Override public class_9779 tickCounter() { return tickCounter; }
            @Override public class_638 world() { return client.field_1687; }
        };
        WorldRenderEvents.START.invoker().onStart(ctx);
        float delta = tickCounter.method_60637(false);
        method_3257(position, projection, delta, camera, false, () -> { });
        class_243 p = camera.method_19326();
        method_3259(matrices, position, projection, delta, p.field_1352, p.field_1351, p.field_1350);
        class_638 monde = client.field_1687;
        for (class_1297 e : monde.entites())
            if (e != client.field_1724) client.method_1561().method_3954(e, e.method_23317() - p.field_1352, e.method_23318() - p.field_1351,
                    e.method_23321() - p.field_1350, e.method_36454(), delta, matrices, class_4597.RIEN, method_23794(monde, e.method_24515()));
        for (class_2586 be : monde.blocsEntites.values()) field_4112.method_3555(be, delta, matrices, class_4597.RIEN, p);
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(ctx);
        if (client.field_1724 != null && client.field_1724.method_5745(4.5, delta, false) instanceof class_3965 coup
                && !(coup instanceof class_3965.Rate)) {
            class_2338 pos = coup.method_17777();
            WorldRenderEvents.BLOCK_OUTLINE.invoker().onBlockOutline(ctx, new WorldRenderContext.BlockOutlineContext() {
                @Override public class_1297 entity() { return client.field_1724; }
                @Override public double cameraX() { return p.field_1352; }
                @Override public double cameraY() { return p.field_1351; }
                @Override public double cameraZ() { return p.field_1350; }
                @Override public class_2338 blockPos() { return pos; }
                @Override public class_2680 blockState() { return client.field_1687.method_8320(pos); }
            });
        }
        WorldRenderEvents.END.invoker().onEnd(ctx);
    }

    /** getLightmapCoordinates: full light, sky and block, everywhere. */
    public static int method_23794(class_1920 world, class_2338 pos) { return 15 << 20 | 15 << 4; }

    /** renderSky: the sky's colour is asked of the world; nothing is drawn. */
    public void method_3257(Matrix4f matrix4f, Matrix4f projectionMatrix, float tickDelta, class_4184 camera, boolean thickFog,
                            Runnable fogCallback) {
        fogCallback.run();
        client.field_1687.method_23777(camera.method_19326(), tickDelta);
    }

    /** renderClouds: nothing is drawn. */
    public void method_3259(class_4587 matrices, Matrix4f matrix4f, Matrix4f matrix4f2, float tickDelta, double cameraX, double cameraY,
                            double cameraZ) { }
}
