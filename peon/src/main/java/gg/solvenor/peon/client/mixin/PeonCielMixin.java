package gg.solvenor.peon.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** La couleur du ciel : un seul aplat uniforme, quelle que soit la position. */
@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public abstract class PeonCielMixin {

    /**
     * One shared constant with components in the 0–1 range. It is returned for every position and
     * delta, so the sky never varies with height or time.
     */
    private static final class_243 PEON_CIEL = new class_243(0.282, 0.553, 0.859);

    /** Une seule couleur pour tout le ciel, quelle que soit la hauteur. */
    @Inject(method = "method_23777", at = @At("HEAD"), cancellable = true, require = 0)
    private void peon$ciel(class_243 position, float delta,
            CallbackInfoReturnable<class_243> cir) {
        cir.setReturnValue(PEON_CIEL);
    }
}
