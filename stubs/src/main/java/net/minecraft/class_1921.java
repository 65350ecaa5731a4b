// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** RenderLayer: how vertices are drawn, by name. Nothing is drawn here; the layers only tell themselves apart. */
public class class_1921 {
    private static final class_1921 CUTOUT = new class_1921("cutout");
    private static final class_1921 LINES = new class_1921("lines");
    private static final class_1921 DEBUG_QUADS = new class_1921("debug_quads");
    private static final class_1921 TEXT_BACKGROUND = new class_1921("text_background");
    private static final Map<class_2960, class_1921> ENTITY_CUTOUT = new ConcurrentHashMap<>();

    private final String nom;

    private class_1921(String nom) { this.nom = nom; }

    /** getCutout */
    public static class_1921 method_23581() { return CUTOUT; }

    /** getLines */
    public static class_1921 method_23594() { return LINES; }

    /** getDebugQuads */
    public static class_1921 method_49042() { return DEBUG_QUADS; }

    /** getTextBackground */
    public static class_1921 method_49045() { return TEXT_BACKGROUND; }

    /** getEntityCutout: one layer per texture. */
    public static class_1921 method_23576(class_2960 texture) {
        return ENTITY_CUTOUT.computeIfAbsent(texture, t -> new class_1921("entity_cutout " + t));
    }

    @Override public String toString() { return nom; }
}
