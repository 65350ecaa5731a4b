// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Items: the vanilla items the project names, registered under their ids. */
public final class class_1802 {
    private class_1802() {}

    /**
     * Each item here is a plain item with default settings, so each stacks to 64 and none is a
     * block item, unlike the game, where pickaxes, the spyglass and the minecart stack to 1 and
     * cobblestone, chest or TNT place blocks.
     */
    private static class_1792 o(String id) { return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), new class_1792(new class_1792.class_1793())); }

    public static final class_1792 field_8162 = o("air");
    public static final class_1792 field_8045 = o("minecart");
    public static final class_1792 field_8479 = o("sugar");
    public static final class_1792 field_8137 = o("nether_star");
    public static final class_1792 field_20412 = o("cobblestone");
    public static final class_1792 field_23983 = o("chain");
    public static final class_1792 field_28866 = o("deepslate");
    public static final class_1792 field_8106 = o("chest");
    public static final class_1792 field_8239 = o("hopper");
    public static final class_1792 field_8466 = o("ender_chest");
    public static final class_1792 field_8626 = o("tnt");
    public static final class_1792 field_33400 = o("raw_iron");
    public static final class_1792 field_33401 = o("raw_copper");
    public static final class_1792 field_33402 = o("raw_gold");
    public static final class_1792 field_8477 = o("diamond");
    public static final class_1792 field_8725 = o("redstone");
    public static final class_1792 field_8759 = o("lapis_lazuli");
    public static final class_1792 field_8687 = o("emerald");
    public static final class_1792 field_8713 = o("coal");
    public static final class_1792 field_22021 = o("netherite_scrap");
    public static final class_1792 field_8397 = o("gold_nugget");
    public static final class_1792 field_8639 = o("firework_rocket");
    public static final class_1792 field_8695 = o("gold_ingot");
    public static final class_1792 field_8377 = o("iron_pickaxe");
    public static final class_1792 field_22024 = o("netherite_pickaxe");
    public static final class_1792 field_8403 = o("iron_pickaxe_head");
    public static final class_1792 field_8335 = o("diamond_pickaxe");
    public static final class_1792 field_8647 = o("wooden_pickaxe");
    public static final class_1792 field_8387 = o("stone_pickaxe");
    public static final class_1792 field_8557 = o("clock");
    public static final class_1792 field_8699 = o("iron_ingot");
    public static final class_1792 field_27070 = o("spyglass");
    public static final class_1792 field_38746 = o("echo_shard");

    static void amorcer() {}
}
