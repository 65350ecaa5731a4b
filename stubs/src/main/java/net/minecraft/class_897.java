// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** EntityRenderer: draws an entity, and its name above it. No pixel is drawn here; the game renderer keeps the label's text. */
public abstract class class_897<T extends class_1297> {
    /** renderLabelIfPresent */
    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, float tickDelta) {
        class_310.method_1551().rendu().etiquette(text.getString());
    }
}
