// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** VertexConsumerProvider: the vertex consumer of each render layer. */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** The provider that this stand-in hands out: every layer takes its vertices and draws nothing. */
    class_4597 RIEN = layer -> new class_287(class_293.class_5596.field_27382, class_290.field_1576);
}
