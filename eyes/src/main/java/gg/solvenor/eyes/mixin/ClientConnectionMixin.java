package gg.solvenor.eyes.mixin;

import gg.solvenor.eyes.Watcher;

import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.RejectedExecutionException;

import net.minecraft.class_2535;
import net.minecraft.class_2547;
import net.minecraft.class_2596;
import net.minecraft.class_2598;
import net.minecraft.class_2987;
import net.minecraft.class_3244;
import net.minecraft.class_7648;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Interception des paquets côté serveur : entrants, sortants et erreurs du
 * canal. Seules les connexions dont l'écouteur est côté serveur sont suivies.
 */
@Mixin(class_2535.class)
public abstract class ClientConnectionMixin {

    @Shadow private volatile class_2547 field_11652;

    /** Dispatch d'un paquet reçu du client vers son handler. */
    @SuppressWarnings("unchecked")
    @Inject(method = "method_10759", at = @At("HEAD"), cancellable = true)
    private static void eyes$entrant(class_2596<?> packet, class_2547 listener,
                                     CallbackInfo ci) {
        // A null listener leaves the packet entirely to the original code, with no check and no
        // cancel.
        if (listener == null) return;
        if (listener.method_52895() != class_2598.field_11941) return;
        Watcher w = Watcher.get();
        if (w == null) return;

        // A refused packet is cancelled before dispatch, so its handler never runs.
        if (!w.entrant(listener, packet)) {
            ci.cancel();
            return;
        }
        // Différer : l'application a lieu sur le thread du serveur.
        if (w.differer(listener, packet) && listener instanceof class_3244 h) {
            // The original body is cancelled so the packet is not also applied on this thread.
            h.field_14140.field_13995.execute(() -> w.appliquerDiffere(h, packet));
            ci.cancel();
            return;
        }
        // Application directe, pour que le Watcher puisse traiter les erreurs du handler.
        try {
            ((class_2596<class_2547>) packet).method_11054(listener);
        } catch (class_2987
                 | RejectedExecutionException
                 | ClassCastException e) {
            // ClassCastException and RejectedExecutionException are RuntimeExceptions, so this
            // clause must stay before the general one or they would reach w.erreur.
            throw e; // ces erreurs remontent telles quelles
        } catch (RuntimeException | Error t) {
            // A true result swallows the throwable and execution falls through to the cancel
            // below.
            if (!w.erreur(listener, packet, t)) throw t;
        }
        // The packet was already applied here; cancelling keeps the original body from applying it
        // a second time.
        ci.cancel();
    }

    /** Envoi vers le client : annulé si le Watcher refuse le paquet. */
    @Inject(method = "method_52906(Lnet/minecraft/class_2596;Lnet/minecraft/class_7648;Z)V",
            at = @At("HEAD"), cancellable = true)
    private void eyes$sortant(class_2596<?> packet, class_7648 callbacks,
                              boolean flush, CallbackInfo ci) {
        // The volatile field is read once so the null check and the side check see the same
        // listener.
        class_2547 l = this.field_11652;
        if (l == null) return;
        if (l.method_52895() != class_2598.field_11941) return;
        Watcher w = Watcher.get();
        if (w == null) return;
        if (!w.sortant(l, packet)) ci.cancel();
    }

    /** Exception du canal (paquet illisible) : signalée au Watcher, la suite vanille continue. */
    @Inject(method = "exceptionCaught", at = @At("HEAD"))
    private void eyes$illisible(ChannelHandlerContext context, Throwable throwable, CallbackInfo ci) {
        // Not cancellable: the original handling always runs after the report.
        class_2547 l = this.field_11652;
        if (l == null) return;
        if (l.method_52895() != class_2598.field_11941) return;
        Watcher w = Watcher.get();
        if (w != null) w.decodage(l, throwable);
    }
}
