package gg.solvenor.peon.mixin;

import gg.solvenor.peon.PeonNpcs;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Les PNJ Peon restent discrets : pas de messages de connexion/déconnexion à leur
 * nom, et ils ne comptent pas dans le nombre de joueurs.
 */
@Mixin(class_3324.class)
public abstract class PlayerManagerMixin {

    /** Nombre de joueurs : seuls les joueurs qui ne sont pas des PNJ comptent. */
    @Inject(method = "method_14574", at = @At("HEAD"), cancellable = true)
    private void peon$compterLesVrais(CallbackInfoReturnable<Integer> cir) {
        // The double cast is needed because at compile time this class is not a class_3324.
        class_3324 self = (class_3324) (Object) this;
        int vrais = 0;
        // Counts by UUID over the full list on every call. With an empty list the result is 0.
        for (class_3222 p : self.method_14571()) {
            if (!PeonNpcs.isNpc(p.method_5667())) {
                vrais++;
            }
        }
        // setReturnValue also cancels, so the vanilla count is never computed.
        cir.setReturnValue(vrais);
    }

    /**
     * The full descriptor selects the (class_2561, boolean) overload only.
     */
    @Inject(method = "method_43514(Lnet/minecraft/class_2561;Z)V", at = @At("HEAD"), cancellable = true)
    private void peon$tairLePersonnel(class_2561 message, boolean overlay, CallbackInfo ci) {
        // Seuls les messages traduits sont concernés.
        if (!(message.method_10851() instanceof class_2588 tc)) return;
        String cle = tc.method_11022();
        // Messages de connexion/déconnexion des joueurs.
        if (!cle.startsWith("multiplayer.player.")) return;
        Object[] args = tc.method_11023();
        // Le premier argument est le nom du joueur ; on tait le message si c'est un PNJ.
        if (args.length == 0 || !(args[0] instanceof class_2561 nom)) return;
        // The check matches by name, not UUID. A real player whose name PeonNpcs.isNpcName accepts
        // would also go unannounced.
        if (PeonNpcs.isNpcName(nom.getString())) {
            ci.cancel();
        }
    }
}
