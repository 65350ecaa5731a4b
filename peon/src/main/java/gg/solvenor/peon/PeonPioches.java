/*
 * Registers one single-stack item per tier slug and per team entry as soon as the class loads,
 * then maps a tier number to its item or its translation key. The static block fills ITEMS in
 * SLUGS order, reusing the two items already held by PeonItems for "astrale" and
 * "obsidienne_ardente", then fills EQUIPE_ITEMS with new items. Calling init only forces that
 * loading, and de and cle clamp the tier into 0..NB-1 before indexing.
 */
package gg.solvenor.peon;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Les pioches d'échelon (SLUGS) et les pioches d'équipe (EQUIPE), enregistrées comme
 * items à un seul exemplaire par pile. Deux échelons reprennent des items déjà
 * enregistrés dans PeonItems.
 */
public final class PeonPioches {
    private PeonPioches() {}

    public static final String[] SLUGS = {
            "mineur_veteran",      // 0
            "cuivre_rivete",       // 1
            "charbon_brut",        // 2
            "acier_double",        // 3
            "foret_mecanique",     // 4
            "astrale",             // 5 — item déjà enregistré
            "emeraude_royale",     // 6
            "amethyste",           // 7
            "glace_polaire",       // 8
            "obsidienne_ardente",  // 9 — item déjà enregistré
            "dragon_rouge",        // 10
            "ailes_celestes",      // 11
            "necromancienne",      // 12
            "trident_abyssal",     // 13
            "serpent_jade",        // 14
            "ancre_pirate",        // 15
            "cle_geante",          // 16
            "horlogere",           // 17
            "engrenage",           // 18
            "marteau_runique",     // 19
            "pince_de_crabe",      // 20
            "banane",              // 21
            "canne_sucree",        // 22
            "sucette",             // 23
            "fourchette",          // 24
            "pizza",               // 25
            "poisson_scie",        // 26
            "champignon",          // 27
            "carotte",             // 28
            "cactus",              // 29
            "coeur",               // 30
            "croissant_lunaire",   // 31
            "etoile_filante",      // 32
            "parapluie",           // 33
            "baguette_magique",    // 34
            "poulpe",              // 35
            "abeille",             // 36
            "os_fossilise",        // 37
            "telephone_retro",     // 38
            "couronne_du_roi",     // 39
    };
    /**
     * NB follows the length of SLUGS, so adding a slug grows ITEMS and the valid tier range
     * together; the 40 slugs give tiers 0 to 39.
     */
    public static final int NB = SLUGS.length;

    /** Les 10 pioches d'équipe. */
    public static final String[] EQUIPE = {
            "apprentie", "cuivre_rivete", "acier_de_taille", "marteau_industriel", "jade_profond",
            "croc_de_givre", "obsidienne_braise", "pioche_a_pistons", "faille_astrale", "souveraine_des_profondeurs",
    };

    public static final class_1792[] EQUIPE_ITEMS = new class_1792[EQUIPE.length];
    public static final class_1792[] ITEMS = new class_1792[NB];

    static {
        for (int i = 0; i < NB; i++) {
            // Les deux originales gardent leur identifiant (l'item est déjà enregistré).
            class_1792 deja = switch (SLUGS[i]) {
                // Reusing these items means no second registration happens for the same slug; the
                // items keep whatever identifiers PeonItems gave them.
                case "astrale" -> PeonItems.PIOCHE_ASTRALE;
                case "obsidienne_ardente" -> PeonItems.PIOCHE_OBSIDIENNE;
                default -> null;
            };
            // A new item's identifier is peon:pioche_ plus the slug, so "mineur_veteran" becomes
            // peon:pioche_mineur_veteran.
            ITEMS[i] = deja != null ? deja : class_2378.method_10230(class_7923.field_41178,
                    class_2960.method_60655("peon", "pioche_" + SLUGS[i]),
                    new class_1792(new class_1792.class_1793().method_7889(1)));
        }
        for (int i = 0; i < EQUIPE.length; i++) {
            // The pioche_mineur_ prefix keeps the team entry "cuivre_rivete", which is also a tier
            // slug, at peon:pioche_mineur_cuivre_rivete, apart from the tier's
            // peon:pioche_cuivre_rivete.
            EQUIPE_ITEMS[i] = class_2378.method_10230(class_7923.field_41178,
                    class_2960.method_60655("peon", "pioche_mineur_" + EQUIPE[i]),
                    new class_1792(new class_1792.class_1793().method_7889(1)));
        }
    }

    /**
     * Out-of-range tiers fall to the nearest end: -3 gives ITEMS[0] and 55 gives ITEMS[39].
     */
    public static class_1792 de(int tier) { return ITEMS[Math.max(0, Math.min(NB - 1, tier))]; }
    public static String cle(int tier) {
        // Uses the same clamp, so tier 5 gives "peon.pioche.astrale".
        return "peon.pioche." + SLUGS[Math.max(0, Math.min(NB - 1, tier))];
    }

    /** Force le chargement de la classe (les registrations). */
    public static void init() {}
}
