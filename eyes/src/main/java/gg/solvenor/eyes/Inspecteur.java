/*
 * Validates client-to-server packets against fixed bounds and returns either null or a string of
 * the form "category|detail". verifier tests the packet against a chain of instanceof branches,
 * and only the first matching type is examined. Each check runs only if cfg.inspecte accepts its
 * category name, and within a branch the first failing check decides the result. Numeric, position
 * and text checks go through the helpers absurde, hors and controle, while item stacks go through
 * objet, which recurses into nested containers up to a fixed depth. All members are static and no
 * state is shared between calls.
 */
package gg.solvenor.eyes;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2795;
import net.minecraft.class_2797;
import net.minecraft.class_2803;
import net.minecraft.class_2805;
import net.minecraft.class_2811;
import net.minecraft.class_2813;
import net.minecraft.class_2820;
import net.minecraft.class_2822;
import net.minecraft.class_2824;
import net.minecraft.class_2828;
import net.minecraft.class_2833;
import net.minecraft.class_2838;
import net.minecraft.class_2846;
import net.minecraft.class_2851;
import net.minecraft.class_2855;
import net.minecraft.class_2863;
import net.minecraft.class_2868;
import net.minecraft.class_2870;
import net.minecraft.class_2871;
import net.minecraft.class_2873;
import net.minecraft.class_2875;
import net.minecraft.class_2877;
import net.minecraft.class_2884;
import net.minecraft.class_2885;
import net.minecraft.class_3222;
import net.minecraft.class_3753;
import net.minecraft.class_3965;
import net.minecraft.class_4210;
import net.minecraft.class_7472;
import net.minecraft.class_8590;
import net.minecraft.class_8791;
import net.minecraft.class_8875;
import net.minecraft.class_9276;
import net.minecraft.class_9279;
import net.minecraft.class_9288;
import net.minecraft.class_9290;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

/**
 * Controles de coherence des paquets envoyes par le client. Chaque controle
 * renvoie "nom|detail" quand le paquet est juge invalide, sinon null.
 */
public final class Inspecteur {

    /**
     * Each constant serves twice: as the key passed to cfg.inspecte to switch a category on or
     * off, and as the prefix before the "|" in the returned reason.
     */
    public static final String MOUVEMENT = "mouvement_invalide";
    public static final String SLOT = "slot_hors_bornes";
    public static final String OBJET = "itemstack_invalide";
    public static final String TEXTE = "texte_invalide";
    public static final String INTERACTION = "interaction_invalide";
    public static final String POSITION = "blockpos_hors_monde";
    public static final String INDEX = "index_invalide";
    public static final String PRIVILEGE = "privilege_manquant";
    public static final String OPTIONS = "options_client_invalides";

    /**
     * Lists all nine category names in a fixed order, so callers can enumerate every category that
     * verifier may report.
     */
    public static final List<String> NOMS = List.of(
            MOUVEMENT, SLOT, OBJET, TEXTE, INTERACTION,
            POSITION, INDEX, PRIVILEGE, OPTIONS);

    /**
     * Only the static members are used, so no instance is ever created.
     */
    private Inspecteur() {
    }

    // Autour de 30M c'est le bord du monde.
    private static final double MONDE = 30_000_000.0D;
    /**
     * objet rejects a stack whose component count exceeds this value; 48 passes and 49 fails.
     */
    private static final int COMPOSANTS_MAX = 48;
    /**
     * This is a byte limit of 32768, checked by nbt against each of the three data components.
     */
    private static final int NBT_MAX_OCTETS = 32 * 1024;
    /**
     * Caps how many stacks objet accepts inside one container or bundle.
     */
    private static final int CONTENEUR_MAX = 64;
    /**
     * The depth at which a container or bundle is itself rejected. Top-level stacks are depth 0,
     * so a container inside a container inside a container fails.
     */
    private static final int IMBRICATION_MAX = 2;

