// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** ServerLoginNetworkHandler: the hello packet, then the player joins (offline-mode profile). */
public class class_3248 implements class_2547 {
    final class_2535 field_14158;
    private final MinecraftServer server;
    private boolean fini;

    public class_3248(MinecraftServer server, class_2535 connection) {
        this.server = server;
        this.field_14158 = connection;
    }

    @Override public class_2598 method_52895() { return class_2598.field_11941; }
    @Override public boolean method_48106() { return field_14158.method_10758(); }
    @Override public void method_10839(class_9812 info) {
        System.out.println("login refused: " + info.comp_2853().getString());
    }

    public void method_14380(class_2561 raison) {
        fini = true;
        field_14158.method_10747(raison);
    }

    /** onHello */
    public void method_12641(class_2915 packet) {
        if (fini) return;
        fini = true;
        // Every profile is made the offline way, while the game in online mode first authenticates
        // the player through encryption and the session server.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + packet.comp_765()).getBytes(StandardCharsets.UTF_8));
        GameProfile profil = new GameProfile(id, packet.comp_765());
        class_3222 joueur = new class_3222(server, server.method_30002(), profil, class_8791.method_53821());
        server.method_3760().method_14570(field_14158, joueur, class_8792.method_53824(profil, false));
    }
}
