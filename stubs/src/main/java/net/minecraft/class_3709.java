// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BellBlock */
public class class_3709 extends class_2248 {
    /** ATTACHMENT */
    public static final class_2754<class_3867> field_16326 = new class_2754<>("attachment", class_3867.class);

    public class_3709(class_2251 reglages) { super(reglages); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) { b.method_11667(class_2383.field_11177, field_16326); }
}
