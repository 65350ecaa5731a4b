// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/**
 * Screen: a screen of the client, with its title. MinecraftClient.setScreen gives it the client and the window's
 * scaled size, then runs init.
 */
public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** getTitle */
    public class_2561 method_25440() { return field_22785; }

    /** init: lays the screen out, on open and on every resize. */
    protected void method_25426() { }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
    }

    /** renderBackground: the backdrop, which leaves no trace in the draw context. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { }

    /** shouldPause */
    public boolean method_25421() { return true; }

    /** keyPressed: Escape closes the screen. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 256) return false;
        method_25419();
        return true;
    }

    /** close: back to the game. */
    public void method_25419() { field_22787.method_1507(null); }
}
