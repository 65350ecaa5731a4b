// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** TypedActionResult: a result and the value it comes with. */
public record class_1271<T>(class_1269 resultat, T valeur) {
    /** success */
    public static <T> class_1271<T> method_22427(T v) { return new class_1271<>(class_1269.field_5812, v); }
    /** fail */
    public static <T> class_1271<T> method_22431(T v) { return new class_1271<>(class_1269.field_5814, v); }
    /** success, swinging the hand on the client side */
    public static <T> class_1271<T> method_29237(T v, boolean cote) { return new class_1271<>(class_1269.field_5812, v); }
    /** pass */
    public static <T> class_1271<T> passe(T v) { return new class_1271<>(class_1269.field_5811, v); }
}
