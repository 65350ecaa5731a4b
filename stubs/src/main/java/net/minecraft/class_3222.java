// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

/** ServerPlayerEntity: a connected player; what it is told prints on the console. */
public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    public final MinecraftServer field_13995;
    private final class_8791 options;

    public class_3222(MinecraftServer server, class_3218 monde, GameProfile profil, class_8791 options) {
        super(monde, profil);
        this.field_13995 = server;
        this.options = options;
    }

    public class_3218 method_51469() { return (class_3218) monde; }

    /** teleport: to a world and a position, leaving the world the player was in. */
    public void method_14251(class_3218 vers, double x, double y, double z, float yaw, float pitch) {
        changerDeMonde(vers);
        method_5808(x, y, z, yaw, pitch);
        vers.method_14178().method_14096(this);
    }

    @Override
    public boolean method_48105(class_3218 vers, double x, double y, double z, java.util.Set<class_2709> flags, float yaw, float pitch) {
        super.method_48105(vers, x, y, z, flags, yaw, pitch);
        vers.method_14178().method_14096(this);
        return true;
    }
    public class_8791 method_53823() { return options; }

    @Override public boolean method_5687(int level) { return field_13995.niveau(method_7334().getName()) >= level; }

    /** getCommandSource */
    public class_2168 method_5671() {
        return new class_2168(field_13995, this, field_13995.niveau(method_7334().getName()), method_7334().getName());
    }

    @Override public void method_7353(class_2561 message, boolean overlay) { recu(message, overlay); }

    /** What reaches the player's screen (chat, or the action bar when overlay). */
    public void recu(class_2561 message, boolean overlay) { recu(message, overlay ? " action bar] " : "] ", new class_7439(message, overlay)); }

    /** sendChatMessage: what a player said, to this player's chat as a chat message. */
    public void chat(class_2561 message) { recu(message, "] ", new class_7438(message)); }

    private void recu(class_2561 message, String ou, class_2596<?> paquet) {
        if (field_13987 != null && field_13987.surCanal()) return;
        System.out.println("[" + method_7334().getName() + ou + message.getString());
        if (field_13987 != null) field_13987.method_14364(paquet);
    }
}
