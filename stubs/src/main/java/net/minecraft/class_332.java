// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Vector3f;

/**
 * DrawContext: what a screen or the HUD draws with. This one keeps the text that is drawn, with its place on the
 * window (through the matrix stack, and only inside the scissor); fills, textures and items leave no trace.
 */
public class class_332 {
    private final class_4587 matrices = new class_4587();
    /** The scissor rectangles as x1, y1, x2, y2, each within the one below it. */
    private final Deque<int[]> ciseaux = new ArrayDeque<>();
    private final List<String> textes = new ArrayList<>();

    /** getMatrices */
    public class_4587 method_51448() { return matrices; }

    /** getScaledWindowWidth */
    public int method_51421() { return class_310.method_1551().method_22683().method_4486(); }

    /** getScaledWindowHeight */
    public int method_51443() { return class_310.method_1551().method_22683().method_4502(); }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { }

    /** fillGradient */
    public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) { }

    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) { }

    /** drawTexture */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) { }

    /** drawItem */
    public void method_51427(class_1799 item, int x, int y) { }

    /** draw: what was drawn is flushed; nothing waits here. */
    public void method_51452() { }

    /** drawText: returns where the text ends. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        Vector3f p = matrices.position().transformPosition(new Vector3f(x, y, 0));
        int px = Math.round(p.x), py = Math.round(p.y);
        int[] c = ciseaux.peek();
        if (c == null || px >= c[0] && py >= c[1] && px < c[2] && py < c[3]) textes.add("@" + px + "," + py + " " + text);
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    /** drawText */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text == null ? null : text.getString(), x, y, color, shadow);
    }

    /** drawText */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, class_5481.texte(text), x, y, color, shadow);
    }

    /** drawTextWithShadow */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51439(textRenderer, text, x, y, color, true);
    }

    /** drawTextWithShadow */
    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
        return method_51430(textRenderer, text, x, y, color, true);
    }

    /** drawTooltip: the lines beside the mouse, 10 pixels apart. */
    public void method_51434(class_327 textRenderer, List<class_2561> text, int x, int y) {
        for (int i = 0; i < text.size(); i++) method_51439(textRenderer, text.get(i), x + 12, y - 12 + i * 10, 0xFFFFFF, true);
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
