/*
 * Replaces the player list overlay with a Peon panel. Vanilla drawing is cancelled, entries are
 * filtered by peon$estDuPersonnel and sorted by the totals from PeonClientState, then laid out
 * column by column. A header plate shows the title and player count, a card holds one row per
 * player with head, role icon, name, total and grade, and a footer line sits under the card.
 */
package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.PeonEconomy;
import gg.solvenor.peon.PeonEquipe;
import gg.solvenor.peon.PeonGrades;
import gg.solvenor.peon.client.PeonCadre;
import gg.solvenor.peon.client.PeonClientState;
import gg.solvenor.peon.client.PeonEquipeClient;
import gg.solvenor.peon.client.PeonSobre;
import gg.solvenor.peon.client.PeonUi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_640;
import net.minecraft.class_7532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** La tab remplacée : joueurs classés par total, rôles et grades affichés, « vous » en gras.
 * Les comptes du personnel n'y figurent pas. */
@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public abstract class PeonTabMixin {

    @Shadow protected abstract List<class_640> method_48213();

    /**
     * Case-sensitive prefix and exact-name tests; this list is separate from
     * PeonEtiquette.estDuPersonnel used for nametags.
     */
    private static boolean peon$estDuPersonnel(String nom) {
        return nom.startsWith("Peon_") || nom.equals("Liftier") || nom.equals("Vendeur");
    }

    @Inject(method = "method_1919", at = @At("HEAD"), cancellable = true)
    private void peon$tab(class_332 ctx, int largeur, class_269 sb, class_266 obj, CallbackInfo ci) {
        // Cancelled first, so the scoreboard and objective arguments are never used.
        ci.cancel();
        class_310 mc = class_310.method_1551();
        class_327 tr = mc.field_1772;

        // Totaux reçus, par nom de joueur.
        Map<String, Double> totaux = new HashMap<>();
        // Expects plotTotaux to be at least as long as plotNoms; a repeated name keeps its last
        // total.
        for (int i = 0; i < PeonClientState.plotNoms.length; i++) {
            totaux.put(PeonClientState.plotNoms[i], PeonClientState.plotTotaux[i]);
        }

        List<class_640> joueurs = new ArrayList<>();
        for (class_640 e : method_48213()) {
            if (!peon$estDuPersonnel(e.method_2966().getName())) joueurs.add(e);
        }
        // Classement par total décroissant.
        joueurs.sort(Comparator
                .comparingDouble((class_640 e) -> totaux.getOrDefault(e.method_2966().getName(), 0.0))
                .reversed());

        // Two columns only above 10 players and when the width allows: width 320 gives
        // (320-32)/154 = 1, so one column even for 12 players; width 400 gives 2. Never below 1.
        int colonnes = Math.max(1, Math.min(joueurs.size() > 10 ? 2 : 1, (largeur - 32) / 154));
        // Ceiling division: 11 players in 2 columns give 6 rows. With no players it is 0, and the
        // loop below never divides by it.
        int lignes = (joueurs.size() + colonnes - 1) / colonnes;
        int lw = 150;
        // Two columns give 16 + 300 + 4 = 320 pixels.
        int w = 16 + colonnes * lw + (colonnes - 1) * 4;
        // Six rows give 22 + 72 + 8 = 102; an empty list still reserves one row.
        int hListe = 22 + Math.max(1, lignes) * 12 + 8;
        int x = (largeur - w) / 2;
        int y = 10;

        PeonSobre.plaque(ctx, x, y, w, 26);
        PeonCadre.losange(ctx, x + 10, y + 10, 0xFFF7BD57);
        // Titre avec ombre portée.
        class_2561 titre = PeonUi.bold(class_2561.method_43470("PEON"));
        // The black copy one pixel right and down is drawn first so the light title covers it.
        ctx.method_51439(tr, titre, x + 21, y + 10, 0xFF000000, false);
        ctx.method_51439(tr, titre, x + 20, y +  9, 0xFFFFF3D6, false);
        class_2561 nb = class_2561.method_43469("peon.tab.joueurs", String.valueOf(joueurs.size()));
        // Right-aligned with a 10-pixel margin.
        ctx.method_51439(tr, nb, x + w - 10 - tr.method_27525(nb), y + 9, 0xFFB7A7C8, false);

        y += 30;
        // carte returns the y at which rows start.
        int cy = PeonCadre.carte(ctx, tr, x, y, w, hListe,
                class_2561.method_43471("peon.tab.section"));
        // With no local player the name is empty, so no row is bolded.
        String moi = mc.field_1724 != null ? mc.field_1724.method_7334().getName() : "";
        for (int i = 0; i < joueurs.size(); i++) {
            class_640 e = joueurs.get(i);
            // Column-major: with 6 rows, entries 0 to 5 fill the first column and 6 to 11 the
            // second.
            int col = i / lignes;
            int ligne = i % lignes;
            int ex = x + 8 + col * (lw + 4);
            int ey = cy + ligne * 12;
            String nom = e.method_2966().getName();
            boolean cestMoi = nom.equals(moi);

            class_7532.method_52722(ctx, e.method_52810(), ex, ey, 8);
            // The gold diamond marks entry 0, the highest total.
            PeonCadre.losange(ctx, ex + 11, ey + 2, i == 0 ? 0xFFF7BD57 : 0xFFB7A7C8);
            // Icône du rôle d'équipe, à gauche de la tête.
            PeonEquipe.Role role = PeonEquipeClient.roleDe(e.method_2966().getId());
            if (role != null) {
                class_2561 ic = class_2561.method_43470(role.icone);
                ctx.method_51439(tr, ic, ex - 11, ey, role.couleur, false);
            }
            ctx.method_51439(tr,
                    cestMoi ? PeonUi.bold(class_2561.method_43470(nom)) : class_2561.method_43470(nom),
                    ex + 19, ey, cestMoi ? 0xFFFFD98A : 0xFFFFEDBD, false);

            // Players without a total sort as 0 but show no amount.
            Double t = totaux.get(nom);
            if (t != null) {
                class_2561 somme = class_2561.method_43470(PeonEconomy.fmt(t));
                ctx.method_51439(tr, somme, ex + lw - 4 - tr.method_27525(somme), ey, 0xFFF7BD57, false);
            }
            // Le grade en petit après le nom ; les grades 9 et plus dans une autre couleur.
            int gr = PeonClientState.gradeDe(nom);
            if (gr >= 0) {
                // The grade is clamped to 0..NB-1, so a grade past the table uses the last key; a
                // negative grade draws nothing.
                class_2561 rang = class_2561.method_43471(
                        "peon.grade." + PeonGrades.CLES[Math.max(0, Math.min(gr, PeonGrades.NB - 1))]);
                ctx.method_51448().method_22903();
                // The name width is stretched by 1.06 when bold, plus a 6-pixel gap.
                ctx.method_51448().method_46416(
                        ex + 19 + tr.method_1727(nom) * (cestMoi ? 1.06f : 1f) + 6, ey + 1, 0);
                // Translating before scaling keeps the position in screen pixels while the text
                // shrinks.
                ctx.method_51448().method_22905(0.75f, 0.75f, 1);
                ctx.method_51439(tr, rang, 0, 0, gr >= 9 ? 0xFFB8862E : 0xFFB7A7C8, false);
                ctx.method_51448().method_22909();
            }
        }
        // A fixed footer text, centred four pixels under the card.
        class_2561 pied = class_2561.method_43470("203.0.113.10:25595");
        ctx.method_51439(tr, pied, x + (w - tr.method_27525(pied)) / 2,
                y + hListe + 4, 0xFFB7A7C8, false);
    }
}
