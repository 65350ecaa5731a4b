// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BufferRenderer: draws a built buffer with the shader in use; no pixel is drawn here. */
public class class_286 {
    private class_286() {}

    /** drawWithGlobalProgram */
    public static void method_43433(class_9801 buffer) { }
}
