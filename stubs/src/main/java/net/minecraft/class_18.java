// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

/** PersistentState: data saved with a world, under data/<id>.dat. */
public abstract class class_18 {
    private boolean sale;

    /** writeNbt */
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registres);

    /** markDirty */
    public void method_80() { sale = true; }

    /** isDirty */
    public boolean method_79() { return sale; }

    /** Written: no longer dirty. */
    void propre() { sale = false; }

    /** PersistentState.Type: how a state is made new and read back. */
    public record class_8645<T extends class_18>(Supplier<T> fabrique, BiFunction<class_2487, class_7225.class_7874, T> lecteur,
            class_4284 correctifs) { }
}
