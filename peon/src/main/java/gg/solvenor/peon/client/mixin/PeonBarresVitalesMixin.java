/*
 * Cancels four class_329 methods at HEAD with no condition: method_1760, method_1754, method_56136
 * and method_1741. Their bodies never run, so nothing they would draw appears. Each handler only
 * calls ci.cancel().
 */
package gg.solvenor.peon.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Masque du HUD les cœurs, la barre d'expérience, le niveau et la santé de la monture.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class PeonBarresVitalesMixin {

    @Inject(method = "method_1760", at = @At("HEAD"), cancellable = true)
    private void peon$pasDeCoeurs(class_332 ctx, CallbackInfo ci) {
        ci.cancel();
    }

    @Inject(method = "method_1754", at = @At("HEAD"), cancellable = true)
    private void peon$pasDExperience(class_332 ctx, int x, CallbackInfo ci) {
        ci.cancel();
    }

    /**
     * The class_9779 parameter is unused. It is declared only so the handler matches the
     * method_56136 signature, which the injection needs.
     */
    @Inject(method = "method_56136", at = @At("HEAD"), cancellable = true)
    private void peon$pasDeNiveau(class_332 ctx, class_9779 compteur, CallbackInfo ci) {
        ci.cancel();
    }

    @Inject(method = "method_1741", at = @At("HEAD"), cancellable = true)
    private void peon$pasDeMonture(class_332 ctx, CallbackInfo ci) {
        ci.cancel();
    }
}
