// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DynamicRegistryManager: the server's registries. */
public interface class_5455 extends class_7225.class_7874 {
    /** The game's static registries, seen as the server's. */
    class_6890 STATIQUES = new class_6890() {
        @Override @SuppressWarnings("unchecked")
        public <T> class_2378<T> registre(class_5321<? extends class_2378<? extends T>> cle) {
            for (class_2378<?> r : new class_2378<?>[] {class_7923.field_41175, class_7923.field_41178, class_7923.field_41177,
                    class_7923.field_41181, class_7923.field_41180, class_7923.field_44687, class_7923.SON})
                if (r.cle().equals(cle)) return (class_2378<T>) r;
            return null;
        }
    };

    /** DynamicRegistryManager.Immutable */
    interface class_6890 extends class_5455 { }
}
