// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerEntityRenderer: a player in the skin its textures give, and the name above it. Nothing is drawn here. */
public class class_1007 extends class_922<class_742> {
    /** render: the skin is asked for, then the label if the player has one. */
    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        player.method_52814();
        if (method_4055(player)) method_3926(player, player.method_5477(), matrices, vertexConsumers, light, tickDelta);
    }
}
