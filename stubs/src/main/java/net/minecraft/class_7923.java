// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Registries: the game's registries; the vanilla blocks and items the project names are registered with them. */
public final class class_7923 {
    private class_7923() {}

    public static final class_7922<class_1299<?>> field_41177 = new class_2370<>(class_7924.TYPE_ENTITE);
    public static final class_7922<class_1792> field_41178 = new class_2370<>(class_7924.OBJET);
    public static final class_2378<class_2591<?>> field_41181 = new class_2370<>(class_7924.TYPE_BLOC_ENTITE);
    /** BLOCK */
    public static final class_7922<class_2248> field_41175 = new class_2370<>(class_7924.BLOC);
    /** PARTICLE_TYPE */
    public static final class_2378<class_2396<?>> field_41180 = new class_2370<>(class_7924.TYPE_PARTICULE);
    /** ITEM_GROUP */
    public static final class_2378<class_1761> field_44687 = new class_2370<>(class_7924.field_44688);
    public static final class_2378<class_3414> SON = new class_2370<>(class_7924.SON);

    // The game's bootstrap: its own blocks, items, particles and sounds enter the registries first.
    static {
        class_2246.amorcer();
        class_1802.amorcer();
        class_2398.amorcer();
        class_3417.amorcer();
    }
}