    /**
     * Returns null for packets that pass, for unknown packet types, and whenever the relevant
     * category is disabled. The player may be null; in that case every check that needs the player
     * is skipped instead of failing.
     */
    public static String verifier(class_2596<?> p, EyesConfig cfg, class_3222 joueur) {
        if (p instanceof class_2828 mouvement) {
            if (!cfg.inspecte(MOUVEMENT)) {
                return null;
            }
            // Each coordinate getter is called with 0.0, and the result is then tested by absurde.
            // For example, x = 30000000.5 is rejected and x = NaN is also rejected.
            double x = mouvement.method_12269(0.0D);
            double y = mouvement.method_12268(0.0D);
            double z = mouvement.method_12274(0.0D);
            if (absurde(x) || absurde(y) || absurde(z)) {
                return MOUVEMENT + "|PlayerMoveC2SPacket pos " + coord(x, y, z);
            }
            float pitch = mouvement.method_12270(0.0F);
            float yaw = mouvement.method_12271(0.0F);
            // Yaw is only required to be finite. Pitch must also stay within ±90.01, so 90.005
            // passes and 91 fails.
            if (!Float.isFinite(pitch) || !Float.isFinite(yaw) || Math.abs(pitch) > 90.01F) {
                return MOUVEMENT + "|PlayerMoveC2SPacket yaw=" + yaw + " pitch=" + pitch;
            }
            return null;
        }
        if (p instanceof class_2833 vehicule) {
            if (!cfg.inspecte(MOUVEMENT)) {
                return null;
            }
            // The three position getters are called again when the message is built, so the
            // reported coordinates are the same values that were tested.
            if (absurde(vehicule.method_12279()) || absurde(vehicule.method_12280())
                    || absurde(vehicule.method_12276())) {
                return MOUVEMENT + "|VehicleMoveC2SPacket pos " + coord(
                        vehicule.method_12279(), vehicule.method_12280(), vehicule.method_12276());
            }
            if (!Float.isFinite(vehicule.method_12281()) || !Float.isFinite(vehicule.method_12277())) {
                return MOUVEMENT + "|VehicleMoveC2SPacket rotation non finie";
            }
            return null;
        }
        if (p instanceof class_2851 entree) {
            // Both input axes must be finite and within ±1.01; a forward value of 1.02 is
            // rejected.
            if (cfg.inspecte(MOUVEMENT)
                    && (!Float.isFinite(entree.method_12372()) || !Float.isFinite(entree.method_12373())
                    || Math.abs(entree.method_12372()) > 1.01F || Math.abs(entree.method_12373()) > 1.01F)) {
                return MOUVEMENT + "|PlayerInputC2SPacket sideways=" + entree.method_12372()
                        + " forward=" + entree.method_12373();
            }
            return null;
        }
        if (p instanceof class_2813 clic) {
            if (cfg.inspecte(SLOT)) {
                // -999 and -1 are accepted as is, along with 0..127.
                if ((clic.method_12192() < 0 && clic.method_12192() != -999 && clic.method_12192() != -1)
                        || clic.method_12192() > 127) {
                    return SLOT + "|ClickSlotC2SPacket slot=" + clic.method_12192();
                }
                // A button outside -1..40 is rejected; for example -2 and 41 both fail.
                if (clic.method_12193() < -1 || clic.method_12193() > 40) {
                    return SLOT + "|ClickSlotC2SPacket button=" + clic.method_12193();
                }
                Int2ObjectMap<class_1799> modifies = clic.method_34678();
                // More than 128 entries is rejected before the keys are scanned, which keeps the
                // loop below bounded.
                if (modifies.size() > 128) {
                    return SLOT + "|ClickSlotC2SPacket " + modifies.size() + " modifiedStacks";
                }
                // Every modified-stack key must lie in 0..127. Unlike the clicked slot, -999 and
                // -1 are not accepted here.
                for (int index : modifies.keySet()) {
                    if (index < 0 || index > 127) {
                        return SLOT + "|ClickSlotC2SPacket modifiedStack slot=" + index;
                    }
                }
            }
            // This runs only after the SLOT checks have passed or been disabled. The carried stack
            // is checked first, then each modified stack, and the first reason found is returned.
            if (cfg.inspecte(OBJET)) {
                String raison = objet(clic.method_12190(), 0);
                if (raison != null) {
                    return OBJET + "|ClickSlotC2SPacket carried : " + raison;
                }
                for (class_1799 pile : clic.method_34678().values()) {
                    raison = objet(pile, 0);
                    if (raison != null) {
                        return OBJET + "|ClickSlotC2SPacket modifiedStack : " + raison;
                    }
                }
            }
            return null;
        }
        if (p instanceof class_2873 inventaireCreatif) {
            // The player's method_7337 must return true; otherwise the packet is rejected before
            // its slot or item is looked at.
            if (cfg.inspecte(PRIVILEGE) && joueur != null && !joueur.method_7337()) {
                return PRIVILEGE + "|CreativeInventoryActionC2SPacket hors mode creatif";
            }
            // Here -1 is allowed and otherwise only 1..45, so slot 0 is rejected.
            if (cfg.inspecte(SLOT) && inventaireCreatif.comp_2609() != -1
                    && (inventaireCreatif.comp_2609() < 1 || inventaireCreatif.comp_2609() > 45)) {
                return SLOT + "|CreativeInventoryActionC2SPacket slot=" + inventaireCreatif.comp_2609();
            }
            if (cfg.inspecte(OBJET)) {
                String raison = objet(inventaireCreatif.comp_2610(), 0);
                if (raison != null) {
                    return OBJET + "|CreativeInventoryActionC2SPacket : " + raison;
                }
            }
            return null;
        }
        if (p instanceof class_2868 selection) {
            // Only 0..8 is accepted for this slot value.
            if (cfg.inspecte(SLOT) && (selection.method_12442() < 0 || selection.method_12442() > 8)) {
                return SLOT + "|UpdateSelectedSlotC2SPacket slot=" + selection.method_12442();
            }
            return null;
        }
        if (p instanceof class_2838 pick) {
            if (cfg.inspecte(SLOT) && (pick.method_12293() < 0 || pick.method_12293() > 45)) {
                return SLOT + "|PickFromInventoryC2SPacket slot=" + pick.method_12293();
            }
            return null;
        }
        if (p instanceof class_8875 etat) {
            if (cfg.inspecte(SLOT) && (etat.comp_1998() < 0 || etat.comp_1998() > 127)) {
                return SLOT + "|SlotChangedStateC2SPacket slot=" + etat.comp_1998();
            }
            return null;
        }
        if (p instanceof class_2877 panneau) {
            if (cfg.inspecte(TEXTE)) {
                // Null lines are skipped. Each remaining line is rejected at more than 384
                // characters or on any control character.
                for (String ligne : panneau.method_12508()) {
                    if (ligne == null) {
                        continue;
                    }
                    if (ligne.length() > 384) {
                        return TEXTE + "|UpdateSignC2SPacket ligne de " + ligne.length() + " chars";
                    }
                    if (controle(ligne)) {
                        return TEXTE + "|UpdateSignC2SPacket caractere de controle";
                    }
                }
            }
            // The position check runs even when TEXTE is disabled.
            if (cfg.inspecte(POSITION) && hors(panneau.method_12510())) {
                return POSITION + "|UpdateSignC2SPacket " + panneau.method_12510().method_23854();
            }
            return null;
        }
        if (p instanceof class_2820 livre) {
            if (!cfg.inspecte(TEXTE)) {
                return null;
            }
            // The page count is tested before any page is read.
            if (livre.comp_2286().size() > 100) {
                return TEXTE + "|BookUpdateC2SPacket " + livre.comp_2286().size() + " pages";
            }
            // The total is accumulated only after each page passes its own limit. For example, 40
            // pages of 1000 characters each pass individually, but the total of 40000 exceeds
            // 32000 and is rejected.
            int total = 0;
            for (String page : livre.comp_2286()) {
                if (page.length() > 1024) {
                    return TEXTE + "|BookUpdateC2SPacket page de " + page.length() + " chars";
                }
                total += page.length();
            }
            if (total > 32_000) {
                return TEXTE + "|BookUpdateC2SPacket " + total + " chars au total";
            }
            // An absent title passes. A present title is limited to 32 characters.
            if (livre.comp_2287().isPresent() && livre.comp_2287().get().length() > 32) {
                return TEXTE + "|BookUpdateC2SPacket titre de " + livre.comp_2287().get().length() + " chars";
            }
            // This slot check sits inside the TEXTE branch, so disabling TEXTE also skips it.
            if (cfg.inspecte(SLOT) && (livre.comp_2285() < 0 || livre.comp_2285() > 45)) {
                return SLOT + "|BookUpdateC2SPacket slot=" + livre.comp_2285();
            }
            return null;
        }
        if (p instanceof class_2855 renommage) {
            // The same message reports the length whether the failure was the 50-character limit
            // or a control character.
            if (cfg.inspecte(TEXTE)
                    && (renommage.method_12407().length() > 50 || controle(renommage.method_12407()))) {
                return TEXTE + "|RenameItemC2SPacket " + renommage.method_12407().length() + " chars";
            }
            return null;
        }
        if (p instanceof class_2797 chat) {
            // Besides the 256-character limit and control characters, any section sign U+00A7 in
            // the message causes rejection.
            if (cfg.inspecte(TEXTE)
                    && (chat.comp_945().length() > 256 || controle(chat.comp_945())
                    || chat.comp_945().indexOf('\u00a7') >= 0)) {
                return TEXTE + "|ChatMessageC2SPacket " + chat.comp_945().length()
                        + " chars ou caractere interdit";
            }
            return null;
        }
        if (p instanceof class_7472 commande) {
            if (cfg.inspecte(TEXTE) && (commande.comp_808().length() > 2048 || controle(commande.comp_808()))) {
                return TEXTE + "|CommandExecutionC2SPacket " + commande.comp_808().length() + " chars";
            }
            return null;
        }
        if (p instanceof class_2805 completion) {
            if (cfg.inspecte(TEXTE) && completion.method_12148().length() > 2048) {
                return TEXTE + "|RequestCommandCompletionsC2SPacket " + completion.method_12148().length()
                        + " chars";
            }
            return null;
        }
        if (p instanceof class_2870 blocCommande) {
            // For command-block updates, the player's method_7338 must be true, checked before the
            // text length and the position.
            if (cfg.inspecte(PRIVILEGE) && joueur != null && !joueur.method_7338()) {
                return PRIVILEGE + "|UpdateCommandBlockC2SPacket sans op creatif";
            }
            if (cfg.inspecte(TEXTE) && blocCommande.method_12470().length() > 32_000) {
                return TEXTE + "|UpdateCommandBlockC2SPacket " + blocCommande.method_12470().length()
                        + " chars";
            }
            if (cfg.inspecte(POSITION) && hors(blocCommande.method_12473())) {
                return POSITION + "|UpdateCommandBlockC2SPacket "
                        + blocCommande.method_12473().method_23854();
            }
            return null;
        }
        if (p instanceof class_2871 minecartCommande) {
            if (cfg.inspecte(PRIVILEGE) && joueur != null && !joueur.method_7338()) {
                return PRIVILEGE + "|UpdateCommandBlockMinecartC2SPacket sans op creatif";
            }
            if (cfg.inspecte(TEXTE) && minecartCommande.method_12475().length() > 32_000) {
                return TEXTE + "|UpdateCommandBlockMinecartC2SPacket "
                        + minecartCommande.method_12475().length() + " chars";
            }
            return null;
        }
        if (p instanceof class_3753 jigsaw) {
            if (cfg.inspecte(PRIVILEGE) && joueur != null && !joueur.method_7338()) {
                return PRIVILEGE + "|UpdateJigsawC2SPacket sans op creatif";
            }
            if (cfg.inspecte(TEXTE) && jigsaw.method_16393().length() > 256) {
                return TEXTE + "|UpdateJigsawC2SPacket finalState "
                        + jigsaw.method_16393().length() + " chars";
            }
            if (cfg.inspecte(POSITION) && hors(jigsaw.method_16396())) {
                return POSITION + "|UpdateJigsawC2SPacket "
                        + jigsaw.method_16396().method_23854();
            }
            return null;
        }
        if (p instanceof class_2875 structure) {
            if (cfg.inspecte(PRIVILEGE) && joueur != null && !joueur.method_7338()) {
                return PRIVILEGE + "|UpdateStructureBlockC2SPacket sans op creatif";
            }
            if (cfg.inspecte(TEXTE) && (structure.method_12502().length() > 128
                    || structure.method_12501().length() > 128)) {
                return TEXTE + "|UpdateStructureBlockC2SPacket nom/metadata trop longs";
            }
            // Each axis of both method_12492 and method_12496 must be within ±48, so a size of 49
            // on any axis fails.
            if (cfg.inspecte(INDEX)
                    && (Math.abs(structure.method_12492().method_10263()) > 48
                    || Math.abs(structure.method_12492().method_10264()) > 48
                    || Math.abs(structure.method_12492().method_10260()) > 48
                    || Math.abs(structure.method_12496().method_10263()) > 48
                    || Math.abs(structure.method_12496().method_10264()) > 48
                    || Math.abs(structure.method_12496().method_10260()) > 48)) {
                return INDEX + "|UpdateStructureBlockC2SPacket size/offset hors ±48";
            }
            if (cfg.inspecte(POSITION) && hors(structure.method_12499())) {
                return POSITION + "|UpdateStructureBlockC2SPacket "
                        + structure.method_12499().method_23854();
            }
            return null;
        }
        if (p instanceof class_2822) {
            // For this type and the next two, the player must pass method_5687(2); no packet
            // content is examined apart from the position in the block query.
            if (cfg.inspecte(PRIVILEGE) && joueur != null && !joueur.method_5687(2)) {
                return PRIVILEGE + "|QueryEntityNbtC2SPacket sans op";
            }
            return null;
        }
        if (p instanceof class_2795 requete) {
            if (cfg.inspecte(PRIVILEGE) && joueur != null && !joueur.method_5687(2)) {
                return PRIVILEGE + "|QueryBlockNbtC2SPacket sans op";
            }
            if (cfg.inspecte(POSITION) && hors(requete.method_12094())) {
                return POSITION + "|QueryBlockNbtC2SPacket "
                        + requete.method_12094().method_23854();
            }
            return null;
        }
        if (p instanceof class_4210) {
            if (cfg.inspecte(PRIVILEGE) && joueur != null && !joueur.method_5687(2)) {
                return PRIVILEGE + "|UpdateDifficultyC2SPacket sans op";
            }
            return null;
        }
        if (p instanceof class_2884) {
            // The player's method_7325 must be true; the packet fields are not inspected.
            if (cfg.inspecte(PRIVILEGE) && joueur != null && !joueur.method_7325()) {
                return PRIVILEGE + "|SpectatorTeleportC2SPacket hors mode spectateur";
            }
            return null;
        }
        if (p instanceof class_2885 interaction) {
            // A null hit result ends the branch with null, so neither POSITION nor INTERACTION is
            // checked.
            class_3965 resultat = interaction.method_12543();
            if (resultat == null) {
                return null;
            }
            if (cfg.inspecte(POSITION) && hors(resultat.method_17777())) {
                return POSITION + "|PlayerInteractBlockC2SPacket "
                        + resultat.method_17777().method_23854();
            }
            if (cfg.inspecte(INTERACTION)) {
                class_243 positionImpact = resultat.method_17784();
                // The hit point must first be finite and inside the world bound, otherwise the
                // offset arithmetic below would work on meaningless values.
                if (absurde(positionImpact.field_1352) || absurde(positionImpact.field_1351)
                        || absurde(positionImpact.field_1350)) {
                    return INTERACTION + "|PlayerInteractBlockC2SPacket hitPos "
                            + coord(positionImpact.field_1352, positionImpact.field_1351,
                            positionImpact.field_1350);
                }
                class_2338 bloc = resultat.method_17777();
                // Offsets are measured from the block centre. For block (10, 64, 10) the centre is
                // (10.5, 64.5, 10.5), so a hit at x = 12.1 gives dx = 1.6, which exceeds 1.5 and
                // is rejected.
                double dx = positionImpact.field_1352 - (bloc.method_10263() + 0.5D);
                double dy = positionImpact.field_1351 - (bloc.method_10264() + 0.5D);
                double dz = positionImpact.field_1350 - (bloc.method_10260() + 0.5D);
                if (Math.abs(dx) > 1.5D || Math.abs(dy) > 1.5D || Math.abs(dz) > 1.5D) {
                    return INTERACTION + "|PlayerInteractBlockC2SPacket hitPos a "
                            + String.format(Locale.ROOT, "%.1f",
                            Math.sqrt(dx * dx + dy * dy + dz * dz)) + " blocs du BlockPos";
                }
                // The squared distance is compared with 64, which means 8 blocks. The message
                // recomputes it and takes the square root, so 81 is reported as 9.0 m.
                if (joueur != null && joueur.method_33571().method_1025(positionImpact) > 64.0D) {
                    return INTERACTION + "|PlayerInteractBlockC2SPacket a "
                            + String.format(Locale.ROOT, "%.1f",
                            Math.sqrt(joueur.method_33571().method_1025(positionImpact))) + " m du joueur";
                }
            }
            return null;
        }
        if (p instanceof class_2824 interactionEntite) {
            if (cfg.inspecte(INTERACTION) && joueur != null) {
                // The target entity is resolved through the player's method_51469. A null result
                // skips only the distance test.
                class_1297 entite = interactionEntite.method_12248(joueur
                        .method_51469());
                // This is an identity comparison: the packet is rejected when the resolved entity
                // is the sending player object itself.
                if (entite == joueur) {
                    return INTERACTION + "|PlayerInteractEntityC2SPacket sur soi-meme";
                }
                // A squared distance above 100 means more than 10 blocks. The reported value is
                // the square root of that squared distance.
                if (entite != null && entite.method_5858(joueur) > 100.0D) {
                    return INTERACTION + "|PlayerInteractEntityC2SPacket a "
                            + String.format(Locale.ROOT, "%.1f",
                            Math.sqrt(entite.method_5858(joueur))) + " m";
                }
            }
            return null;
        }
        if (p instanceof class_2846 action) {
            // The null test must come first because hors dereferences the position.
            if (cfg.inspecte(POSITION) && action.method_12362() != null
                    && hors(action.method_12362())) {
                return POSITION + "|PlayerActionC2SPacket "
                        + action.method_12362().method_23854();
            }
            // Only the two enum constants field_12968 and field_12973 are range-checked. The
            // squared distance to class_243.method_24953 of the block position must not exceed
            // 100.
            if (cfg.inspecte(INTERACTION) && joueur != null && action.method_12362() != null
                    && (action.method_12363() == class_2846.class_2847.field_12968
                    || action.method_12363() == class_2846.class_2847.field_12973)
                    && joueur.method_33571().method_1025(class_243.method_24953(action.method_12362())) > 100.0D) {
                return INTERACTION + "|PlayerActionC2SPacket " + action.method_12363()
                        + " a plus de 10 m";
            }
            return null;
        }
        if (p instanceof class_2863 commerce) {
            if (cfg.inspecte(INDEX)
                    && (commerce.method_12431() < 0 || commerce.method_12431() > 255)) {
                return INDEX + "|SelectMerchantTradeC2SPacket tradeId=" + commerce.method_12431();
            }
            return null;
        }
        if (p instanceof class_2811 bouton) {
            if (cfg.inspecte(INDEX) && (bouton.comp_2650() < 0 || bouton.comp_2650() > 255)) {
                return INDEX + "|ButtonClickC2SPacket buttonId=" + bouton.comp_2650();
            }
            return null;
        }
        if (p instanceof class_8590 accuse) {
            float chunksParTick = accuse.comp_1730();
            // Non-finite values, negative values and values above 64 are rejected, so 64.0 passes
            // and 64.5 fails.
            if (cfg.inspecte(OPTIONS)
                    && (!Float.isFinite(chunksParTick) || chunksParTick < 0.0F
                    || chunksParTick > 64.0F)) {
                return OPTIONS + "|AcknowledgeChunksC2SPacket desiredChunksPerTick="
                        + chunksParTick;
            }
            return null;
        }
        if (p instanceof class_2803 paquetOptions) {
            if (!cfg.inspecte(OPTIONS)) {
                return null;
            }
            class_8791 options = paquetOptions.comp_1963();
            // View distance must be between 2 and 32 inclusive.
            if (options.comp_1952() < 2 || options.comp_1952() > 32) {
                return OPTIONS + "|ClientOptionsC2SPacket viewDistance=" + options.comp_1952();
            }
            // A null language string is rejected, and so is one longer than 16 characters or
            // containing a control character.
            if (options.comp_1951() == null
                    || options.comp_1951().length() > 16 || controle(options.comp_1951())) {
                return OPTIONS + "|ClientOptionsC2SPacket language invalide";
            }
            return null;
        }
        // Packet types that match none of the branches are always accepted.
        return null;
    }

