package gg.solvenor.peon.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4604;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Donne accès au <em>frustum</em> courant du rendu du monde — l'enveloppe de vision
 * de la caméra.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public interface PeonWorldRendererAccessor {
    /**
     * The string must match a field of class_761. If that field is missing, Mixin fails when the
     * interface is applied.
     */
    @Accessor("field_27740")
    class_4604 peon$frustum();
}
