// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Mouse: where the cursor is, in window pixels. */
public class class_312 {
    private double x, y;

    /** The cursor goes there. */
    public void place(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** getX */
    public double method_1603() { return x; }

    /** getY */
    public double method_1604() { return y; }
}
