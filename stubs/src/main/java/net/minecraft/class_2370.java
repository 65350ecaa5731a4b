// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/** SimpleRegistry */
public class class_2370<T> implements class_7922<T> {
    private final Map<class_2960, T> parId = new LinkedHashMap<>();
    private final Map<T, class_2960> parValeur = new ConcurrentHashMap<>();
    private final class_5321<? extends class_2378<T>> cle;

    public class_2370(class_5321<? extends class_2378<T>> cle) { this.cle = cle; }

    /**
     * Unlike the game's registry, this stub never freezes and does not reject a value registered a
     * second time; only a repeated id throws, and a repeated value is simply mapped to its newer
     * id.
     */
    @Override public synchronized T enregistrer(class_2960 id, T value) {
        if (parId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        parId.put(id, value);
        parValeur.put(value, id);
        return value;
    }

    @Override public class_5321<? extends class_2378<T>> cle() { return cle; }
    @Override public class_2960 method_10221(T value) { return value == null ? null : parValeur.get(value); }
    @Override public synchronized T method_10223(class_2960 id) { return parId.get(id); }
    @Override public synchronized boolean method_10250(class_2960 id) { return parId.containsKey(id); }
    @Override public synchronized Iterator<T> iterator() { return new java.util.ArrayList<>(parId.values()).iterator(); }

    @Override public synchronized Stream<class_6880.class_6883<T>> method_40270() {
        java.util.List<class_6880.class_6883<T>> l = new java.util.ArrayList<>();
        for (Map.Entry<class_2960, T> e : parId.entrySet())
            l.add(new class_6880.class_6883<>(class_5321.method_29179(cle, e.getKey()), e.getValue()));
        return l.stream();
    }
}
