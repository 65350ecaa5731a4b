// Stand-in for Mojang's authlib (not served by any registry here), written for this project: only what it calls.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Properties by name, several per name. */
public class PropertyMap {
    private final Map<String, List<Property>> valeurs = new LinkedHashMap<>();

    public boolean put(String name, Property p) { return valeurs.computeIfAbsent(name, k -> new ArrayList<>()).add(p); }
    public Collection<Property> get(String name) { return valeurs.getOrDefault(name, List.of()); }
    public Collection<Property> removeAll(String name) { List<Property> l = valeurs.remove(name); return l == null ? List.of() : l; }
    public boolean containsKey(String name) { return valeurs.containsKey(name); }
    public boolean isEmpty() { return valeurs.isEmpty(); }
}
