// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.function.Function;

/** Blocks: the vanilla blocks the project names, registered under their ids. */
public final class class_2246 {
    private class_2246() {}

    private static class_4970.class_2251 r(float durete, class_2498 sons) {
        // Resistance is set equal to hardness here, so blocks whose game resistance is higher get
        // less: stone has 6 in the game, and bedrock has 3600000.
        return class_4970.class_2251.method_9637().method_9629(durete, durete).method_9626(sons);
    }
    private static class_2248 b(String id, class_4970.class_2251 r) { return b(id, r, class_2248::new); }
    private static <B extends class_2248> B b(String id, class_4970.class_2251 r, Function<class_4970.class_2251, B> f) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), f.apply(r));
    }
    private static class_2248 pierre(String id) { return b(id, r(1.5f, class_2498.field_11544)); }
    private static class_2248 ardoise(String id) { return b(id, r(3.0f, class_2498.field_29033)); }
    private static class_2248 bois(String id) { return b(id, r(2.0f, class_2498.field_11547)); }
    private static class_2248 autre(String id, float durete) { return b(id, r(durete, class_2498.AUTRES)); }
    private static class_2248 plante(String id) { return b(id, r(0f, class_2498.field_11535).method_9634()); }

    /** air */
    public static final class_2248 field_10124 = b("air", class_4970.class_2251.method_9637().air());
    public static final class_2248 field_10340 = pierre("stone");
    public static final class_2248 field_9987 = b("bedrock", r(-1f, class_2498.field_11544));
    public static final class_2248 field_28888 = ardoise("deepslate");
    public static final class_2248 field_27165 = b("tuff", r(1.5f, class_2498.field_27202));
    public static final class_2248 field_10115 = pierre("andesite");
    public static final class_2248 field_10093 = pierre("polished_andesite");
    public static final class_2248 field_28892 = ardoise("deepslate_tiles");
    public static final class_2248 field_28896 = ardoise("deepslate_bricks");
    public static final class_2248 field_28897 = b("deepslate_tile_stairs", r(3.5f, class_2498.field_29033), class_2510::new);
    public static final class_2248 field_28898 = ardoise("deepslate_tile_slab");
    public static final class_2248 field_28900 = ardoise("polished_deepslate");
    public static final class_2248 field_27159 = autre("amethyst_block", 1.5f);
    /**
     * Obsidian here has stone's 1.5 hardness, where the game gives it 50, with 1200 resistance.
     */
    public static final class_2248 field_10540 = pierre("obsidian");
    public static final class_2248 field_9978 = pierre("quartz_block");
    public static final class_2248 field_23868 = pierre("quartz_bricks");
    public static final class_2248 field_10205 = b("gold_block", r(3f, class_2498.field_11533));
    public static final class_2248 field_23873 = pierre("polished_blackstone_bricks");
    public static final class_2248 field_10104 = pierre("bricks");
    public static final class_2248 field_27124 = b("cut_copper", r(3f, class_2498.field_11533));
    public static final class_2248 field_27121 = b("exposed_cut_copper", r(3f, class_2498.field_11533));
    public static final class_2248 field_27132 = b("cut_copper_slab", r(3f, class_2498.field_11533));
    public static final class_2248 field_27116 = b("copper_block", r(3f, class_2498.field_11533));
    public static final class_2248 field_27171 = b("waxed_copper_block", r(3f, class_2498.field_11533));
    public static final class_2248 field_10037 = bois("spruce_planks");
    public static final class_2248 field_9975 = bois("oak_planks");
    public static final class_2248 field_10071 = bois("dark_oak_planks");
    public static final class_2248 field_10576 = bois("stripped_spruce_log");
    public static final class_2248 field_10085 = b("iron_bars", r(5f, class_2498.field_11533));
    public static final class_2248 field_23985 = b("chain", r(5f, class_2498.field_11533));
    public static final class_2248 field_10453 = bois("spruce_slab");
    public static final class_2248 field_10020 = bois("oak_fence");
    public static final class_2248 field_10285 = autre("glass_pane", 0.3f);
    public static final class_2248 field_10495 = bois("spruce_fence");
    /**
     * Barrel and chest are plain blocks here, with no block entity and no facing property, and 2
     * hardness; in the game each holds a container and has 2.5.
     */
    public static final class_2248 field_10312 = bois("barrel");
    public static final class_2248 field_10034 = bois("chest");
    /**
     * The anvil here is a plain block with stone's hardness and sounds, where the game gives it 5
     * hardness, 1200 resistance, anvil sounds and a facing property.
     */
    public static final class_2248 field_10535 = pierre("anvil");
    public static final class_2248 field_16328 = bois("spruce_fence_gate");
    public static final class_2248 field_16333 = bois("crafting_table");
    public static final class_2248 field_17350 = pierre("campfire");
    public static final class_2248 field_10382 = b("water", r(100f, class_2498.AUTRES).method_9634());
    public static final class_2248 field_10588 = plante("fern");
    public static final class_2248 field_10428 = plante("dead_bush");
    public static final class_2248 field_10343 = b("cobweb", r(4f, class_2498.AUTRES).method_9634());
    // the ores
    public static final class_2248 field_10418 = pierre("coal_ore");
    /**
     * Every ore here has stone's 1.5 hardness, where the game gives each of them 3.
     */
    public static final class_2248 field_27120 = pierre("copper_ore");
    public static final class_2248 field_10212 = pierre("iron_ore");
    public static final class_2248 field_10080 = pierre("redstone_ore");
    public static final class_2248 field_10090 = pierre("lapis_ore");
    public static final class_2248 field_10571 = pierre("gold_ore");
    public static final class_2248 field_10442 = pierre("diamond_ore");
    public static final class_2248 field_10013 = pierre("emerald_ore");
    // stained glass
    public static final class_2248 field_10087 = autre("white_stained_glass", 0.3f);
    public static final class_2248 field_10049 = autre("yellow_stained_glass", 0.3f);
    public static final class_2248 field_10157 = autre("light_gray_stained_glass", 0.3f);
    public static final class_2248 field_10271 = autre("lime_stained_glass", 0.3f);
    public static final class_2248 field_10399 = autre("light_blue_stained_glass", 0.3f);
    public static final class_2248 field_10227 = autre("orange_stained_glass", 0.3f);
    public static final class_2248 field_10272 = autre("purple_stained_glass", 0.3f);
    public static final class_2248 field_10574 = autre("magenta_stained_glass", 0.3f);
    // blocks with properties
    public static final class_2248 field_10569 = b("oak_stairs", r(2f, class_2498.field_11547), class_2510::new);
    public static final class_2248 field_10323 = b("spruce_trapdoor", r(3f, class_2498.field_11547).method_22488(), class_2533::new);
    public static final class_2248 field_16541 = b("lantern", r(3.5f, class_2498.field_11533).method_22488(), class_3749::new);
    public static final class_2248 field_10167 = b("rail", r(0.7f, class_2498.field_11533).method_9634(), class_2443::new);
    public static final class_2248 field_9983 = b("ladder", r(0.4f, class_2498.AUTRES).method_22488(), class_2399::new);
    public static final class_2248 field_10214 = b("tall_grass", r(0f, class_2498.field_11535).method_9634(), class_2320::new);
    public static final class_2248 field_10045 = b("white_banner", r(1f, class_2498.field_11547).method_9634(), class_2215::new);
    public static final class_2248 field_10062 = b("yellow_banner", r(1f, class_2498.field_11547).method_9634(), class_2215::new);
    public static final class_2248 field_16332 = b("bell", r(5f, class_2498.field_11533).method_22488(), class_3709::new);

    /** Loads the class, which registers the blocks. */
    static void amorcer() {}
}
