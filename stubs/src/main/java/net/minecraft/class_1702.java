// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** HungerManager: food level (0..20) and saturation. */
public class class_1702 {
    private int nourriture = 20;
    private float saturation = 5.0f;

    /** getFoodLevel */
    public int method_7586() { return nourriture; }
    /** setFoodLevel */
    public void method_7580(int n) { nourriture = n; }
    /** setSaturationLevel */
    public void method_7581(float s) { saturation = s; }
}
