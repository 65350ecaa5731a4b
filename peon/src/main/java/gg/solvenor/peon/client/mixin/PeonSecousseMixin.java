package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonSecousse;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** La gigue est additionnée à l'angle de visée après la mise à jour de la caméra :
 * position stable, yaw+lacet, pitch+tangage. */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class PeonSecousseMixin {

    /**
     * Read after vanilla has updated them, so they hold this frame's angles before any jitter is
     * added.
     */
    @Shadow private float field_18718;
    @Shadow private float field_18717;
    @Shadow protected abstract void method_19325(float lacet, float tangage);

    /**
     * At RETURN, position and angles are already final; method_19325 changes only the angles, so
     * the position stays put.
     */
    @Inject(method = "method_19321", at = @At("RETURN"), require = 0)
    private void peon$secousse(class_1922 zone, class_1297 cible, boolean troisiemePersonne,
            boolean inverse, float delta, CallbackInfo ci) {
        // A force of 0 or less leaves the camera exactly as vanilla set it.
        if (PeonSecousse.force() <= 0) return;
        // La mise à jour repart chaque image de la visée du joueur : la gigue y est ajoutée
        // sans se cumuler d'une image à l'autre.
        method_19325(field_18718 + PeonSecousse.lacet(), field_18717 + PeonSecousse.tangage());
    }
}
