// Stand-in for lwjgl's GLFW binding (the window and input device, no native library behind it), written for this
// project: only what it calls.
package org.lwjgl.glfw;

import net.minecraft.class_310;

/** GLFW: the key codes the project reads, and the cursor of the game's window. */
public final class GLFW {
    private GLFW() {}

    public static final int GLFW_KEY_B = 66, GLFW_KEY_C = 67, GLFW_KEY_M = 77, GLFW_KEY_N = 78, GLFW_KEY_V = 86;
    public static final int GLFW_KEY_SPACE = 32, GLFW_KEY_ESCAPE = 256, GLFW_KEY_ENTER = 257, GLFW_KEY_DOWN = 264,
            GLFW_KEY_UP = 265, GLFW_KEY_F8 = 297, GLFW_KEY_KP_ENTER = 335;

    /** glfwSetCursorPos: the cursor goes there (window pixels) and the game's mouse with it, as its cursor callback does. */
    public static void glfwSetCursorPos(long window, double xpos, double ypos) {
        class_310.method_1551().field_1729.place(xpos, ypos);
    }
}
