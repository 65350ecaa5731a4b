// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Set;

/** BlockEntityType: how a block entity is made, and the blocks that carry it. */
public final class class_2591<T extends class_2586> {
    private final class_5559<? extends T> fabrique;
    private final Set<class_2248> blocs;

    private class_2591(class_5559<? extends T> fabrique, Set<class_2248> blocs) {
        this.fabrique = fabrique;
        this.blocs = blocs;
    }

    /** instantiate: a new block entity of this type. */
    public T method_11032(class_2338 pos, class_2680 etat) { return fabrique.cree(pos, etat); }

    /** BlockEntityType.BlockEntityFactory */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> { T cree(class_2338 pos, class_2680 etat); }

    /** BlockEntityType.Builder */
    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> fabrique;
        private final Set<class_2248> blocs;

        private class_2592(class_5559<? extends T> fabrique, Set<class_2248> blocs) {
            this.fabrique = fabrique;
            this.blocs = blocs;
        }

        /** create */
        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> fabrique, class_2248... blocs) {
            return new class_2592<>(fabrique, Set.of(blocs));
        }

        /** build (the no-argument form that Fabric API adds) */
        public class_2591<T> build() { return new class_2591<>(fabrique, blocs); }
    }
}
