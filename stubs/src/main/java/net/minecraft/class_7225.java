// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** RegistryWrapper */
public interface class_7225<T> {
    /** RegistryWrapper.WrapperLookup: the registries, found by key. */
    interface class_7874 {
        <T> class_2378<T> registre(class_5321<? extends class_2378<? extends T>> cle);
    }
}
