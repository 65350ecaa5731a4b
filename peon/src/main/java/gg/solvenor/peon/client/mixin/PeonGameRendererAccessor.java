/*
 * Mixin-generated handles on the game renderer: read its post-processing processor, set its
 * boolean flag, and call its loader with an identifier. Callers cast the renderer to this
 * interface to use them.
 */
package gg.solvenor.peon.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Accès au post-traitement (PostEffectProcessor) du GameRenderer de Minecraft. */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public interface PeonGameRendererAccessor {

    @Accessor("field_4024")
    class_279 peon$post();

    @Accessor("field_4013")
    void peon$active(boolean actif);

    @Invoker("method_3168")
    void peon$charge(class_2960 identifiant);
}
