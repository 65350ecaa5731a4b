/*
 * Cancels method_1999 at HEAD when the incoming toast is a class_370 whose method_1989() equals
 * class_370.class_9037.field_47589. Its body then never runs for that kind, and every other toast
 * passes through to the original code unchanged.
 */
package gg.solvenor.peon.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_368;
import net.minecraft.class_370;
import net.minecraft.class_374;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_374.class)
public abstract class PeonAvertissementChatMixin {

    @Inject(method = "method_1999", at = @At("HEAD"), cancellable = true)
    private void peon$pasCetAvertissement(class_368 toast, CallbackInfo ci) {
        if (toast instanceof class_370 s
                && s.method_1989() == class_370.class_9037.field_47589) {
            ci.cancel();
        }
    }
}
