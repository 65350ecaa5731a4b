/*
 * Adds a C-key copy shortcut to class_408 through method_25404 and draws a hint through
 * method_25394. The key handler needs a non-null mc.field_1724, a true class_437.method_25441(),
 * and an empty text in field_2382. It then asks mc.field_1705.method_1743(), when that implements
 * PeonCopieur, to copy everything if method_25442() is also true, or otherwise the entry under the
 * mouse. It reports the outcome with peon$dit and returns true to consume the key. In every other
 * case no value is set, and the original handler runs.
 */
package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonCopieur;
import gg.solvenor.peon.client.PeonSobre;
import gg.solvenor.peon.client.PeonSonsUi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Copie du chat depuis l'écran de discussion : Ctrl+C copie le message survolé,
 * Ctrl+Maj+C copie tout l'historique visible.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public abstract class PeonChatCopieMixin {

    @Shadow protected class_342 field_2382;

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void peon$copie(int touche, int scan, int modificateurs, CallbackInfoReturnable<Boolean> cir) {
        // Only GLFW_KEY_C is handled; any other key falls through to the original handler.
        if (touche != org.lwjgl.glfw.GLFW.GLFW_KEY_C) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        // When method_25441() is false, the key is left to the original handler.
        if (!class_437.method_25441()) return;

        // Laisse le Ctrl+C du champ de saisie quand du texte y est sélectionné.
        if (peon$selectionEnCours(mc)) return;

        if (mc.field_1705.method_1743() instanceof PeonCopieur copieur) {
            // Rescales the raw mouse position by the ratio method_4486/method_4480, or
            // method_4502/method_4507 for the other axis. For example, 800 with values 960 and
            // 1920 becomes 400.
            double mx = mc.field_1729.method_1603() * mc.method_22683().method_4486() / mc.method_22683().method_4480();
            double my = mc.field_1729.method_1604() * mc.method_22683().method_4502() / mc.method_22683().method_4507();
            if (class_437.method_25442()) {
                // n is the count returned by peon$copieTout. When it is zero,
                // "peon.chat.copie_rien" is shown in field_1061 style and no click plays.
                int n = copieur.peon$copieTout();
                peon$dit(mc, n > 0
                        ? class_2561.method_43469("peon.chat.copie_tout", n).method_27692(class_124.field_1065)
                        : class_2561.method_43471("peon.chat.copie_rien").method_27692(class_124.field_1061));
                if (n > 0) PeonSonsUi.clic();
                // All three copy outcomes return true, so the original handler never sees this
                // key.
                cir.setReturnValue(true);
                return;
            }
            String t = copieur.peon$copieSurvol(mx, my);
            // A null result means peon$copieSurvol found no entry or only whitespace. The key is
            // still consumed.
            if (t == null) {
                peon$dit(mc, class_2561.method_43471("peon.chat.copie_vise").method_27692(class_124.field_1061));
                cir.setReturnValue(true);
                return;
            }
            // Aperçu tronqué à 40 caractères.
            String court = t.length() > 40 ? t.substring(0, 40) + "…" : t;
            // A 50-character result is previewed as its first 40 characters followed by the
            // ellipsis. Shorter text is shown whole.
            peon$dit(mc, class_2561.method_43469("peon.chat.copie", court).method_27692(class_124.field_1065));
            PeonSonsUi.clic();
            cir.setReturnValue(true);
            return;
        }
    }

    private boolean peon$selectionEnCours(class_310 mc) {
        // True when field_2382 exists and its method_1866() text is not empty. In that case
        // peon$copie leaves the key to the original handler.
        return this.field_2382 != null && !this.field_2382.method_1866().isEmpty();
    }

    private static void peon$dit(class_310 mc, class_2561 t) {
        // Passes true as the second argument to method_7353. It does nothing when field_1724 is
        // null.
        if (mc.field_1724 != null) mc.field_1724.method_7353(t, true);
    }

    /** Astuce discrète en bas à gauche, tant que Ctrl est enfoncé. */
    @Inject(method = "method_25394", at = @At("RETURN"))
    private void peon$astuce(class_332 ctx, int mx, int my, float d, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // Drawn after the original body on each frame while method_25441() is true, independently
        // of the key handler.
        if (!class_437.method_25441()) return;
        class_2561 t = class_2561.method_43471("peon.chat.astuce");
        int w = mc.field_1772.method_27525(t);
        // The hint sits 26 above the method_4502() value, inside a panel that is 12 wider than the
        // text and 13 high at x = 2. The text starts at x = 8.
        int y = mc.method_22683().method_4502() - 26;
        PeonSobre.panneau(ctx, 2, y, w + 12, 13);
        ctx.method_51439(mc.field_1772, t, 8, y + 3, PeonSobre.OR, false);
    }
}
