package gg.solvenor.eyes.mixin;

import gg.solvenor.eyes.Portier;
import gg.solvenor.eyes.Watcher;

import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2915;
import net.minecraft.class_3248;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Le PORTIER. Pose sur le handler de login du serveur, à l'arrivée du
 * paquet hello (nom joueur en clair) : on REFUSE ici (déconnexion + raison)
 * les joueurs que {@link Portier} rejette, avant la suite du login.
 *
 * {@code require = 0} : si la cible n'existe pas, l'injection est ignorée
 * (pas de crash serveur). Si le portier lève une exception, on journalise
 * et on laisse passer.
 */
@Mixin(class_3248.class)
public abstract class ServerLoginNetworkHandlerMixin {

    @Shadow @Final
    class_2535 field_14158;

    @Shadow
    public abstract void method_14380(class_2561 message);

    @Inject(method = "method_12641", at = @At("HEAD"), cancellable = true, require = 0)
    private void eyes$portier(class_2915 packet, CallbackInfo ci) {
        Watcher w = Watcher.get();
        if (w == null || !w.cfg.actif) return;
        class_2561 refus;
        try {
            refus = Portier.frappe(
                    w.cfg, field_14158.method_10755(),
                    packet == null ? null : packet.comp_765()); // name
        } catch (RuntimeException e) {
            Watcher.LOG.warn("[1000eyes] portier en faute : {}", e.toString());
            return;
        }
        if (refus != null) {
            method_14380(refus); // disconnect
            ci.cancel();
        }
    }
}
