package gg.solvenor.eyes.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Les gardes des mods : une par channel, qui juge chaque payload reçu. Null accepte,
 * une chaîne refuse avec cette raison. Lues depuis les fils réseau.
 */
public final class Gardes {
    private Gardes() {}

    private static final Map<String, BiFunction<class_3222, class_8710, String>> GARDES = new ConcurrentHashMap<>();

    public static void enregistrer(class_2960 id, BiFunction<class_3222, class_8710, String> garde) {
        GARDES.put(id.toString(), garde);
    }

    /** Ce channel a-t-il une garde ? */
    public static boolean a(String cle) {
        return GARDES.containsKey(cle);
    }

    /** Null si le payload passe (ou s'il n'y a pas de garde), sinon la raison du refus. */
    public static String verifier(String cle, class_3222 joueur, class_8710 payload) {
        BiFunction<class_3222, class_8710, String> garde = GARDES.get(cle);
        return garde == null ? null : garde.apply(joueur, payload);
    }
}
