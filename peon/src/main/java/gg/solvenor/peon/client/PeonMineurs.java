package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.minecraft.class_8685;

/**
 * La tenue des mineurs suit leur niveau : 50 paliers. Près de la mine, le
 * niveau vient du serveur pour la galerie du mineur ; ailleurs, repli sur
 * l'outil en main.
 */
@Environment(EnvType.CLIENT)
public final class PeonMineurs {
    private PeonMineurs() {}

    /**
     * 51 slots so levels 1 to 50 index directly; slot 0 stays empty.
     */
    private static final class_8685[] CACHE = new class_8685[51];

    public static boolean estMineur(String nom) {
        return nom.startsWith("Peon_");
    }

    public static boolean estPersonnel(String nom) {
        return estMineur(nom) || nom.equals("Vendeur") || nom.equals("Liftier");
    }

    /** L'index de la galerie (Peon_NN → NN - 1), ou -1 si ce n'est pas un mineur. */
    public static int galerie(String nom) {
        if (!estMineur(nom)) return -1;
        // The number runs from index 5 to the next underscore, so "Peon_07_x" gives gallery 6. An
        // empty or non-numeric part gives -1, and "Peon_0" also gives -1.
        int fin = nom.indexOf('_', 5);
        String n = fin < 0 ? nom.substring(5) : nom.substring(5, fin);
        try {
            return Integer.parseInt(n) - 1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Proche (moins de 26 blocs en X et Z) de la position de la mine ? */
    private static boolean chezMoi(class_742 p) {
        // 0 means no mine position is known.
        if (PeonClientState.minePos == 0L) return false;
        class_2338 o = class_2338.method_10092(PeonClientState.minePos);
        // Only X and Z are compared, with a strict bound of 26.
        return Math.abs(p.method_23317() - o.method_10263()) < 26 && Math.abs(p.method_23321() - o.method_10260()) < 26;
    }

    public static int niveau(class_742 p) {
        String nom = p.method_7334().getName();
        if (nom.equals("Vendeur")) return 47;
        if (nom.equals("Liftier")) return 26;
        int g = galerie(nom);
        if (g < 0) return 0;
        // Près de la mine : le niveau reçu du serveur pour cette galerie, sinon l'outil.
        if (chezMoi(p) && g < PeonClientState.shafts.length && PeonClientState.shafts[g] > 0) {
            return Math.max(1, Math.min(50, PeonClientState.shafts[g]));
        }
        return paliers(p.method_6047().method_7909());
    }

    /** Repli : la pioche en main → son palier visible. */
    private static int paliers(class_1792 outil) {
        if (outil == class_1802.field_22024) return 48;
        if (outil == class_1802.field_8377) return 39;
        if (outil == class_1802.field_8335) return 30;
        if (outil == class_1802.field_8403) return 21;
        if (outil == class_1802.field_8387) return 12;
        return 3;
    }

    public static class_8685 tenue(int niveau) {
        int n = Math.max(1, Math.min(50, niveau));
        class_8685 s = CACHE[n];
        if (s == null) {
            s = new class_8685(
                    class_2960.method_60655("peon",
                            String.format("textures/entity/mineur/lvl_%02d.png", n)),
                    null, null, null, class_8685.class_7920.field_41123, true);
            CACHE[n] = s;
        }
        return s;
    }
}
