// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** MatrixStack: the transforms applied to what is drawn, pushed and popped. */
public class class_4587 {
    private final Deque<class_4665> pile = new ArrayDeque<>();

    public class_4587() { pile.push(new class_4665(new Matrix4f(), new Matrix3f())); }

    /** push */
    public void method_22903() {
        class_4665 e = pile.peek();
        pile.push(new class_4665(new Matrix4f(e.position), new Matrix3f(e.normal)));
    }

    /** translate */
    public void method_46416(float x, float y, float z) { pile.peek().position.translate(x, y, z); }

    /** translate */
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }

    /** scale */
    public void method_22905(float x, float y, float z) { pile.peek().position.scale(x, y, z); }

    /** multiply */
    public void method_22907(Quaternionf quaternion) {
        class_4665 e = pile.peek();
        e.position.rotate(quaternion);
        e.normal.rotate(quaternion);
    }

    /** pop */
    public void method_22909() { pile.pop(); }

    /** peek */
    public class_4665 method_23760() { return pile.peek(); }

    /** The transform on top (what peek().getPositionMatrix() gives). */
    public Matrix4f position() { return pile.peek().position; }

    /** Entry: a position transform and its normal transform. */
    public static final class class_4665 {
        final Matrix4f position;
        final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        /** getPositionMatrix */
        public Matrix4f method_23761() { return position; }
    }
}
