// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_5944;

/** RenderSystem: the render state. This stand-in draws no pixels, so it keeps only the shader in use. */
public final class RenderSystem {
    private RenderSystem() {}

    private static class_5944 shader;

    public static void setShaderColor(float red, float green, float blue, float alpha) { }

    public static void setShader(Supplier<class_5944> program) { shader = program.get(); }

    /** The shader in use. */
    public static class_5944 getShader() { return shader; }

    public static void enableBlend() { }

    public static void disableBlend() { }

    public static void defaultBlendFunc() { }

    public static void enableCull() { }

    public static void disableCull() { }

    public static void depthMask(boolean mask) { }
}
