/*
 * Replaces the disconnect screen's drawing, ticking and input with a single PeonDeco, built lazily
 * and kept for the screen's life. Init lets vanilla build the screen, then strips its widgets, so
 * only PeonDeco draws and reacts. A left press only arms PeonDeco, the release asks it whether a
 * click landed, and Escape opens its menu instead of going through vanilla.
 */
package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonDeco;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_419;
import net.minecraft.class_437;
import net.minecraft.class_9812;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** L'écran de déconnexion est remplacé tout entier par l'écran Peon, construit à partir du
 * motif de déconnexion (field_52131), ou d'un texte vide s'il manque. */
@Environment(EnvType.CLIENT)
@Mixin(class_419.class)
public abstract class PeonDeconnexionMixin extends class_437 {

    @Shadow @Final private class_9812 field_52131;

    @Unique
    private PeonDeco peon$deco;

    protected PeonDeconnexionMixin(class_2561 t) { super(t); }

    @Unique
    private PeonDeco peon$deco() {
        // Built on first use, whichever of init, render, tick or input comes first. A missing
        // reason or missing reason text falls back to an empty text, so PeonDeco never gets null.
        if (peon$deco == null) {
            peon$deco = new PeonDeco(field_52131 != null && field_52131.comp_2853() != null
                    ? field_52131.comp_2853() : class_2561.method_43473());
        }
        return peon$deco;
    }

    @Inject(method = "method_25426", at = @At("TAIL"), require = 0)
    private void peon$sansWidgets(CallbackInfo ci) {
        // Runs at TAIL so the children vanilla has just added are removed; injected any earlier,
        // they would be added back afterwards.
        method_37067(); // aucun bouton fantôme
        peon$deco();
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        peon$deco().dessine(ctx, class_310.method_1551().field_1772, field_22789, field_22790, mx, my);
    }

    public void method_25393() {
        peon$deco().tick();
    }

    @Override
    public boolean method_25402(double mx, double my, int bouton) {
        if (bouton == 0) peon$deco().presse(true);
        // Every press is consumed, whatever the button, so vanilla never sees one.
        return true;
    }

    @Override
    public boolean method_25406(double mx, double my, int bouton) {
        // The release decides the click; other buttons return false.
        return bouton == 0 && peon$deco().clic(mx, my);
    }

    @Override
    public boolean method_25404(int code, int scan, int mods) {
        if (code == 256) { // Échap : Menu
            peon$deco().menu();
            return true;
        }
        return false;
    }
}
