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
        if (!net.fabricmc.fabric.api.message.v1.ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(
                new class_7471(packet.comp_945()), field_14140, new class_2556.class_7602("chat", field_14140.method_5477()))) return;
        field_45012.method_3760().chat(class_2561.method_43470("<" + field_14140.method_7334().getName() + "> " + packet.comp_945()));
    }

    /** onPlayerMove */
    public void method_12063(class_2828 packet) {
        class_2600.method_11073(packet, this, field_45012);
        field_14140.method_5808(packet.method_12269(field_14140.method_23317()), packet.method_12268(field_14140.method_23318()),
                packet.method_12274(field_14140.method_23321()), packet.method_12271(field_14140.method_36454()), packet.method_12270(field_14140.method_36455()));
    }

    /** The reach of a player's hand: 4.5 blocks, and one more as the server allows. */
    private boolean aPortee(class_2338 pos) {
        return field_14140.method_33571().method_1025(class_243.method_24953(pos)) <= 5.5 * 5.5;
    }

    /** onPlayerAction: a dig that starts on a block one breaks at once (creative, or no hardness), or that the client finished, breaks it. */
    public void surAction(class_2846 packet) {
        class_2600.method_11073(packet, this, field_45012);
        class_2338 pos = packet.method_12362();
        if (!aPortee(pos)) return;
        class_2680 etat = field_14140.method_51469().method_8320(pos);
        switch (packet.method_12363()) {
            case field_12968 -> {
                creuse = pos;
                if (field_14140.method_7337() || etat.durete() == 0) casser(pos);
            }
            case field_12973 -> {
                if (pos.equals(creuse) && (etat.durete() >= 0 || field_14140.method_7337())) casser(pos);
                creuse = null;
            }
            case field_12971 -> creuse = null;
            default -> { }
        }
    }

    private class_2338 creuse;

    /** tryBreakBlock: Fabric's BEFORE listeners may cancel; otherwise the block goes and AFTER runs. */
    private boolean casser(class_2338 pos) {
        class_3218 monde = field_14140.method_51469();
        class_2680 etat = monde.method_8320(pos);
        if (etat.method_26215()) return false;
        class_2586 be = monde.method_8321(pos);
        if (!net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(monde, field_14140, pos, etat, be)) {
            net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.CANCELED.invoker().onBlockBreakCanceled(monde, field_14140, pos, etat, be);
            return false;
        }
        if (!monde.method_8501(pos, class_2246.field_10124.method_9564())) return false;
        net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(monde, field_14140, pos, etat, be);
        return true;
    }

    /** onPlayerInteractBlock: Fabric's UseBlockCallback first; when it passes, the item in hand is used on the block. */
    public void surUsageBloc(class_2885 packet) {
        class_2600.method_11073(packet, this, field_45012);
        class_3965 coup = packet.method_12543();
        if (!aPortee(coup.method_17777())) return;
        class_1269 r = net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.invoker()
                .interact(field_14140, field_14140.method_51469(), class_1268.field_5808, coup);
        if (r != class_1269.field_5811) return;
        class_1799 pile = field_14140.method_5998(class_1268.field_5808);
        if (!pile.method_7960()) pile.method_7909().method_7884(new class_1838(field_14140, class_1268.field_5808, coup));
    }

    /** onPlayerInteractEntity: Fabric's UseEntityCallback, for an entity of the player's world within reach. */
    public void surUsageEntite(class_2824 packet) {
        class_2600.method_11073(packet, this, field_45012);
        class_1297 e = packet.method_12248(field_14140.method_51469());
        if (e == null || field_14140.method_5858(e) > 6 * 6 + 9) return;
        net.fabricmc.fabric.api.event.player.UseEntityCallback.EVENT.invoker()
                .interact(field_14140, field_14140.method_51469(), class_1268.field_5808, e, new class_3966(e, e.method_19538()));
    }

    /** requestTeleport: the flagged parts are offsets from where the player is. */
    public void method_14360(double x, double y, double z, float yaw, float pitch, java.util.Set<class_2709> flags) {
        class_3222 p = field_14140;
        p.method_5808(flags.contains(class_2709.field_12400) ? p.method_23317() + x : x, y,
                flags.contains(class_2709.field_12403) ? p.method_23321() + z : z,
                flags.contains(class_2709.field_12397) ? p.method_36454() + yaw : yaw,
                flags.contains(class_2709.field_12401) ? p.method_36455() + pitch : pitch);
    }
}
