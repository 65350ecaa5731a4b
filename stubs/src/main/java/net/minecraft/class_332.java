// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Vector3f;

/**
 * DrawContext: what a screen draws with. This one keeps the text that is drawn, with its place on the window (through
 * the matrix stack, and only inside the scissor); fills and textures leave no trace.
 */
public class class_332 {
    private final class_4587 matrices = new class_4587();
    /** The scissor rectangles as x1, y1, x2, y2, each within the one below it. */
    private final Deque<int[]> ciseaux = new ArrayDeque<>();
    private final List<String> textes = new ArrayList<>();

    /** getMatrices */
    public class_4587 method_51448() { return matrices; }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { }

    /** drawTexture */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) { }

    /** drawText: returns where the text ends. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        Vector3f p = matrices.position().transformPosition(new Vector3f(x, y, 0));
        int px = Math.round(p.x), py = Math.round(p.y);
        int[] c = ciseaux.peek();
        if (c == null || px >= c[0] && py >= c[1] && px < c[2] && py < c[3]) textes.add("@" + px + "," + py + " " + text);
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    /** enableScissor */
    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] c = ciseaux.peek();
        ciseaux.push(c == null ? new int[] {x1, y1, x2, y2}
                : new int[] {Math.max(c[0], x1), Math.max(c[1], y1), Math.min(c[2], x2), Math.min(c[3], y2)});
    }

    /** disableScissor */
    public void method_44380() { ciseaux.pop(); }

    /** The texts drawn so far, in order, each as "@x,y text". */
    public List<String> textes() { return textes; }
}
