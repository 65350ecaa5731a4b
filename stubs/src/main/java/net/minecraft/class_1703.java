// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ScreenHandler */
public abstract class class_1703 {
    private class_1799 curseur = class_1799.field_8037;
    public class_1799 method_34255() { return curseur; }
    public void method_34254(class_1799 s) { curseur = s; }
}
