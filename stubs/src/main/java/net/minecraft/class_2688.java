// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** State: an owner (a block) and one value for each of its properties; the states of an owner are made once. */
public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> valeurs;
    private class_2689<O, ?> gerant;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> valeurs) {
        this.owner = owner;
        this.valeurs = Collections.unmodifiableMap(new LinkedHashMap<>(valeurs));
    }

    void gerant(class_2689<O, ?> g) { gerant = g; }

    public Map<class_2769<?>, Comparable<?>> valeurs() { return valeurs; }

    /** get */
    public <T extends Comparable<T>> T method_11654(class_2769<T> p) {
        Comparable<?> v = valeurs.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.type().cast(v);
    }

    /** with: the state of the same owner that differs by this value. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> p, V valeur) {
        if (!valeurs.containsKey(p))
            throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.valeurs().contains(valeur))
            throw new IllegalArgumentException("Cannot set property " + p + " to " + valeur + " on " + owner + ", it is not an allowed value");
        Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(valeurs);
        m.put(p, valeur);
        return (S) gerant.etat(m);
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(owner));
        if (!valeurs.isEmpty()) {
            sb.append('[');
            boolean premier = true;
            for (Map.Entry<class_2769<?>, Comparable<?>> e : valeurs.entrySet()) {
                if (!premier) sb.append(',');
                premier = false;
                sb.append(e.getKey()).append('=').append(ecrit(e.getKey(), e.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends Comparable<T>> String ecrit(class_2769<T> p, Comparable<?> v) { return p.ecrit((T) v); }
}
