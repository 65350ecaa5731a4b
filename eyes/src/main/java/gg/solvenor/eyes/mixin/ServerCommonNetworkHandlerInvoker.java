package gg.solvenor.eyes.mixin;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_8609;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Le profil d'une connexion, que le jeu garde protégé. */
@Mixin(class_8609.class)
public interface ServerCommonNetworkHandlerInvoker {

    @Invoker("method_52404")
    GameProfile eyes$profil();
}
