// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** StateManager: every state of an owner, one for each combination of its properties' values. */
public class class_2689<O, S extends class_2688<O, S>> {
    private final O owner;
    private final List<class_2769<?>> proprietes;
    private final List<S> etats = new ArrayList<>();
    private final Map<Map<class_2769<?>, Comparable<?>>, S> parValeurs = new HashMap<>();

    /** How a state is made from its owner and values. */
    public interface Fabrique<O, S> { S cree(O owner, Map<class_2769<?>, Comparable<?>> valeurs); }

    private class_2689(O owner, List<class_2769<?>> proprietes, Fabrique<O, S> fabrique) {
        this.owner = owner;
        this.proprietes = List.copyOf(proprietes);
        List<Map<class_2769<?>, Comparable<?>>> combinaisons = new ArrayList<>();
        combinaisons.add(new LinkedHashMap<>());
        for (class_2769<?> p : proprietes) {
            List<Map<class_2769<?>, Comparable<?>>> suite = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combinaisons)
                for (Comparable<?> v : p.valeurs()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    suite.add(m);
                }
            combinaisons = suite;
        }
        for (Map<class_2769<?>, Comparable<?>> c : combinaisons) {
            S s = fabrique.cree(owner, c);
            s.gerant(this);
            etats.add(s);
            parValeurs.put(s.valeurs(), s);
        }
    }

    S etat(Map<class_2769<?>, Comparable<?>> valeurs) { return parValeurs.get(valeurs); }

    /** getDefaultState: every property at its first value. */
    public S method_11664() { return etats.get(0); }

    public List<class_2769<?>> proprietes() { return proprietes; }

    /** The property of that name, or null. */
    public class_2769<?> propriete(String nom) {
        for (class_2769<?> p : proprietes) if (p.nom().equals(nom)) return p;
        return null;
    }

    /** StateManager.Builder */
    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final List<class_2769<?>> proprietes = new ArrayList<>();

        public class_2690(O owner) { this.owner = owner; }

        /** add */
        public class_2690<O, S> method_11667(class_2769<?>... ps) {
            for (class_2769<?> p : ps) {
                for (class_2769<?> q : proprietes)
                    if (q.nom().equals(p.nom())) throw new IllegalArgumentException(owner + " has duplicate property: " + p.nom());
                proprietes.add(p);
            }
            return this;
        }

        public class_2689<O, S> cree(Fabrique<O, S> fabrique) { return new class_2689<>(owner, proprietes, fabrique); }
    }
}
