// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** LadderBlock */
public class class_2399 extends class_2248 {
    /** FACING */
    public static final class_2753 field_11253 = class_2753.horizontale("facing");

    public class_2399(class_2251 reglages) { super(reglages); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) { b.method_11667(field_11253); }
}
