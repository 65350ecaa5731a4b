// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** RegistryKeys */
public final class class_7924 {
    private class_7924() {}

    public static final class_5321<class_2378<class_2248>> BLOC = class_5321.registre(class_2960.method_60656("block"));
    public static final class_5321<class_2378<class_1792>> OBJET = class_5321.registre(class_2960.method_60656("item"));
    public static final class_5321<class_2378<class_1299<?>>> TYPE_ENTITE = class_5321.registre(class_2960.method_60656("entity_type"));
    public static final class_5321<class_2378<class_2591<?>>> TYPE_BLOC_ENTITE = class_5321.registre(class_2960.method_60656("block_entity_type"));
    public static final class_5321<class_2378<class_2396<?>>> TYPE_PARTICULE = class_5321.registre(class_2960.method_60656("particle_type"));
    /** ITEM_GROUP */
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.registre(class_2960.method_60656("item_group"));
    public static final class_5321<class_2378<class_3414>> SON = class_5321.registre(class_2960.method_60656("sound_event"));
}
