// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.net.SocketAddress;

import net.minecraft.server.MinecraftServer;

/** ServerPlayNetworkHandler: the play phase of a connected player. */
public class class_3244 extends class_8609 implements class_5629 {
    public class_3222 field_14140;

    public class_3244(MinecraftServer server, class_2535 connection, class_3222 player, class_8792 data) {
        super(server, connection);
        this.field_14140 = player;
        player.field_13987 = this;
    }

    @Override public class_3222 method_32311() { return field_14140; }
    @Override protected GameProfile method_52404() { return field_14140.method_7334(); }

    public SocketAddress method_48107() { return field_45013.method_10755(); }

    @Override
    public void method_10839(class_9812 info) {
        System.out.println(field_14140.method_7334().getName() + " lost connection: " + info.comp_2853().getString());
        field_45012.method_3760().method_14611(field_14140);
    }

    /** onCommandExecution */
    public void method_44356(class_7472 packet) {
        class_2600.method_11073(packet, this, field_45012);
        field_45012.method_3734().method_44252(field_14140.method_5671(), packet.comp_808());
    }

    /** onChatMessage */
    public void method_12048(class_2797 packet) {
        class_2600.method_11073(packet, this, field_45012);
        field_45012.method_3760().method_43514(class_2561.method_43470("<" + field_14140.method_7334().getName() + "> " + packet.comp_945()), false);
    }

    /** onPlayerMove */
    public void method_12063(class_2828 packet) {
        class_2600.method_11073(packet, this, field_45012);
        field_14140.method_5808(packet.method_12269(field_14140.method_23317()), packet.method_12268(field_14140.method_23318()),
                packet.method_12274(field_14140.method_23321()), packet.method_12271(field_14140.method_36454()), packet.method_12270(field_14140.method_36455()));
    }

    /** requestTeleport */
    public void method_14360(double x, double y, double z, float yaw, float pitch, java.util.Set<?> flags) {
        field_14140.method_5808(x, y, z, yaw, pitch);
    }
}
