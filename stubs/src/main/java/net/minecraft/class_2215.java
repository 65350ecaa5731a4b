// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BannerBlock */
public class class_2215 extends class_2248 {
    /** ROTATION */
    public static final class_2758 field_9924 = class_2758.method_11867("rotation", 0, 15);

    public class_2215(class_2251 reglages) { super(reglages); }

    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) { b.method_11667(field_9924); }
}
