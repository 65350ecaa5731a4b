// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

/** ServerCommonNetworkHandler: what the configuration and play handlers share. */
public abstract class class_8609 implements class_2547 {
    protected final MinecraftServer field_45012;
    protected final class_2535 field_45013;

    protected class_8609(MinecraftServer server, class_2535 connection) {
        this.field_45012 = server;
        this.field_45013 = connection;
    }

    protected abstract GameProfile method_52404();

    @Override public class_2598 method_52895() { return class_2598.field_11941; }
    @Override public boolean method_48106() { return field_45013.method_10758(); }

    public void method_14364(class_2596<?> packet) { field_45013.method_52906(packet, null, true); }

    public void method_52396(class_2561 raison) { field_45013.method_10747(raison); }

    public Set<class_2960> canaux() { return field_45013.canaux(); }

    /** Whether the connection runs over a netty channel of its own (a fake player's, which has no screen). */
    public boolean surCanal() { return field_45013.canal() != null; }

    /** onCustomPayload: on the server thread, the payload goes to its receiver. */
    public void method_12075(class_2817 packet) {
        class_2600.method_11073(packet, this, field_45012);
        if (this instanceof class_3244 jeu) ServerPlayNetworking.recevoir(jeu, packet.comp_1647());
    }

    /** onPacketException: the exception is reported, then crashes the handler as in the interface. */
    @Override
    public void method_59807(class_2596 packet, Exception exception) throws class_148 {
        class_2547.super.method_59807(packet, exception);
    }
}
