package gg.solvenor.eyes.mixin;

import gg.solvenor.eyes.Watcher;

import net.minecraft.class_148;
import net.minecraft.class_2547;
import net.minecraft.class_2596;
import net.minecraft.class_2600;
import net.minecraft.class_8609;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * Exception levée par un handler de paquet : avalée si le Watcher l'accepte,
 * sinon relancée comme en vanille.
 */
@Mixin(class_8609.class)
public abstract class ServerCommonNetworkHandlerMixin implements class_2547 {

    /**
     * Returning normally swallows the exception; throwing keeps the default path.
     */
    @Override
    @Overwrite
    public void method_59807(class_2596 packet, Exception exception) throws class_148 {
        Watcher w = Watcher.get();
        // With no Watcher, every exception is rethrown.
        if (w != null && w.erreur(this, packet, exception)) return;
        throw class_2600.method_59854(exception, packet, this);
    }
}