    /**
     * True for NaN or infinity, or when the magnitude exceeds MONDE. Exactly 30000000.0 passes and
     * 30000000.1 fails.
     */
    private static boolean absurde(double valeur) {
        return !Double.isFinite(valeur) || Math.abs(valeur) > MONDE;
    }

    /**
     * The height is bounded at ±4096, while X and Z are compared against MONDE. For example, y =
     * 4097 is out of bounds.
     */
    private static boolean hors(class_2338 position) {
        return Math.abs(position.method_10264()) > 4096 || Math.abs(position.method_10263()) > MONDE
                || Math.abs(position.method_10260()) > MONDE;
    }

    /**
     * Scans every character and stops at the first forbidden one. An empty string returns false.
     */
    private static boolean controle(String texte) {
        for (int i = 0; i < texte.length(); i++) {
            char caractere = texte.charAt(i);
            // Codes below 32 are rejected except the newline, so a tab (9) fails while '\n' (10)
            // passes.
            if (caractere < ' ' && caractere != '\n') {
                return true;
            }
            if (caractere == 127) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses Locale.ROOT so the decimal separator is always a dot, whatever the server locale.
     */
    private static String coord(double x, double y, double z) {
        return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f)", x, y, z);
    }

    /**
     * Returns null when the stack passes, or a reason prefixed by its method_7909 value. The depth
     * argument is 0 for top-level stacks and increases by one for each container or bundle level.
     */
    private static String objet(class_1799 pile, int profondeur) {
        // A null stack, or one for which method_7960 is true, passes immediately without any other
        // check.
        if (pile == null || pile.method_7960()) {
            return null;
        }
        // A count outside 0..99 is rejected; both -1 and 100 fail.
        if (pile.method_7947() < 0 || pile.method_7947() > 99) {
            return pile.method_7909() + " count=" + pile.method_7947();
        }
        int composants = pile.method_57353().method_57835();
        if (composants > COMPOSANTS_MAX) {
            return pile.method_7909() + " " + composants + " components";
        }
        // The three data components are tried in order, and each one is examined only if the
        // previous one did not exceed the size limit. Only the first oversized component is
        // reported.
        String donnees = nbt(pile, class_9334.field_49628, "custom_data");
        if (donnees == null) {
            donnees = nbt(pile, class_9334.field_49609, "entity_data");
        }
        if (donnees == null) {
            donnees = nbt(pile, class_9334.field_49611, "block_entity_data");
        }
        if (donnees != null) {
            return pile.method_7909() + " " + donnees;
        }
        class_9290 description = pile.method_57824(class_9334.field_49632);
        if (description != null && description.comp_2400().size() > 64) {
            return pile.method_7909() + " lore " + description.comp_2400().size() + " lignes";
        }
        class_2561 nomPersonnalise = pile.method_57824(class_9334.field_49631);
        if (nomPersonnalise != null && nomPersonnalise.getString().length() > 256) {
            return pile.method_7909() + " custom_name " + nomPersonnalise.getString().length() + " chars";
        }
        class_9288 conteneur = pile.method_57824(class_9334.field_49622);
        if (conteneur != null) {
            // The depth is checked before the contents are read. At depth 2 the reported depth is
            // 3.
            if (profondeur >= IMBRICATION_MAX) {
                return pile.method_7909() + " container imbrique a la profondeur " + (profondeur + 1);
            }
            int compte = 0;
            for (class_1799 contenu : conteneur.method_59714()) {
                // The counter is incremented before it is compared, so the 65th stack is rejected
                // before objet inspects it.
                if (++compte > CONTENEUR_MAX) {
                    return pile.method_7909() + " container > " + CONTENEUR_MAX + " stacks";
                }
                // A nested reason is returned as is, so it names the inner stack and not the
                // container holding it.
                String resultat = objet(contenu, profondeur + 1);
                if (resultat != null) {
                    return resultat;
                }
            }
        }
        class_9276 sac = pile.method_57824(class_9334.field_49650);
        if (sac != null) {
            if (profondeur >= IMBRICATION_MAX) {
                return pile.method_7909() + " bundle imbrique a la profondeur " + (profondeur + 1);
            }
            // For bundles the size is checked as a whole before iterating, unlike containers,
            // which are counted during the loop.
            if (sac.method_57426() > CONTENEUR_MAX) {
                return pile.method_7909() + " bundle " + sac.method_57426() + " stacks";
            }
            for (class_1799 contenu : sac.method_57421()) {
                String resultat = objet(contenu, profondeur + 1);
                if (resultat != null) {
                    return resultat;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the component is absent, when method_57458 is true, or when it is within
     * NBT_MAX_OCTETS; otherwise it returns a short size message.
     */
    private static String nbt(class_1799 pile, class_9331<class_9279> type, String nom) {
        class_9279 composant = pile.method_57824(type);
        if (composant == null || composant.method_57458()) {
            return null;
        }
        int octets = composant.method_57463().method_47988();
        // Kilobytes are computed with integer division, so 40000 bytes is reported as "39 Ko".
        return octets > NBT_MAX_OCTETS ? nom + " de " + (octets / 1024) + " Ko" : null;
    }
}
