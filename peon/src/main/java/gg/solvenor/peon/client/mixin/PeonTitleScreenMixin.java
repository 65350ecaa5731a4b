package gg.solvenor.peon.client.mixin;

import gg.solvenor.peon.client.PeonMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Écran titre Peon : on REMPLACE le fond et le {@code render} vanilla, on vide les
 * widgets vanilla à l'init et on pose nos propres boutons. On réutilise le helper
 * {@link PeonMenu} (fond, socle, enregistrement des boutons).
 */
@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public abstract class PeonTitleScreenMixin extends class_437 {

    /** Adresse du serveur rejoint par le bouton principal. */
    private static final String ADRESSE = PeonMenu.ADRESSE;

    /**
     * Required by Java because the mixin extends class_437, but never called. Mixin merges this
     * class into class_442 rather than instantiating it.
     */
    protected PeonTitleScreenMixin(class_2561 title) {
        super(title);
    }

    /** On remplace le fond vanilla par celui de PeonMenu. */
    @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
    private void peon$fond(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        PeonMenu.fond(ctx, field_22789, field_22790);
        // Cancelling skips the vanilla background, so only PeonMenu.fond paints it.
        ci.cancel();
    }

    /** {@code render} remplacé : fond, socle, puis tous les widgets dessinables
     *  de l'écran, dans cet ordre. */
    @Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
    private void peon$render(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // This call goes through the HEAD injection above, so the Peon background is what gets
        // drawn. It must come first so the socle and widgets are painted over it.
        method_25420(ctx, mouseX, mouseY, delta);
        PeonMenu.socle(ctx);
        for (class_364 e : method_25396()) {
            if (e instanceof class_4068 d) {
                d.method_25394(ctx, mouseX, mouseY, delta);
            }
        }
        // Skips the vanilla render entirely. Anything it would have drawn must be drawn above or
        // it will not appear.
        ci.cancel();
    }

    /** {@code init} : après l'init vanilla, on vide ses widgets et on pose nos
     *  boutons en colonne, en bas de l'écran. */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void peon$boutons(CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // Runs at TAIL, after vanilla init has added its widgets. They are cleared before ours are
        // added, so only the Peon column remains.
        method_37067();

        final int L = 208, H = 28, PETIT = 21, ECART = 5;
        int x = (field_22789 - L) / 2;
        // 1 principal (H) + 4 rangées de hauteur PETIT, chacune précédée d'un ECART.
        int hColonne = H + 4 * PETIT + 4 * ECART;
        // Anchors the column so the last button ends 36 px above the bottom edge. For example,
        // with height 240: y = 240 - 36 - 132 = 72, and with width 320, x = (320 - 208) / 2 = 56.
        int y = field_22790 - 36 - hColonne;

        // Le logo reste au-dessus de la colonne de boutons.
        PeonMenu.plafondLogo(Math.max(40, y - 8));
        PeonMenu.poseSocle(0, 0, 0, 0); // title screen : pas de carte pleine-page
        PeonMenu.rouvre();

        // --- Bouton principal : rejoint directement le serveur ---
        PeonMenu.marquerPrimaire(PeonMenu.enregistre(method_37063(class_4185
                .method_46430(class_2561.method_43471("peon.menu.join"), b -> rejoindre(mc))
                .method_46434(x, y, L, H).method_46431())));
        // Every y step must match the hColonne formula, or the column no longer ends 36 px from
        // the bottom.
        y += H + ECART;

        // --- Multijoueur et solo (une option par ligne, en pleine largeur) ---
        PeonMenu.enregistre(method_37063(class_4185
                .method_46430(class_2561.method_43471("peon.menu.multi"), b -> mc.method_1507(new class_500(this)))
                .method_46434(x, y, L, PETIT).method_46431()));
        y += PETIT + ECART;

        PeonMenu.enregistre(method_37063(class_4185
                .method_46430(class_2561.method_43471("peon.menu.single"), b -> mc.method_1507(new class_526(this)))
                .method_46434(x, y, L, PETIT).method_46431()));
        y += PETIT + ECART;

        // --- Options et quitter ---
        PeonMenu.enregistre(method_37063(class_4185
                .method_46430(class_2561.method_43471("peon.menu.options"), b -> mc.method_1507(new class_429(this, mc.field_1690)))
                .method_46434(x, y, L, PETIT).method_46431()));
        y += PETIT + ECART;

        PeonMenu.enregistre(method_37063(class_4185
                .method_46430(class_2561.method_43471("peon.menu.quit"), b -> mc.method_1592())
                .method_46434(x, y, L, PETIT).method_46431()));
    }

    /** Rejoint directement le serveur (même flux de connexion que la liste de serveurs). */
    private void rejoindre(class_310 mc) {
        // The server is always shown as "Peon", whatever ADRESSE holds.
        class_642 info = new class_642("Peon", ADRESSE, class_642.class_8678.field_45611);
        class_412.method_36877(this, mc, class_639.method_2950(ADRESSE), info, false, null);
    }

    /** {@code removed} : on libère les ressources de PeonMenu. */
    @Inject(method = "method_25432", at = @At("TAIL"))
    private void peon$libere(CallbackInfo ci) {
        PeonMenu.liberer();
    }
}
