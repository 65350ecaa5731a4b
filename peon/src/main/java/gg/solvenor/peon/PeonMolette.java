package gg.solvenor.peon;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3619;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/** La borne-molette de l'ascenseur, posée sur la plateforme et à chaque galerie. */
public final class PeonMolette {
    /**
     * Only static members; the class is never instantiated.
     */
    private PeonMolette() {}
    /** Réglage 0..3. */
    public static final class_2758 QUART = class_2758.method_11867("quart", 0, 3);
    /** Monobloc : socle au sol + hampe + boule. */
    private static final class_265 FORME = class_259.method_17786(
        class_259.method_1081(0.25, 0.0, 0.25, 0.75, 0.125, 0.75),   // socle
        class_259.method_1081(0.375, 0.125, 0.375, 0.625, 0.5, 0.625), // hampe
        class_259.method_1081(0.15625, 0.5, 0.25, 0.84375, 0.875, 0.75)); // boule

    /**
     * A block whose only property is QUART. The constructor makes every fresh state start at QUART
     * 0.
     */
    public static class Borne extends class_2248 {
        public Borne(class_4970.class_2251 s) { super(s); method_9590(method_9564().method_11657(QUART, 0)); }
        @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) { b.method_11667(QUART); }
        @Override public class_265 method_9530(class_2680 s, class_1922 w, class_2338 p, class_3726 c) { return FORME; }
        /**
         * Both shape queries return the same FORME, so neither can drift from the other.
         */
        @Override public class_265 method_9549(class_2680 s, class_1922 w, class_2338 p, class_3726 c) { return FORME; }
    }

    /**
     * BLOC must be registered above the static block below, which wraps it in an item. Static code
     * runs in text order, so swapping them would hand the item a null block.
     */
    public static final class_2248 BLOC = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("peon", "molette"),
        new Borne(class_4970.class_2251.method_9637().method_9629(-1f, 3_600_000f).method_42327()
            .method_9626(class_2498.field_11547).method_50012(class_3619.field_15972).method_22488()));
    static { class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("peon", "molette"), new class_1747(BLOC, new class_1792.class_1793())); }

    /** Portée de la borne, au carré (6²). */
    public static final double PORTEE2 = 36;

    /** (Ré)pose la borne sur la plateforme et à chaque galerie si elle manque. */
    public static void pose(class_3218 w, class_2338 o, PeonState.Mine m) {
        // With no elevator, nothing is placed and existing bornes are not touched.
        if (m.elevatorLvl <= 0) return;   // pas d'ascenseur → pas de borne
        poseUne(w, o.method_10069(4, 0, -1));
        // A gallery with a zero shaft is skipped here, not treated as the end of the list.
        for (int g = 0; g < m.shafts.length; g++) {
            if (m.shafts[g] > 0) poseUne(w, o.method_10069(4, PeonMineBuilder.galleryY(g), -1));
        }
    }
    /** (Ré)pose une borne si besoin. */
    private static void poseUne(class_3218 w, class_2338 p) {
        // Tries up to three spots. If all three hold something that is neither a borne nor empty,
        // nothing is placed.
        for (int i = 0; i <= 2; i++) {   // une borne déjà posée sur l'une des trois positions
            class_2338 q = p.method_10069(i, 0, 0);
            class_2680 s = w.method_8320(q);
            if (s.method_27852(BLOC)) {            // déjà là : remettre le réglage à 0
                // Writes only when the setting differs, so a repeated call on an idle
                // borne changes nothing.
                if (s.method_11654(QUART) != 0) w.method_8501(q, s.method_11657(QUART, 0));
                return;
            }
        }
        for (int i = 0; i <= 2; i++) {   // la position, puis les deux suivantes en x
                    class_2338 q = p.method_10069(i, 0, 0);
                    class_2680 s = w.method_8320(q);
                    if (s.method_26215() || s.method_26220(w, q).method_1110()) {
                        w.method_8501(q, BLOC.method_9564().method_11657(QUART, 0));   // pose / répare
                        return;
                    }
        }
    }

    /**
     * Empty on purpose: calling it loads the class, which runs the registrations above.
     */
    public static void init() {}
}
