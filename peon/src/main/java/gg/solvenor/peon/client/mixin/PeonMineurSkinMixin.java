package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonMineurs;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Un joueur qui a un niveau de mineur porte la tenue de ce niveau ; les autres joueurs ne
 * sont pas touchés. */
@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public abstract class PeonMineurSkinMixin {

    @Inject(method = "method_52814", at = @At("HEAD"), cancellable = true)
    private void peon$tenueDuMineur(CallbackInfoReturnable<class_8685> cir) {
        // The cast goes through Object because the mixin class is not a class_742 subtype at
        // compile time.
        class_742 moi = (class_742) (Object) this;
        // A level of 0 or below leaves the vanilla result. Any positive level replaces it with
        // PeonMineurs.tenue(n).
        int n = PeonMineurs.niveau(moi);
        if (n > 0) cir.setReturnValue(PeonMineurs.tenue(n));
    }
}
