package gg.solvenor.eyes.api;

import gg.solvenor.eyes.Watcher;

/** Le mod sur lequel le panneau se concentre (null : aucun). */
public final class Focus {
    private Focus() {}

    private static volatile String mod;

    public static void sur(String ns) {
        mod = ns;
    }

    public static String mod() {
        return mod;
    }

    /** Ce channel est-il au mod suivi ? */
    public static boolean sien(String cle) {
        return mod != null && Watcher.mod(cle).equals(mod);
    }
}
