// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/**
 * ClickableWidget: a widget with a message, clicked with the left button while it is active and under the mouse.
 * It is hovered when the mouse was over it at its last render.
 */
public abstract class class_339 implements class_4068, class_364, class_8021 {
    private int x, y, largeur, hauteur;
    private class_2561 message;
    /** active */
    public boolean field_22763 = true;
    private boolean survol, focus;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.largeur = width;
        this.hauteur = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        survol = dessus(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    /** renderWidget */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** What a click on the widget does. */
    protected void clic(double mouseX, double mouseY) { }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || button != 0 || !dessus(mouseX, mouseY)) return false;
        clic(mouseX, mouseY);
        return true;
    }

    private boolean dessus(double mouseX, double mouseY) {
        return field_22763 && mouseX >= x && mouseY >= y && mouseX < x + largeur && mouseY < y + hauteur;
    }

    /** isSelected: hovered or focused. */
    public boolean method_25367() { return survol || focus; }

    /** getMessage */
    public class_2561 method_25369() { return message; }

    /** setWidth */
    public void method_25358(int width) { this.largeur = width; }

    /** The widget takes or loses the keyboard. */
    void focus(boolean focused) { this.focus = focused; }

    @Override public boolean method_25370() { return focus; }
    @Override public void method_46421(int x) { this.x = x; }
    @Override public void method_46419(int y) { this.y = y; }
    @Override public int method_25368() { return largeur; }
    @Override public int method_25364() { return hauteur; }
    @Override public int method_46426() { return x; }
    @Override public int method_46427() { return y; }
}
