// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockEntityRendererFactory: makes the renderer of a block entity type. */
@FunctionalInterface
public interface class_5614<T extends class_2586> {
    /** create */
    class_827<T> create(class_5615 context);

    /** Context: what a renderer is made with. */
    final class class_5615 {
        class_5615() {}
    }
}
