/*
 * Drives PeonReve from three game-renderer points: image runs at the start of every frame with the
 * renderer itself, and oublie runs after the camera entity changes and after method_3207
 * completes.
 */
package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonReve;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Le rêve est mis à jour avant chaque image du GameRenderer, et oublié quand la caméra
 * change d'entité ou après method_3207. */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class PeonReveMixin {

    /**
     * HEAD gives PeonReve the renderer before the frame's own work runs.
     */
    @Inject(method = "method_3192(Lnet/minecraft/class_9779;Z)V", at = @At("HEAD"), require = 0)
    private void peon$avantImage(class_9779 compteur, boolean tick, CallbackInfo ci) {
        PeonReve.image((class_757) (Object) this);
    }

    /**
     * TAIL, so oublie sees the new camera entity already in place. All three hooks use require =
     * 0; a missing target just skips that hook.
     */
    @Inject(method = "method_3167", at = @At("TAIL"), require = 0)
    private void peon$cameraChangee(class_1297 e, CallbackInfo ci) { PeonReve.oublie(); }

    @Inject(method = "method_3207", at = @At("TAIL"), require = 0)
    private void peon$coupee(CallbackInfo ci) { PeonReve.oublie(); }
}
