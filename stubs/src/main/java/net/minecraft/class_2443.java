// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** RailBlock */
public class class_2443 extends class_2248 {
    /** SHAPE */
    public static final class_2754<class_2768> field_11369 = new class_2754<>("shape", class_2768.class);

    public class_2443(class_2251 reglages) { super(reglages); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) { b.method_11667(field_11369); }
}
