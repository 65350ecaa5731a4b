// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** HorizontalFacingBlock */
public abstract class class_2383 extends class_2248 {
    /** FACING */
    public static final class_2753 field_11177 = class_2753.horizontale("facing");

    protected class_2383(class_2251 reglages) { super(reglages); }
}
