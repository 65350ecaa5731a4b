package gg.solvenor.peon;

import java.util.function.Predicate;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

/**
 * Droits d'execution des commandes Peon : le niveau de permission vanilla
 * suffit, sinon les droits accordes par l'equipe Peon.
 */
public final class PeonPerms {
    private PeonPerms() {}

    // === Capacites ===
    public static final String CMD_DECORS = "peon.command.decors";
    public static final String CMD_BATIMENT = "peon.command.batiment";
    public static final String CMD_OR = "peon.command.or";
    public static final String CMD_REBUILD = "peon.command.rebuild";
    public static final String CMD_TP = "peon.command.tp";
    public static final String MOD_MUET = "peon.mod.muet";
    public static final String EQUIPE_GERER = "peon.equipe.gerer";

    /** Exigence d'un droit de commande Peon brigadier. */
    public static Predicate<class_2168> req(String noeud) {
        // Vanilla level 2 passes every node. Otherwise only a player source can be granted by
        // PeonEquipe, and a source with no player is refused.
        return src -> {
            if (src.method_9259(2)) return true;
            class_3222 p = src.method_44023();
            return p != null && PeonEquipe.accorde(p.method_5667(), noeud);
        };
    }

    /** Exigence admin : permission vanilla niveau 2 ou admin de l'equipe Peon. */
    public static Predicate<class_2168> admin() {
        return src -> {
            if (src.method_9259(2)) return true;
            class_3222 p = src.method_44023();
            return p != null && PeonEquipe.estAdmin(p.method_5667());
        };
    }

    /** Exigence direction : permission vanilla niveau 4 ou direction de l'equipe Peon. */
    public static Predicate<class_2168> direction() {
        return src -> {
            // Direction needs level 4, which is stricter than req and admin.
            if (src.method_9259(4)) return true;
            class_3222 p = src.method_44023();
            return p != null && PeonEquipe.estDirection(p.method_5667());
        };
    }

    /** Droit unitaire d'un joueur. */
    public static boolean peut(class_3222 p, String noeud) {
        // A null player is refused. The level-2 check comes before the team grant, as in req.
        if (p == null) return false;
        return p.method_5687(2) || PeonEquipe.accorde(p.method_5667(), noeud);
    }

    /** Vrai si le joueur est admin vanilla ou admin de l'equipe Peon. */
    public static boolean estAdmin(class_3222 p) {
        return p != null && (p.method_5687(2) || PeonEquipe.estAdmin(p.method_5667()));
    }
}
