/*
 * Hides the floating name label of players whose profile name PeonEtiquette counts as staff.
 */
package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonEtiquette;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** method_4055(LivingEntity) : renvoie faux pour masquer l'étiquette flottante des comptes
 * du personnel. */
@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public class PeonNametagMixin {

    @Inject(method = "method_4055(Lnet/minecraft/class_1309;)Z", at = @At("HEAD"), cancellable = true)
    private void peon$sansNametag(class_1309 e, CallbackInfoReturnable<Boolean> cir) {
        // Only players are tested, by profile name; other living entities keep vanilla's answer.
        if (e instanceof class_1657 p && PeonEtiquette.estDuPersonnel(p.method_7334().getName())) {
            // Setting false at HEAD cancels the vanilla check, so the label stays hidden even
            // where vanilla would show it.
            cir.setReturnValue(false);
        }
    }
}
