package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonCiel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Quand PeonCiel peint le ciel, le rendu vanilla du ciel est annulé ; sinon Minecraft
 * peint son ciel normal. */
@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class PeonCielPeintMixin {

    /**
     * The vanilla sky is cancelled only when PeonCiel.rendre returns true. On false, the vanilla
     * sky is still drawn as the fallback.
     */
    @Inject(method = "method_3257", at = @At("HEAD"), cancellable = true, require = 0)
    private void peon$cielPeint(Matrix4f vue, Matrix4f projection, float delta,
            class_4184 camera, boolean brouillardEpais, Runnable brouillard, CallbackInfo ci) {
        if (PeonCiel.rendre(vue, camera)) ci.cancel();
    }
}
