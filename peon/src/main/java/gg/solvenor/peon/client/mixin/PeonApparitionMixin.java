/*
 * Runs a 170 ms entry animation around method_47413 for class_437 instances whose runtime class
 * name starts with gg.solvenor.peon.client. The HEAD handler, peon$entree, opens a transform and
 * lowers the shader alpha, and the TAIL handler, peon$sortie, closes both. The shared flag
 * peon$enCours tells the TAIL handler whether HEAD pushed anything, which keeps the two balanced.
 * peon$depuis belongs to each instance and is set by its first call, so each screen object plays
 * the animation once.
 */
package gg.solvenor.peon.client.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Apparition douce de nos propres écrans : pendant 170 ms l'écran monte légèrement,
 * grandit de 0,94 à 1 et passe d'une opacité réduite à pleine.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public abstract class PeonApparitionMixin {

    @Unique private static final long DUREE = 170L;
    @Unique private long peon$depuis = 0L;
    @Unique private boolean peon$enCours = false;

    @Inject(method = "method_47413",
            at = @At("HEAD"), require = 0)
    private void peon$entree(class_332 ctx, int mx, int my, float delta, CallbackInfo ci) {
        class_437 s = (class_437) (Object) this;

        // Seuls nos propres écrans.
        peon$enCours = false;
        if (!s.getClass().getName().startsWith("gg.solvenor.peon.client.")) return;

        long now = System.currentTimeMillis();
        if (peon$depuis == 0L) peon$depuis = now;
        // For example, 85 ms after the first call t is 0.5. From 170 ms on, t is at least 1, and
        // the call draws unchanged with peon$enCours left false.
        float t = (now - peon$depuis) / (float) DUREE;
        if (t >= 1f) return;

        // ease-out cubique : l'image s'installe vite, atterrit sans claquer.
        float e = 1f - (1f - t) * (1f - t) * (1f - t);
        peon$enCours = true;

        // Légère montée + amorce de zoom (de 0,94 à 1).
        float echelle = 0.94f + 0.06f * e;
        ctx.method_51448().method_22903();
        // Translating to the centre (field_22789/2, field_22790/2) plus (1 − e)·10, then scaling,
        // then translating back makes the scale pivot on that centre. At t = 0.5, e = 0.875 gives
        // a scale of 0.9925, an offset of 1.25 and an alpha of about 0.894.
        ctx.method_51448().method_46416(s.field_22789 / 2f, s.field_22790 / 2f + (1f - e) * 10f, 0f);
        ctx.method_51448().method_22905(echelle, echelle, 1f);
        ctx.method_51448().method_46416(-s.field_22789 / 2f, -s.field_22790 / 2f, 0f);
        // Léger fondu d'entrée.
        RenderSystem.setShaderColor(1f, 1f, 1f, 0.15f + 0.85f * e);
    }

    @Inject(method = "method_47413", at = @At("TAIL"), require = 0)
    private void peon$sortie(class_332 ctx, int mx, int my, float delta, CallbackInfo ci) {
        if (!peon$enCours) return;
        // Undoes the HEAD steps in reverse and ends by resetting the shader colour to opaque
        // white, so later drawing is not faded.
        ctx.method_51452();
        ctx.method_51448().method_22909();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        peon$enCours = false;
    }
}
