package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonEquipeClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** L'étiquette au-dessus de la tête des joueurs, enrichie par PeonEquipeClient quand il
 * en fournit une. */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public class PeonEtiquetteJoueurMixin {

    // EntityRenderer.method_3926(entity, display, ...) : l'argument 2 est le texte à afficher.
    // Le modifier en tête permet de le remplacer sans réécrire le rendu de l'étiquette.
    @ModifyVariable(method = "method_3926", at = @At("HEAD"), argsOnly = true, index = 2, require = 0)
    private class_2561 peon$titre(class_2561 original, class_1297 e) {
        if (!(e instanceof class_1657 p)) return original;
        // Looked up by profile UUID, not by name. When PeonEquipeClient returns null, the label is
        // left unchanged; entities that are not players always keep theirs.
        class_2561 enrichi = PeonEquipeClient.etiquette(p.method_7334().getId(), original);
        return enrichi != null ? enrichi : original;
    }
}
