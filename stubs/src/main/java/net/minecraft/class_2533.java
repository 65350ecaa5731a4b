// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** TrapdoorBlock */
public class class_2533 extends class_2383 {
    /** OPEN */
    public static final class_2746 field_11631 = new class_2746("open");

    public class_2533(class_2251 reglages) { super(reglages); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) { b.method_11667(field_11177, field_11631); }
}
