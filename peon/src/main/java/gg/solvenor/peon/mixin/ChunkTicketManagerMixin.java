package gg.solvenor.peon.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import net.minecraft.class_3204;
import net.minecraft.class_3222;
import net.minecraft.class_4076;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * On ignore le départ d'un joueur d'une section dont le chunk n'a aucun joueur
 * enregistré : la méthode vanilla n'est alors pas exécutée.
 */
@Mixin(class_3204.class)
public abstract class ChunkTicketManagerMixin {

    /**
     * Players registered per chunk, keyed by the long form of the chunk position.
     */
    @Shadow @Final
    private Long2ObjectMap<ObjectSet<class_3222>> field_17453;

    @Inject(method = "method_14051", at = @At("HEAD"), cancellable = true)
    private void peon$guardLeave(class_4076 pos, class_3222 player, CallbackInfo ci) {
        // The section is converted to its chunk key to match the map. No entry means no player is
        // registered there, so the vanilla removal is skipped rather than run on an absent set.
        if (field_17453.get(pos.method_18692().method_8324()) == null) {
            ci.cancel();
        }
    }
}
