// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package com.mojang.blaze3d.systems;

/** RenderSystem: the render state. This stand-in draws no pixels, so the shader colour is not kept. */
public final class RenderSystem {
    private RenderSystem() {}

    public static void setShaderColor(float red, float green, float blue, float alpha) { }
}
