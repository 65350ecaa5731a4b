// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ParticleTypes: the particles the project spawns, each under an id of its own. */
public final class class_2398 {
    private class_2398() {}

    private static class_2400 simple(String f) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60656("particule." + f), new class_2400(false) { });
    }
    private static <T extends class_2394> class_2396<T> type(String f) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60656("particule." + f), new class_2396<T>(false) { });
    }

    public static final class_2400 field_11203 = simple("11203");
    public static final class_2400 field_11204 = simple("11204");
    public static final class_2400 field_11205 = simple("11205");
    public static final class_2400 field_11207 = simple("11207");
    public static final class_2400 field_11211 = simple("11211");
    public static final class_2400 field_11215 = simple("11215");
    public static final class_2400 field_11220 = simple("11220");
    public static final class_2400 field_11221 = simple("11221");
    public static final class_2400 field_11239 = simple("11239");
    public static final class_2400 field_11251 = simple("11251");
    public static final class_2400 field_17430 = simple("17430");
    public static final class_2400 field_17909 = simple("17909");
    public static final class_2400 field_20535 = simple("20535");
    public static final class_2400 field_29644 = simple("29644");
    /** block (a block state's crumbs) */
    public static final class_2396<class_2388> field_11217 = type("11217");
    /** falling dust (a block state's dust) */
    public static final class_2396<class_2388> field_11206 = type("11206");
    /** item */
    public static final class_2396<class_2392> field_11218 = type("11218");

    static void amorcer() {}
}
