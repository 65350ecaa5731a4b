// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** TallPlantBlock */
public class class_2320 extends class_2248 {
    /** HALF */
    public static final class_2754<class_2756> field_10929 = new class_2754<>("half", class_2756.class,
            java.util.List.of(class_2756.field_12607, class_2756.field_12609));

    public class_2320(class_2251 reglages) { super(reglages); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) { b.method_11667(field_10929); }
}
