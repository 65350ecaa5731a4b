// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/**
 * Screen: a screen of the client, with its title and its children. MinecraftClient.setScreen gives it the client, the
 * font and the window's scaled size, then runs init. A click goes to the first child that takes it, which then has the
 * focus; keys and typed characters go to the focused child, Escape closes the screen.
 */
public abstract class class_437 implements class_4069, class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_364> enfants = new ArrayList<>();
    private final List<class_4068> dessins = new ArrayList<>();
    private class_364 focus;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** The client opens the screen at that size: its children are made anew by init. */
    final void ouvre(class_310 client, int largeur, int hauteur) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = largeur;
        field_22790 = hauteur;
        ScreenEvents.avantInit(this);
        method_37067();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, largeur, hauteur);
    }

    /** getTitle */
    public class_2561 method_25440() { return field_22785; }

    /** init: lays the screen out, on open and on every resize. */
    protected void method_25426() { }

    /** children */
    @Override
    public List<? extends class_364> method_25396() { return enfants; }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068> T method_37063(T drawableElement) {
        dessins.add(drawableElement);
        enfants.add(drawableElement);
        return drawableElement;
    }

    /** addSelectableChild */
    protected <T extends class_364> T method_25429(T child) {
        enfants.add(child);
        return child;
    }

    /** clearChildren */
    protected void method_37067() {
        dessins.clear();
        enfants.clear();
        focus(null);
    }

    /** setInitialFocus */
    protected void method_48265(class_364 element) { focus(element); }

    private void focus(class_364 e) {
        if (focus instanceof class_339 w) w.focus(false);
        focus = e;
        if (e instanceof class_339 w) w.focus(true);
    }

    /** renderWithTooltip: the screen, then its tooltip (none here). */
    public void method_47413(class_332 context, int mouseX, int mouseY, float delta) {
        method_25394(context, mouseX, mouseY, delta);
    }

    /** render: the backdrop, then the drawable children. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 d : List.copyOf(dessins)) d.method_25394(context, mouseX, mouseY, delta);
    }

    /** renderBackground: the backdrop, which leaves no trace in the draw context. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { }

    /** tick */
    public void method_25393() { }

    /** removed: the screen is no longer shown. */
    public void method_25432() { }

    /** shouldPause */
    public boolean method_25421() { return true; }

    /** hasControlDown: left or right Control held. */
    public static boolean method_25441() { class_309 k = class_310.method_1551().field_1774; return k.enfoncee(341) || k.enfoncee(345); }

    /** hasShiftDown: left or right Shift held. */
    public static boolean method_25442() { class_309 k = class_310.method_1551().field_1774; return k.enfoncee(340) || k.enfoncee(344); }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 e : List.copyOf(enfants)) {
            if (e.method_25402(mouseX, mouseY, button)) {
                focus(e);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return focus != null && focus.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focus != null && focus.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 e : List.copyOf(enfants)) if (e.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        return false;
    }

    /** keyPressed: Escape closes the screen; another key goes to the focused child. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focus != null && focus.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) { return focus != null && focus.method_25400(chr, modifiers); }

    /** close: back to the game. */
    public void method_25419() { field_22787.method_1507(null); }
}
