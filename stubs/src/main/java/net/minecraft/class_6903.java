// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.ForwardingDynamicOps;

/** RegistryOps: dynamic ops that also reach the registries, so a codec can turn an id into a registered value. */
public class class_6903<T> extends ForwardingDynamicOps<T> {
    private final class_7225.class_7874 registres;

    private class_6903(DynamicOps<T> ops, class_7225.class_7874 registres) {
        super(ops);
        this.registres = registres;
    }

    /** of */
    public static <T> class_6903<T> method_46632(DynamicOps<T> ops, class_7225.class_7874 registres) {
        return new class_6903<>(ops, registres);
    }
}
