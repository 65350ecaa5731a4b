// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** StatusEffects: the ones the project gives. */
public final class class_1294 {
    private class_1294() {}

    /** haste */
    public static final class_6880<class_1291> field_5917 = new class_6880.class_6883<>(
            class_5321.method_29179(class_5321.registre(class_2960.method_60656("mob_effect")), class_2960.method_60656("haste")),
            new class_1291("haste"));
}
