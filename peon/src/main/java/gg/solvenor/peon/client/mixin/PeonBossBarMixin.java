/*
 * Takes over method_1796 of class_337. The original body is cancelled every time, and then each
 * entry of the shadowed field_2060 map becomes a card drawn with PeonCadre.carte, centred on
 * ctx.method_51421() and stacked downward from y = 6. Each card shows the "peon.hud.objectif" text
 * as a header, the entry's method_5414() name beside it, and a PeonSobre.jauge bar fed by
 * method_5412(). Cards follow the map's iteration order, and an empty map draws nothing.
 */
package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonCadre;
import gg.solvenor.peon.client.PeonSobre;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_337;
import net.minecraft.class_345;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Remplace le rendu des barres de boss : chaque barre devient une carte « objectif »
 * centrée en haut de l'écran, avec son nom et une jauge fine.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_337.class)
public class PeonBossBarMixin {

    @Shadow private Map<UUID, class_345> field_2060;

    @Inject(method = "method_1796", at = @At("HEAD"), cancellable = true)
    private void peon$objectif(class_332 ctx, CallbackInfo ci) {
        // The cancel comes first, so the original drawing is skipped even when the map is empty.
        ci.cancel();
        if (field_2060.isEmpty()) return;

        class_310 mc = class_310.method_1551();
        class_327 tr = mc.field_1772;
        int largeur = ctx.method_51421();
        int y = 6;
        for (class_345 b : field_2060.values()) {
            class_2561 nom = b.method_5414();
            // Width is the name's width plus 24, with a floor of 160. For example, a 200-wide name
            // gives 224, placed at x = (largeur − 224)/2.
            int w = Math.max(160, tr.method_27525(nom) + 24);
            int h = 30;
            int x = (largeur - w) / 2;
            int cy = PeonCadre.carte(ctx, tr, x, y, w, h, class_2561.method_43471("peon.hud.objectif"));
            // The name starts at x + 18 + the header text width + 6, so it sits to the right of
            // the header.
            ctx.method_51439(tr, nom, x + 18 + tr.method_27525(class_2561.method_43471("peon.hud.objectif")) + 6, y + 9, PeonSobre.CLAIR, false);
            // Jauge fine de progression.
            PeonSobre.jauge(ctx, x + 8, cy - 2, w - 16, 6, b.method_5412(), PeonSobre.OR);
            // Cards are 30 high with a gap of 4, so the second card starts at y = 40 and the third
            // at y = 74.
            y += h + 4;
        }
    }
}
