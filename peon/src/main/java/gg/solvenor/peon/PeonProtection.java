package gg.solvenor.peon;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_3222;

/**
 * Protection de la carrière : hors créatif, un joueur n'y pose aucun bloc (l'usage
 * d'un item de bloc y est refusé).
 */
public final class PeonProtection {
    private PeonProtection() {}

    public static void init() {
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // The client side and non-server players get the pass result, so the decision is made
            // only on the server.
            if (world.field_9236 || !(player instanceof class_3222 p)) return class_1269.field_5811;
            if (PeonWorlds.isCarriere(world) && !p.method_7337()) {
                // Hors créatif, poser un bloc est refusé ; le reste suit son cours.
                boolean pose = p.method_5998(hand).method_7909() instanceof class_1747;
                return pose ? class_1269.field_5814 : class_1269.field_5811;
            }
            return class_1269.field_5811;
        });
    }
}
