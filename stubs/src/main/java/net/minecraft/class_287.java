// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import org.joml.Matrix4f;

/**
 * BufferBuilder: gathers the vertices of one draw, in a mode and a format. No pixel is drawn, so it only counts them;
 * end() refuses a draw with no vertex, as the game does.
 */
public class class_287 implements class_4588 {
    private final class_293.class_5596 mode;
    private final class_293 format;
    private int sommets;
    private boolean fini;

    class_287(class_293.class_5596 mode, class_293 format) {
        this.mode = mode;
        this.format = format;
    }

    @Override public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { sommets++; return this; }
    @Override public class_4588 method_1336(int red, int green, int blue, int alpha) { return this; }
    @Override public class_4588 method_22915(float red, float green, float blue, float alpha) { return this; }
    @Override public class_4588 method_39415(int argb) { return this; }
    @Override public class_4588 method_22913(float u, float v) { return this; }
    @Override public class_4588 method_22922(int uv) { return this; }
    @Override public class_4588 method_60803(int uv) { return this; }
    @Override public class_4588 method_60831(class_4587.class_4665 matrix, float x, float y, float z) { return this; }

    /** end: the built buffer. */
    public class_9801 method_60800() {
        if (fini) throw new IllegalStateException("Not building!");
        fini = true;
        if (sommets == 0) throw new IllegalStateException("BufferBuilder was empty");
        return new class_9801(mode, format, sommets);
    }
}
