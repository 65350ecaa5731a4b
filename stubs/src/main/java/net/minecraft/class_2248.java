// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Block: its settings, its states, its name. */
public class class_2248 extends class_4970 implements class_1935 {
    private final class_2689<class_2248, class_2680> etats;
    private class_2680 defaut;

    public class_2248(class_2251 reglages) {
        super(reglages);
        class_2689.class_2690<class_2248, class_2680> b = new class_2689.class_2690<>(this);
        method_9515(b);
        etats = b.cree(class_2680::new);
        defaut = etats.method_11664();
    }

    @Override protected MapCodec<? extends class_2248> method_53969() { return method_54094(class_2248::new); }

    /** appendProperties */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { }

    /** getStateManager */
    public class_2689<class_2248, class_2680> method_9595() { return etats; }
    /** getDefaultState */
    public final class_2680 method_9564() { return defaut; }
    /** setDefaultState */
    protected final void method_9590(class_2680 s) { defaut = s; }

    /** The translation key: block.namespace.path */
    public String cleDeTraduction() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832();
    }

    /** getName */
    public class_5250 method_9518() { return class_2561.method_43471(cleDeTraduction()); }

    /** createCuboidShape: a box given in sixteenths of a block. */
    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return class_259.method_1081(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** asItem: the block's item, or air. */
    @Override public class_1792 method_8389() { return class_1747.de(this); }

    @Override public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "Block{" + (id == null ? "?" : id) + "}";
    }
}
