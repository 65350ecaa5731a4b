package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonChat;
import gg.solvenor.peon.client.PeonKit;
import gg.solvenor.peon.client.PeonUi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Le champ de la fenêtre (bouton Envoyer, barre sans fond) et les onglets : le chat
 * vanilla est entièrement piloté depuis son écran, alors on l'écoute. */
@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public abstract class PeonChatScreenMixin extends class_437 {

    @Shadow protected class_342 field_2382;
    @Shadow public abstract void method_44056(String texte, boolean ajouterAHistorique);

    private static final int ENVOYER_L = 64;
    private static final int ENVOYER_H = 16;

    protected PeonChatScreenMixin(class_2561 titre) { super(titre); }

    /** Réserve de la place à droite du champ pour le bouton. */
    @Inject(method = "method_25426", at = @At("TAIL"), require = 0)
    private void peon$champ(CallbackInfo ci) {
        // The field starts 10 px from the left and leaves room for the button plus a 12 px gap.
        // With field_22789 at 400, the width is 400 - 10 - 64 - 12 = 314.
        field_2382.method_46421(10);
        field_2382.method_25358(field_22789 - 10 - ENVOYER_L - 12);
    }

    /** Les rectangles de fond vanilla du rendu du chat ne sont pas dessinés. */
    @Redirect(method = "method_25394",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V"), require = 0)
    private void peon$sansFond(class_332 ctx, int x1, int y1, int x2, int y2, int color) { }

    /** Petit champ en encre, bouton Envoyer doré. */
    @Inject(method = "method_25394", at = @At("HEAD"), require = 0)
    private void peon$plaque(class_332 ctx, int mx, int my, float delta, CallbackInfo ci) {
        int h = field_22790;
        // The plate leaves room for the button plus a 6 px gap. With field_22789 at 400, lw = 400
        // - 4 - 64 - 6 = 326, so the plate ends at x 328 and the button starts at 334.
        int lw = field_22789 - 4 - ENVOYER_L - 6;
        PeonKit.carte(ctx, "encre", 2, h - 18, lw, ENVOYER_H);
        int bx = field_22789 - 2 - ENVOYER_L;
        int by = h - ENVOYER_H - 2;
        boolean hov = mx >= bx && mx < bx + ENVOYER_L && my >= by && my < by + ENVOYER_H;
        // A null field or whitespace-only text counts as empty. This shows the disabled look here
        // and the greyed label colour in peon$libelle.
        boolean vide = field_2382 == null || field_2382.method_1882().isBlank();
        PeonKit.bouton(ctx, "or",
                vide ? "disabled" : hov ? "hover" : "normal", bx, by, ENVOYER_L, ENVOYER_H);
        // Written again every frame at HEAD, so the label drawn at RETURN and peon$clics use the
        // bounds of the button just drawn, even after a resize.
        PeonChat.RECT_ENVOYER[0] = bx;
        PeonChat.RECT_ENVOYER[1] = by;
        PeonChat.RECT_ENVOYER[2] = ENVOYER_L;
        PeonChat.RECT_ENVOYER[3] = ENVOYER_H;
    }

    /** Le mot « Envoyer », centré et petit. */
    @Inject(method = "method_25394", at = @At("RETURN"), require = 0)
    private void peon$libelle(class_332 ctx, int mx, int my, float delta, CallbackInfo ci) {
        int bx = PeonChat.RECT_ENVOYER[0];
        int by = PeonChat.RECT_ENVOYER[1];
        class_2561 t = PeonUi.bold(class_2561.method_43471("peon.chat.envoyer"));
        boolean vide = field_2382 == null || field_2382.method_1882().isBlank();
        // The push/pop pair keeps the 0.8 scale from leaking into later drawing. The label is
        // measured at full size and then scaled for centring: a 40 px word gives an offset of (64
        // - 32) / 2 = 16.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(
                bx + (ENVOYER_L - field_22793.method_27525(t) * 0.8F) / 2.0F, by + 4.8F, 0);
        ctx.method_51448().method_22905(0.8F, 0.8F, 1);
        ctx.method_51439(field_22793, t, 0, 0, vide ? 0xFF9A8FB0 : 0xFF171413, false);
        ctx.method_51448().method_22909();
    }

    /** Les clics du bouton et des onglets. */
    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true, require = 0)
    private void peon$clics(double mx, double my, int bouton,
            CallbackInfoReturnable<Boolean> cir) {
        // Only button 0 is handled here. Other buttons go on to the vanilla handler.
        if (bouton != 0) return;
        // A click on the button is consumed even when the field is blank, so it never reaches the
        // vanilla handler.
        if (PeonChat.dans(PeonChat.RECT_ENVOYER, mx, my)) {
            String t = field_2382 == null ? "" : field_2382.method_1882();
            if (!t.isBlank()) {
                // The text is added to history, then the screen is closed. A blank field sends
                // nothing and leaves the screen open.
                method_44056(t, true);
                if (field_22787 != null) field_22787.method_1507(null);
            }
            cir.setReturnValue(true);
            return;
        }
        // A tab click sets onglet to GLOBAL for RECT_GLOBAL or SYSTEME for RECT_SYSTEME and is
        // consumed. A click anywhere else falls through to vanilla.
        if (PeonChat.dans(PeonChat.RECT_GLOBAL, mx, my)) {
            PeonChat.onglet = PeonChat.GLOBAL;
            cir.setReturnValue(true);
        } else if (PeonChat.dans(PeonChat.RECT_SYSTEME, mx, my)) {
            PeonChat.onglet = PeonChat.SYSTEME;
            cir.setReturnValue(true);
        }
    }
}
