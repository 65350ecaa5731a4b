/*
 * Registers the mine's items in the game item registry under the "peon" namespace and builds one
 * creative tab for them. Static fields are initialised in declaration order, so each registration
 * runs when the class loads, and most items are also stored in TOUS under their short name. TOUS
 * drives both the de() lookup and the tab's item list, so its insertion order is the order players
 * see. The markers and TRAIN are registered but kept out of TOUS, so neither de() nor the tab ever
 * sees them.
 */
package gg.solvenor.peon;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Les objets de la mine Peon, enregistrés sous l'espace « peon », et leur
 * groupe créatif.
 */
public final class PeonItems {
    private PeonItems() {}

    /**
     * Every item id here goes through this helper, so the short name passed in is exactly the path
     * under "peon", for example "cle" becomes peon:cle.
     */
    private static class_2960 id(String nom) {
        return class_2960.method_60655("peon", nom);
    }

    /** Les objets par id court, dans l'ordre d'enregistrement. */
    public static final Map<String, class_1792> TOUS = new LinkedHashMap<>();

    /**
     * Registers a plain item with no behaviour of its own, capped at the given stack size, and
     * records it under the same name it was registered with. For example, simple("cle", 16) gives
     * peon:cle stacking to 16 and TOUS key "cle".
     */
    private static class_1792 simple(String nom, int pile) {
        class_1792 it = class_2378.method_10230(class_7923.field_41178, id(nom),
            new class_1792(new class_1792.class_1793().method_7889(pile)));
        TOUS.put(nom, it);
        return it;
    }

    /**
     * Only records an item that is already registered. The caller must register it under the same
     * name it passes here, as the dynamite, nitro and hourglass fields do, or the TOUS key and
     * registry id drift apart.
     */
    private static class_1792 pose(String nom, class_1792 it) {
        TOUS.put(nom, it);
        return it;
    }

    // Les objets à comportement propre (dynamite, sablier) sont enregistrés
    // à part, puis ajoutés à TOUS.
    public static final class_1792 DYNAMITE = pose("dynamite", class_2378.method_10230(class_7923.field_41178, id("dynamite"),
        new PeonDynamite(new class_1792.class_1793().method_7889(16), 3, 1.5)));
    /**
     * Same PeonDynamite class as the dynamite above, built with different constructor arguments
     * and a smaller stack of 8.
     */
    public static final class_1792 NITRO = pose("nitro", class_2378.method_10230(class_7923.field_41178, id("nitro"),
        new PeonDynamite(new class_1792.class_1793().method_7889(8), 5, 2.2)));
    /**
     * PeonSablier carries its own behaviour, so it is registered directly and then recorded
     * through pose.
     */
    public static final class_1792 SABLIER = pose("sablier", class_2378.method_10230(class_7923.field_41178, id("sablier"),
        new PeonSablier(new class_1792.class_1793().method_7889(8))));
    /**
     * The three special pickaxes stack to 1, unlike the ordinary pickaxes further down, which
     * stack to 16.
     */
    public static final class_1792 PIOCHE_ASTRALE = simple("pioche_astrale", 1);
    public static final class_1792 PIOCHE_OBSIDIENNE = simple("pioche_obsidienne_ardente", 1);
    public static final class_1792 PIOCHE_SOUVERAINE = simple("pioche_souveraine", 1);
    public static final class_1792 CLE = simple("cle", 16);
    public static final class_1792 CLE_CHARBON = simple("cle_charbon", 16);
    public static final class_1792 CLE_CUIVRE = simple("cle_cuivre", 16);
    public static final class_1792 CLE_CRISTAL = simple("cle_cristal", 16);
    public static final class_1792 CLE_OR_ANCIEN = simple("cle_or_ancien", 16);
    public static final class_1792 PLAN = simple("plan", 16);
    public static final class_1792 PERMIS = simple("permis", 4);
    public static final class_1792 SACOCHE = simple("sacoche", 4);
    public static final class_1792 TICKET = simple("ticket", 64);
    public static final class_1792 INSIGNE = simple("insigne", 16);
    public static final class_1792 BIDON = simple("bidon", 16);
    public static final class_1792 COFFREFORT = simple("coffrefort", 4);
    public static final class_1792 SCEAU = simple("sceau", 4);


    public static final class_1792 CORDAGE = simple("cordage", 16);
    public static final class_1792 BOUSSOLE = simple("boussole", 8);
    public static final class_1792 DETONATEUR = simple("detonateur", 8);
    public static final class_1792 FOREUSE = simple("foreuse", 8);
    public static final class_1792 COUPEUSE = simple("coupeuse", 8);
    public static final class_1792 COLONNE = simple("colonne", 8);
    public static final class_1792 CONE_SOUFFLE = simple("cone_souffle", 8);
    public static final class_1792 SISMIQUE = simple("sismique", 8);
    public static final class_1792 IMPLOSION = simple("implosion", 8);
    public static final class_1792 PORTEBONHEUR = simple("portebonheur", 8);
    public static final class_1792 GAMELLE = simple("gamelle", 16);
    public static final class_1792 MASQUE = simple("masque", 8);
    public static final class_1792 CHARBON = simple("charbon", 64);
    public static final class_1792 FER_BRUT = simple("fer_brut", 64);
    public static final class_1792 OR_BRUT = simple("or_brut", 64);
    public static final class_1792 GEMME = simple("gemme", 64);
    public static final class_1792 OBSIDIENNE = simple("obsidienne", 64);
    public static final class_1792 LINGOT_FER = simple("lingot_fer", 64);
    public static final class_1792 LINGOT_OR = simple("lingot_or", 64);
    public static final class_1792 LINGOT_GEMME = simple("lingot_gemme", 64);
    public static final class_1792 PIECE = simple("piece", 64);
    public static final class_1792 JETON = simple("jeton", 64);
    public static final class_1792 PIOCHE = simple("pioche", 16);
    public static final class_1792 PIOCHE_OR = simple("pioche_or", 16);
    public static final class_1792 LAMPE = simple("lampe", 16);
    public static final class_1792 CASQUE = simple("casque", 16);

