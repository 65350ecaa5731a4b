// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** LanternBlock */
public class class_3749 extends class_2248 {
    /** HANGING */
    public static final class_2746 field_16545 = new class_2746("hanging");

    public class_3749(class_2251 reglages) {
        super(reglages);
        method_9590(method_9564().method_11657(field_16545, false));
    }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) { b.method_11667(field_16545); }
}
