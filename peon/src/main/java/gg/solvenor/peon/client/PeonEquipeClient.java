package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonEquipe;
import gg.solvenor.peon.PeonGrades;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Cache client de l'équipe du serveur : la table
 * joueur → {rôle, grade, prestige}, + l'affichage (étiquettes, rangs).
 */
@Environment(EnvType.CLIENT)
public final class PeonEquipeClient {

    private PeonEquipeClient() {}

    /** Ce que l'on sait d'un joueur. */
    @Environment(EnvType.CLIENT)
    public record Badge(PeonEquipe.Role role, int grade, int prestige) {}

    /**
     * Emptied and refilled by each recois call, so it only ever holds the players from the last
     * payload received.
     */
    private static final Map<UUID, Badge> TABLE = new HashMap<>();

    /** Le badge du joueur, ou {@code null} s'il n'est pas suivi. */
    public static Badge de(UUID uuid) {
        return uuid == null ? null : TABLE.get(uuid);
    }

    /** Le rôle du joueur, s'il est dans l'équipe (nul sinon). */
    public static PeonEquipe.Role roleDe(UUID uuid) {
        var b = de(uuid);
        return b == null ? null : b.role();
    }

    /** Rang d'affichage : plus bas = mieux placé ; les joueurs sans rôle après. */
    public static int rang(UUID uuid) {
        var r = roleDe(uuid);
        // 99 sorts players without a role after every role, as long as Role has fewer than 99
        // constants.
        return r == null ? 99 : r.ordinal();
    }

    /**
     * Préfixe le nom d'un joueur de son badge : « icône [GRADE] Nom ».
     * {@code null} si rien à préfixer (joueur non suivi, ou sans rôle ni grade).
     */
    public static class_2561 etiquette(UUID uuid, class_2561 nom) {
        Badge b = de(uuid);
        if (b == null) return null;
        class_5250 out = class_2561.method_43473();
        if (b.role() != null) {
            out.method_10852(class_2561.method_43470(b.role().icone + " ")
                    .method_10862(class_2583.field_24360
                            .method_27703(class_5251.method_27717(b.role().couleur))
                            .method_10982(true)));
        }
        // A grade of -1 means no grade. Grades past the last key reuse the last key's name, while
        // the tint still gets the raw grade.
        if (b.grade() >= 0) {
            // [GRADE] : crochets gris, nom du grade dans la teinte du grade.
            out.method_10852(class_2561.method_43470("[")
                    .method_10862(class_2583.field_24360
                            .method_27703(class_5251.method_27717(0x6E6E6E))))
               .method_10852(class_2561.method_43471(
                    "peon.grade." + PeonGrades.CLES[Math.min(b.grade(), PeonGrades.CLES.length - 1)])
                    .method_10862(class_2583.field_24360
                            .method_27703(class_5251.method_27717(PeonGrades.teinte(b.grade())))))
               .method_10852(class_2561.method_43470("] ")
                    .method_10862(class_2583.field_24360
                            .method_27703(class_5251.method_27717(0x6E6E6E))));
        }
        // No sibling means neither role nor grade was added. recois never stores such a badge.
        if (out.method_10855().isEmpty()) return null;
        return out.method_10852(nom.method_27661().method_10862(class_2583.field_24360.method_10982(true)));
    }

    /** « uuid=ROLE,GRADE,PRESTIGE;… » → table. Ignore les entrées illisibles. */
    public static void recois(String charge) {
        // Each payload is a full snapshot, so a null or blank one leaves the table empty.
        TABLE.clear();
        if (charge == null || charge.isBlank()) return;
        for (String bout : charge.split(";")) {
            int eq = bout.indexOf('=');
            // Skips pieces with no '=' or with nothing before it.
            if (eq <= 0) continue;
            // Limit -1 keeps empty fields, so "uuid=,3" gives an empty role and grade 3.
            String[] champs = bout.substring(eq + 1).split(",", -1);
            PeonEquipe.Role r = champs.length > 0 && !champs[0].isEmpty() ? PeonEquipe.Role.parId(champs[0]) : null;
            int grade = -1;
            int prestige = 0;
            try {
                // If grade fails to parse, prestige is not read and stays 0. A bad prestige keeps
                // the grade already parsed.
                if (champs.length > 1) grade = Integer.parseInt(champs[1]);
                if (champs.length > 2) prestige = Integer.parseInt(champs[2]);
            } catch (NumberFormatException ignore) {}
            if (r == null && grade < 0) continue;
            try {
                // A malformed UUID drops only that entry. A repeated UUID keeps its last entry.
                TABLE.put(UUID.fromString(bout.substring(0, eq)), new Badge(r, grade, prestige));
            } catch (IllegalArgumentException ignore) {}
        }
    }
}