    /**
     * Each declaration below appends to TOUS when the class loads. Moving a line therefore moves
     * that item in the creative tab.
     */
    public static final class_1792 ENGRENAGE = simple("engrenage", 64);
    public static final class_1792 POULIE = simple("poulie", 64);
    public static final class_1792 RAIL = simple("rail", 64);
    public static final class_1792 MEGA_DYNAMITE = simple("mega_dynamite", 4);
    public static final class_1792 BOMBE_DEMOLITION = simple("bombe_demolition", 4);
    public static final class_1792 GRENADE_MINIERE = simple("grenade_miniere", 4);
    public static final class_1792 CHARGE_CRISTALLINE = simple("charge_cristalline", 2);
    public static final class_1792 BOMBE_RESSORT = simple("bombe_ressort", 4);
    public static final class_1792 PARCHEMIN_COMMUN = simple("parchemin_commun", 16);
    public static final class_1792 PARCHEMIN_RARE = simple("parchemin_rare", 16);
    public static final class_1792 PARCHEMIN_EPIQUE = simple("parchemin_epique", 8);
    public static final class_1792 WAGONNET = simple("wagonnet", 16);
    public static final class_1792 FIOLE = simple("fiole", 64);
    public static final class_1792 CONTRAT = simple("contrat", 16);
    public static final class_1792 POUDRE = simple("poudre", 64);
    public static final class_1792 MECHE = simple("meche", 64);
    public static final class_1792 AMORCE = simple("amorce", 64);
    public static final class_1792 CHARGE = simple("charge", 32);
    public static final class_1792 PETARD = simple("petard", 32);
    public static final class_1792 BATON = simple("baton", 32);
    public static final class_1792 BARIL = simple("baril", 8);
    public static final class_1792 MINE = simple("mine", 8);
    public static final class_1792 BOMBE_GEMME = simple("bombe_gemme", 4);
    public static final class_1792 BARIL_ANIME = simple("baril_anime", 8);
    public static final class_1792 BATON_ANIME = simple("baton_anime", 32);
    public static final class_1792 MECHE_ANIMEE = simple("meche_animee", 64);
    public static final class_1792 NITRO_ANIMEE = simple("nitro_animee", 8);
    public static final class_1792 PETARD_ANIME = simple("petard_anime", 32);

    /** Repère : un objet simple, pile de 1, enregistré hors de TOUS. */
    private static class_1792 repere(String nom) {
        // The registry id gets a "repere_" prefix, so repere("sol") becomes peon:repere_sol.
        // Because it is never added to TOUS, de("sol") returns null.
        return class_2378.method_10230(class_7923.field_41178, id("repere_" + nom),
            new class_1792(new class_1792.class_1793().method_7889(1)));
    }

    /**
     * Registered without going through TOUS, like the markers, so it is left out of the creative
     * tab and de().
     */
    public static final class_1792 TRAIN = class_2378.method_10230(class_7923.field_41178, id("train"),
        new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 REPERE_FLECHE = repere("fleche");
    public static final class_1792 REPERE_SOL = repere("sol");
    public static final class_1792 REPERE_ATTENTION = repere("attention");
    public static final class_1792 REPERE_PAS = repere("pas");
    public static final class_1792 REPERE_CIBLE = repere("cible");
    public static final class_1792 REPERE_VALIDE = repere("valide");

    /** Objet par son id court (ex : "coupeuse"). null si inconnu. */
    public static class_1792 de(String id) {
        // Keys are short names without the namespace. Passing "peon:coupeuse" or any marker name
        // returns null.
        return TOUS.get(id);
    }

    /**
     * Registry key of the creative tab, peon:mine, in the item-group registry.
     */
    private static final class_5321<class_1761> GROUPE =
        class_5321.method_29179(class_7924.field_44688, id("mine"));

    /**
     * Calling this loads the class first, so every static item above is already registered and in
     * TOUS before the tab is registered.
     */
    public static void init() {
        // Groupe créatif de la mine, avec la dynamite pour icône :
        // stations, décors, roches, puis les objets de TOUS.
        class_2378.method_39197(class_7923.field_44687, GROUPE, FabricItemGroup.builder()
            .method_47320(() -> new class_1799(DYNAMITE))
            .method_47321(class_2561.method_43471("itemGroup.peon.mine"))
            .method_47317((ctx, entries) -> {
                // The entries callback reads the block lists and TOUS each time the tab's contents
                // are built, not when init runs. Blocks are listed before items, in the order
                // stations, decorations, rocks, then TOUS in registration order.
                for (class_2248 b : PeonStations.toutes()) entries.method_45421(b);
                for (class_2248 b : PeonDecors.toutes()) entries.method_45421(b);
                for (class_2248 b : PeonRoches.toutes()) entries.method_45421(b);
                for (class_1792 i : TOUS.values()) entries.method_45421(i);
            })
            .method_47324());
    }
}
