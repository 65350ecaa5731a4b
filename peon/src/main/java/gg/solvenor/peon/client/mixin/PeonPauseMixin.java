package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonPauseScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Échap : l'écran de pause vanilla est remplacé par l'écran de pause Peon. */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class PeonPauseMixin {

    /**
     * Runs on every screen change. A null (no screen) passes through, and each replacement builds
     * a new PeonPauseScreen.
     */
    @ModifyVariable(
            method = "method_1507", at = @At("HEAD"), argsOnly = true)
    private class_437 peon$pause(class_437 ecran) {
        // Égalité stricte de classe : seul l'écran de pause vanilla lui-même est remplacé,
        // pas ses sous-classes ni les autres écrans.
        if (ecran != null && ecran.getClass() == class_433.class) return new PeonPauseScreen();
        return ecran;
    }
}
