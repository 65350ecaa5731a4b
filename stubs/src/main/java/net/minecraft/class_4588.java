// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import org.joml.Matrix4f;

/** VertexConsumer: takes the vertices of what is drawn, one element after another. */
public interface class_4588 {
    /** vertex */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** color */
    class_4588 method_1336(int red, int green, int blue, int alpha);

    /** color */
    class_4588 method_22915(float red, float green, float blue, float alpha);

    /** color */
    class_4588 method_39415(int argb);

    /** texture */
    class_4588 method_22913(float u, float v);

    /** overlay */
    class_4588 method_22922(int uv);

    /** light */
    class_4588 method_60803(int uv);

    /** normal */
    class_4588 method_60831(class_4587.class_4665 matrix, float x, float y, float z);
}
