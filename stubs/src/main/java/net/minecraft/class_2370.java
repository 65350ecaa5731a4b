// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** SimpleRegistry */
public class class_2370<T> implements class_7922<T> {
    private final Map<class_2960, T> parId = new LinkedHashMap<>();
    private final Map<T, class_2960> parValeur = new ConcurrentHashMap<>();

    @Override public synchronized T enregistrer(class_2960 id, T value) {
        if (parId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        parId.put(id, value);
        parValeur.put(value, id);
        return value;
    }

    @Override public class_2960 method_10221(T value) { return value == null ? null : parValeur.get(value); }
    @Override public synchronized T method_10223(class_2960 id) { return parId.get(id); }
    @Override public synchronized boolean method_10250(class_2960 id) { return parId.containsKey(id); }
    @Override public synchronized Iterator<T> iterator() { return new java.util.ArrayList<>(parId.values()).iterator(); }
}
