// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.function.Function;

/** EntityType: how an entity of a kind is made. */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = class_2378.method_10230(class_7923.field_41177, class_2960.method_60656("player"), new class_1299<>());
    /** text_display */
    public static final class_1299<class_8113.class_8123> field_42457 = type("text_display", class_8113.class_8123::new);
    /** item_display */
    public static final class_1299<class_8113.class_8122> field_42456 = type("item_display", class_8113.class_8122::new);
    /** interaction */
    public static final class_1299<class_8150> field_42623 = type("interaction", class_8150::new);
    public static final class_1299<class_1542> OBJET = type("item", null);
    public static final class_1299<class_1671> FUSEE = type("firework_rocket", null);

    private final Function<class_1937, T> fabrique;

    public class_1299() { this(null); }

    private class_1299(Function<class_1937, T> fabrique) { this.fabrique = fabrique; }

    private static <T extends class_1297> class_1299<T> type(String id, Function<class_1937, T> fabrique) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), new class_1299<>(fabrique));
    }

    /** create: a new entity of this kind in the world, not yet spawned; null when the kind is not made so. */
    public T method_5883(class_1937 monde) { return fabrique == null ? null : fabrique.apply(monde); }
}
