// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/** GameRules: a world's rules, each with its value. */
public class class_1928 {
    /** DO_MOB_SPAWNING */
    public static final class_4313<class_4310> field_19390 = new class_4313<>("doMobSpawning", true);
    /** DO_DAYLIGHT_CYCLE */
    public static final class_4313<class_4310> field_19396 = new class_4313<>("doDaylightCycle", true);
    /** DO_WEATHER_CYCLE */
    public static final class_4313<class_4310> field_19406 = new class_4313<>("doWeatherCycle", true);
    /** ANNOUNCE_ADVANCEMENTS */
    public static final class_4313<class_4310> field_19409 = new class_4313<>("announceAdvancements", true);

    private final Map<class_4313<?>, class_4315<?>> regles = new LinkedHashMap<>();

    /** get */
    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> cle) {
        // Each rule is made on its first get, as a boolean rule holding the key's default; in the
        // game every rule exists from the start, and its set notifies the server, which set here
        // ignores.
        return (T) regles.computeIfAbsent(cle, k -> new class_4310(((class_4313<?>) k).defaut));
    }

    /** GameRules.Key */
    public static final class class_4313<T extends class_4315<T>> {
        private final String nom;
        private final boolean defaut;

        class_4313(String nom, boolean defaut) { this.nom = nom; this.defaut = defaut; }

        @Override public String toString() { return nom; }
    }

    /** GameRules.Rule */
    public abstract static class class_4315<T extends class_4315<T>> { }

    /** GameRules.BooleanRule */
    public static final class class_4310 extends class_4315<class_4310> {
        private boolean valeur;

        class_4310(boolean valeur) { this.valeur = valeur; }

        public boolean vaut() { return valeur; }

        /** set */
        public void method_20758(boolean v, MinecraftServer server) { valeur = v; }
    }
}
