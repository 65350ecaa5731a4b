// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DimensionTypes */
public final class class_7134 {
    private class_7134() {}

    /** OVERWORLD: heights from -64 to 320 */
    public static final class_5321<class_2874> field_37666 = class_5321.method_29179(
            class_5321.registre(class_2960.method_60656("dimension_type")), class_2960.method_60656("overworld"));
}
