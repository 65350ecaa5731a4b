/*
 * Reshapes the method_1805 drawing of class_338 and implements PeonCopieur over the shadowed
 * field_2064 list. peon$panelPush at HEAD draws a panel, a title, two tabs and an unread badge
 * when method_1819() is true and the list is not empty. On the SYSTEME tab it draws the system
 * entries itself and cancels; otherwise it pushes a translation that peon$panelPop pops at RETURN.
 * While the chat is open, peon$lineFills drops the original per-line fills, and peon$plafond and
 * peon$colonne change the line count and the mouse column to match the shifted layout, which
 * peon$copieSurvol uses for hit testing. The tab rectangles are rewritten into
 * PeonChat.RECT_GLOBAL and PeonChat.RECT_SYSTEME on each open frame.
 */
package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonChat;
import gg.solvenor.peon.client.PeonCopieur;
import gg.solvenor.peon.client.PeonKit;
import gg.solvenor.peon.client.PeonSobre;
import gg.solvenor.peon.client.PeonUi;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_7469;
import net.minecraft.class_7591;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Chat ouvert dans un seul panneau : titre, onglets Global / Système avec badge de non-lus,
 * mise en évidence des messages système et des mentions du joueur, et copie du texte.
 * Le fond par ligne de vanilla est retiré tant que le chat est ouvert.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public abstract class PeonChatHudMixin implements PeonCopieur {

    @Shadow @Final private class_310 field_2062;
    @Shadow @Final private List<class_303.class_7590> field_2064;
    @Shadow private int field_2066;
    @Shadow public abstract boolean method_1819();
    @Shadow public abstract int method_1813();
    @Shadow public abstract int method_1811();
    @Shadow public abstract double method_1814();
    @Shadow public abstract int method_44752();
    @Shadow protected abstract int method_44725(double x, double y);
    @Shadow protected abstract double method_44722(double x);
    @Shadow protected abstract double method_44724(double y);

    // Panneau derrière l'historique, puis translation du rendu vanilla (poussée ici, retirée dans peon$panelPop).
    @Inject(method = "method_1805", at = @At("HEAD"), cancellable = true)
    private void peon$panelPush(class_332 ctx, int currentTick, int mouseX, int mouseY, boolean focused, CallbackInfo ci) {
        float scale = (float) method_1814();
        boolean ouvert = method_1819() && !field_2064.isEmpty();
        // lh is the scaled line height, truncated to an int. For example, a method_44752() of 9 at
        // scale 0.5 gives 4.
        int lh = (int) (method_44752() * scale);
        // Every row and the panel are laid out upward from this bottom, which sits 40 above the
        // method_4502() value.
        int bottom = field_2062.method_22683().method_4502() - 40;
        // While the chat is open, method_1813() goes through peon$plafond, so lignes is never
        // above PeonChat.LIGNES_MAX or the entry count.
        int lignes = Math.min(method_1813(), field_2064.size());
        // The panel width is the scaled method_1811() plus 8, MARGE and 4. For example, 320 at
        // scale 1.0 gives 332 + MARGE.
        int w = (int) (method_1811() * scale) + 8 + PeonChat.MARGE + 4;
        // For example, 10 rows of height 9 give bh = 98.
        int bh = lignes * lh + 8;
        if (ouvert) {
            // The panel is raised by PeonChat.ENTETE above the rows to make room for the title and
            // tabs.
            int top = bottom - bh - PeonChat.ENTETE;
            PeonKit.panneau(ctx, 2, top, w, bh + PeonChat.ENTETE + 2);
            class_2561 titre = PeonUi.bold(class_2561.method_43471("peon.chat.titre"));
            ctx.method_51439(field_2062.field_1772, titre, 14, top + 7, PeonSobre.CLAIR, false);
            // Onglets Global / Système, à droite du titre.
            int ox = 14 + field_2062.field_1772.method_27525(titre) + 10;
            int oy = top + 4;
            int ol = 50, oh = 14;
            peon$onglet(ctx, "global", PeonChat.GLOBAL, ox, oy, ol, oh, PeonChat.RECT_GLOBAL);
            peon$onglet(ctx, "systeme", PeonChat.SYSTEME, ox + ol + 3, oy, ol, oh, PeonChat.RECT_SYSTEME);
            // Badge des messages système non lus.
            int totalSysteme = 0;
            // This counts the system entries in the whole list, not only the visible ones.
            // PeonChat.nonLus turns that total into the badge number.
            for (class_303.class_7590 v : field_2064) if (PeonChat.estSysteme(v.comp_897())) totalSysteme++;
            int nonLus = PeonChat.nonLus(totalSysteme);
            if (nonLus > 0) {
                String n = Integer.toString(nonLus);
                // Calé sur le coin haut-droit de l'onglet Système.
                int bx = ox + ol + 3 + ol - 6, by = oy - 3;
                // The width fits the digits drawn at 0.8 scale plus 7. For example, a text width
                // of 10 gives (int) 8 + 7 = 15.
                int bw = (int) (field_2062.field_1772.method_1727(n) * 0.8F) + 7;
                ctx.method_25294(bx, by, bx + bw, by + 10, 0xFF9E2F35);
                ctx.method_25294(bx, by, bx + bw, by + 1, 0x50FFFFFF); // léger liseré clair
                ctx.method_51448().method_22903();
                // The number is offset 3.5 and 1.5 inside the badge and then scaled by 0.8, so it
                // fits the 10-high box.
                ctx.method_51448().method_46416(bx + 3.5F, by + 1.5F, 0);
                ctx.method_51448().method_22905(0.8F, 0.8F, 1.0F);
                ctx.method_51433(field_2062.field_1772, n, 0, 0, 0xFFFFF3D6, false);
                ctx.method_51448().method_22909();
            }
        } else {
            // Chat fermé : plus de zones de clic pour les onglets.
            PeonChat.RECT_GLOBAL[2] = 0; PeonChat.RECT_SYSTEME[2] = 0;
        }
        // Onglet Système : seuls les messages système sont dessinés, à la place du rendu vanilla.
        if (ouvert && PeonChat.onglet == PeonChat.SYSTEME) {
            // Rows stack upward from bottom − 4 − lh in field_2064 order from index 0. Non-system
            // entries are skipped, the loop stops after lignes rows, and field_2066 is not applied
            // here.
            int y = bottom - 4 - lh;
            int n = 0;
            for (class_303.class_7590 v : field_2064) {
                if (!PeonChat.estSysteme(v.comp_897())) continue;
                if (n >= lignes) break;
                ctx.method_25294(4, y, w - 2, y + lh, PeonChat.FOND_SYSTEME);
                ctx.method_51448().method_22903();
                // This centres text of height 8·scale in the row. For example, lh = 9 at scale 1
                // gives an offset of 0.5.
                ctx.method_51448().method_46416(4, y + (lh - 8.0F * scale) / 2.0F, 0);
                ctx.method_51448().method_22905(scale, scale, 1.0F);
                ctx.method_35720(field_2062.field_1772, v.comp_896(), 0, 0, 0xFFFFFFFF);
                ctx.method_51448().method_22909();
                y -= lh; n++;
            }
            // A cancel at HEAD returns before the push below and before any RETURN injection, so
            // push and pop stay balanced on this path.
            ci.cancel();
            return;
        }
        ctx.method_51448().method_22903();
        // The original drawing is shifted right by MARGE only while open, and vertically by
        // PeonChat.slideOffset of one scaled line height. This push is matched by the pop in
        // peon$panelPop.
        ctx.method_51448().method_46416(ouvert ? PeonChat.MARGE : 0, PeonChat.slideOffset(method_44752() * scale), 0);
        // When the chat is closed, the original body runs inside the translation with no highlight
        // fills.
        if (!ouvert) return;
        // Fond des lignes système et des mentions du joueur, avec une barre verticale à gauche.
        String moi = field_2062.field_1724 == null ? "" : field_2062.field_1724.method_5477().getString();
        for (int k = 0; k < lignes; k++) {
            // field_2066 offsets the visible row k into field_2064, and the first index out of
            // range ends the loop.
            int n = k + field_2066;
            if (n < 0 || n >= field_2064.size()) break;
            class_303.class_7590 v = field_2064.get(n);
            // For example, bottom = 400 and lh = 9 give 387 for k = 0 and 378 for k = 1.
            int y = bottom - 4 - (k + 1) * lh;
            String txt = PeonChat.texte(v.comp_896());
            boolean systeme = PeonChat.estSysteme(v.comp_897());
            // A mention is a non-system line that contains the name but, once trimmed, does not
            // start with "<name>". Lines in that form by the player are not highlighted.
            boolean mention = !moi.isEmpty() && !systeme && txt.contains(moi) && !txt.trim().startsWith("<" + moi + ">");
            if (systeme || mention) {
                // The right edge stops MARGE short of w − 2 because these fills are drawn inside
                // the MARGE translation pushed above.
                ctx.method_25294(4, y, w - 2 - PeonChat.MARGE, y + lh, mention ? PeonChat.FOND_MENTION : PeonChat.FOND_SYSTEME);
                // A bar 2 wide at the left edge marks each highlighted row.
                ctx.method_25294(4, y, 6, y + lh, PeonSobre.OR);
            }
        }
    }

    /** Onglet + libellé réduit à 0,8 ; mémorise sa zone de clic. */
    private void peon$onglet(class_332 ctx, String canal, int id, int x, int y, int l, int h, int[] rect) {
        boolean actif = PeonChat.onglet == id;
        PeonKit.onglet(ctx, x, y, l, h, actif, false);
        class_2561 t = PeonUi.bold(class_2561.method_43471("peon.chat." + canal));
        ctx.method_51448().method_22903();
        // The 0.8-scaled label is centred at (l − 0.8·text width)/2 across and (h − 6.4)/2 down,
        // where 6.4 = 8 × 0.8. For example, l = 50 with a text width of 40 gives 9, and h = 14
        // gives 3.8.
        ctx.method_51448().method_46416(x + (l - field_2062.field_1772.method_27525(t) * 0.8F) / 2.0F, y + (h - 6.4F) / 2.0F, 0);
        ctx.method_51448().method_22905(0.8F, 0.8F, 1.0F);
        ctx.method_51439(field_2062.field_1772, t, 0, 0, actif ? 0xFFF4FBF5 : 0xFF9A90B0, false);
        ctx.method_51448().method_22909();
        // Zone de clic, réécrite à chaque image.
        rect[0] = x; rect[1] = y; rect[2] = l; rect[3] = h;
    }

    // Chat ouvert : nombre de lignes visibles plafonné à 12.
    @Inject(method = "method_1813", at = @At("HEAD"), cancellable = true, require = 0)
    private void peon$plafond(CallbackInfoReturnable<Integer> cir) {
        // The original is replaced only while method_1819() is true. The count is method_1818 of
        // method_41753() divided by 9 in integer division, capped at LIGNES_MAX; for example, 180
        // gives 20 before the cap.
        if (method_1819()) cir.setReturnValue(
                Math.min(PeonChat.LIGNES_MAX, class_338.method_1818(field_2062.field_1690.method_41803().method_41753()) / 9));
    }

    // Chat ouvert : colonne de la souris ramenée à l'échelle du chat, après la marge de 4.
    @Inject(method = "method_44722", at = @At("HEAD"), cancellable = true, require = 0)
    private void peon$colonne(double x, CallbackInfoReturnable<Double> cir) {
        // Removes the MARGE shift and 4 before dividing by method_1814(), so hit tests line up
        // with the translated rows. For example, x = MARGE + 54 at scale 0.5 gives 108.
        if (method_1819()) cir.setReturnValue((x - PeonChat.MARGE - 4.0) / method_1814());
    }

    @Inject(method = "method_1805", at = @At("RETURN"))
    private void peon$panelPop(class_332 ctx, int currentTick, int mouseX, int mouseY, boolean focused, CallbackInfo ci) {
        // Pops the translation from peon$panelPush. It runs whenever the original body ran,
        // including when the chat is closed.
        ctx.method_51448().method_22909();
    }

    /**
     * With no ordinal given, this redirect covers every method_25294 call inside method_1805.
     */
    @Redirect(method = "method_1805", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_332;method_25294(IIIII)V"))
    private void peon$lineFills(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        // Fond par ligne retiré uniquement quand le chat est ouvert : le panneau le remplace.
        if (!method_1819()) ctx.method_25294(x1, y1, x2, y2, color);
    }

    @Override
    public String peon$copieSurvol(double sourisX, double sourisY) {
        // The mouse position goes through method_44722, including the peon$colonne override, and
        // method_44724 to reach an index. An index outside field_2064 gives null.
        int i = method_44725(method_44722(sourisX), method_44724(sourisY));
        if (i < 0 || i >= field_2064.size()) return null;
        // The range grows forward to the first entry with comp_898() true and backward while the
        // previous entry has it false. For example, a hit at 5 with true at 3 and 7 gives entries
        // 4 to 7.
        int fin = i;
        while (fin < field_2064.size() - 1 && !field_2064.get(fin).comp_898()) fin++;
        int debut = i;
        while (debut > 0 && !field_2064.get(debut - 1).comp_898()) debut--;
        StringBuilder sb = new StringBuilder();
        // The entries are joined with no separator, and text that is empty after trimming returns
        // null without calling method_1455.
        for (int k = debut; k <= fin; k++) peon$texte(field_2064.get(k), sb);
        String t = sb.toString().trim();
        if (t.isEmpty()) return null;
        field_2062.field_1774.method_1455(t);
        return t;
    }

    @Override
    public int peon$copieTout() {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        // Walks from the last index to 0 and adds a line separator after each entry whose
        // comp_898() is true, counting those entries. For example, two such entries among five
        // give n = 2.
        for (int k = field_2064.size() - 1; k >= 0; k--) {
            peon$texte(field_2064.get(k), sb);
            if (field_2064.get(k).comp_898()) { sb.append(System.lineSeparator()); n++; }
        }
        String t = sb.toString().trim();
        // The count is returned only when the trimmed text is not empty; otherwise 0 comes back
        // and method_1455 is not called.
        if (t.isEmpty()) return 0;
        field_2062.field_1774.method_1455(t);
        return n;
    }

    private static void peon$texte(class_303.class_7590 v, StringBuilder sb) {
        // Appends each code point and drops its style. Returning true keeps the visit going to the
        // end of the text.
        v.comp_896().accept((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
    }

    // Arrivée d'un message → animation de glissement.
    @Inject(method = "method_44811(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;Lnet/minecraft/class_7591;)V",
            at = @At("HEAD"))
    private void peon$slide(class_2561 message, class_7469 signature, class_7591 indicator, CallbackInfo ci) {
        // Runs at HEAD of this method_44811 overload on every call, ahead of its body, so PeonChat
        // is notified for each incoming message.
        PeonChat.onMessage();
    }
}
