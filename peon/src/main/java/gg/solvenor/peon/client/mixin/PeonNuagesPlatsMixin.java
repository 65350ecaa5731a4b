/*
 * Cancels vanilla cloud rendering at its start, so no clouds are drawn.
 */
package gg.solvenor.peon.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Le rendu vanilla des nuages (method_3259) est entièrement annulé. */
@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class PeonNuagesPlatsMixin {

    /**
     * With require = 0 a missing target only skips this hook, and clouds then render normally.
     */
    @Inject(method = "method_3259", at = @At("HEAD"), cancellable = true, require = 0)
    private void peon$pasDeNappe(CallbackInfo ci) { ci.cancel(); }
}
