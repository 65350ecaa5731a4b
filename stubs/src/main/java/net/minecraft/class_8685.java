// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SkinTextures: a player's skin texture and model. */
public record class_8685(class_2960 texture, String url, class_2960 cape, class_2960 elytre, class_7920 modele, boolean sure) {
    /** The default skin. */
    static final class_8685 DEFAUT = new class_8685(class_2960.method_60656("textures/entity/player/wide/steve.png"), null, null, null,
            class_7920.field_41123, true);

    /** Model: the arm width of a skin. */
    public enum class_7920 {
        /** WIDE */
        field_41123
    }
}
