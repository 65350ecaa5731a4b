// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PressableWidget: a widget pressed by a click (or Enter while focused); it draws its message in its middle. */
public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) { super(x, y, width, height, message); }

    /** What a press does. */
    public abstract void appuie();

    @Override
    protected void clic(double mouseX, double mouseY) { appuie(); }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22763 || !method_25370() || keyCode != 257 && keyCode != 32 && keyCode != 335) return false;
        appuie();
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 police = class_310.method_1551().field_1772;
        class_2561 m = method_25369();
        context.method_27535(police, m, method_46426() + (method_25368() - police.method_27525(m)) / 2,
                method_46427() + (method_25364() - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
