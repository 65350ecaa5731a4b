// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

/** MatrixStack: the transforms applied to what is drawn, pushed and popped. */
public class class_4587 {
    private final Deque<Matrix4f> pile = new ArrayDeque<>();

    public class_4587() { pile.push(new Matrix4f()); }

    /** push */
    public void method_22903() { pile.push(new Matrix4f(pile.peek())); }

    /** translate */
    public void method_46416(float x, float y, float z) { pile.peek().translate(x, y, z); }

    /** scale */
    public void method_22905(float x, float y, float z) { pile.peek().scale(x, y, z); }

    /** pop */
    public void method_22909() { pile.pop(); }

    /** The transform on top (what peek().getPositionMatrix() gives in the game). */
    public Matrix4f position() { return pile.peek(); }
}
