// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.stream.Stream;

/** Registry: values by id, ids by value. */
public interface class_2378<T> extends Iterable<T> {
    class_2960 method_10221(T value);
    T method_10223(class_2960 id);
    boolean method_10250(class_2960 id);
    T enregistrer(class_2960 id, T value);

    /** The key of this registry. */
    class_5321<? extends class_2378<T>> cle();

    /** streamEntries: every entry with its key, in the order of registration. */
    Stream<class_6880.class_6883<T>> method_40270();

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.enregistrer(id, value);
        return value;
    }

    /** register, by key */
    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        registry.enregistrer(key.method_29177(), value);
        return value;
    }
}
