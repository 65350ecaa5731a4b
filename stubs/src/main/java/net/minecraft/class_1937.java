// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/** World: its entities and block entities. */
public abstract class class_1937 {
    protected final MinecraftServer serveur;
    protected final List<class_1297> entites = new CopyOnWriteArrayList<>();
    protected final Map<Long, class_2586> blocsEntites = new ConcurrentHashMap<>();

    protected class_1937(MinecraftServer serveur) { this.serveur = serveur; }

    public MinecraftServer serveur() { return serveur; }

    public void ajouter(class_1297 e) { if (!entites.contains(e)) entites.add(e); }
    void retirer(class_1297 e) { entites.remove(e); }

    /** getOtherEntities */
    public List<class_1297> method_8333(class_1297 sauf, class_238 boite, Predicate<? super class_1297> filtre) {
        List<class_1297> l = new ArrayList<>();
        for (class_1297 e : entites)
            if (e != sauf && e.method_5829().method_994(boite) && filtre.test(e)) l.add(e);
        return l;
    }

    /** The block entities of one chunk. */
    Map<class_2338, class_2586> blocsEntites(int cx, int cz) {
        Map<class_2338, class_2586> m = new java.util.HashMap<>();
        for (class_2586 be : blocsEntites.values()) {
            class_2338 p = be.method_11016();
            if (p.method_10263() >> 4 == cx && p.method_10260() >> 4 == cz) m.put(p, be);
        }
        return m;
    }

    public void tick() {
        for (class_1297 e : entites) if (!e.method_31481()) e.method_5773();
    }
}
