// Stand-in for Fantasy (xyz.nucleoid, not served by any registry here), written for this project: only what it calls.
package xyz.nucleoid.fantasy;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/** How a runtime world is made: its dimension type, generator, difficulty, rules, time of day and seed. */
public final class RuntimeWorldConfig {
    private class_5321<class_2874> dimension;
    private class_2794 generateur;
    private class_1267 difficulte = class_1267.NORMALE;
    private final Map<class_1928.class_4313<class_1928.class_4310>, Boolean> regles = new LinkedHashMap<>();
    private long heure;
    private long graine;

    public RuntimeWorldConfig setDimensionType(class_5321<class_2874> type) { dimension = type; return this; }
    public RuntimeWorldConfig setGenerator(class_2794 generator) { generateur = generator; return this; }
    public RuntimeWorldConfig setDifficulty(class_1267 d) { difficulte = d; return this; }
    public RuntimeWorldConfig setGameRule(class_1928.class_4313<class_1928.class_4310> cle, boolean valeur) { regles.put(cle, valeur); return this; }
    public RuntimeWorldConfig setTimeOfDay(long t) { heure = t; return this; }
    public RuntimeWorldConfig setSeed(long s) { graine = s; return this; }

    class_2794 generateur() { return generateur; }

    /** The rules and time of day, set on the new world. */
    void appliquer(class_3218 monde, MinecraftServer serveur) {
        regles.forEach((cle, v) -> monde.method_8450().method_20746(cle).method_20758(v, serveur));
        monde.method_29199(heure);
    }
}
