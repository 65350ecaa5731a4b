package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4264;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Dessine les boutons de l'écran titre avec le style du menu Peon.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4264.class)
public class PeonButtonMixin {

    @Inject(method = "method_48579", at = @At("HEAD"), cancellable = true)
    private void peon$boutonNoir(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // Seulement sur l'écran titre ; ailleurs le rendu vanilla reste.
        if (!(mc.field_1755 instanceof class_442)) return;
        PeonMenu.bouton(ctx, mc, (class_339) (Object) this);
        // Cancelled only after drawing, so the vanilla button is not drawn on top.
        ci.cancel();
    }
}
