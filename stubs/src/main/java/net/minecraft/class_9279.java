// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** NbtComponent */
public final class class_9279 {
    private final class_2487 nbt;
    public class_9279(class_2487 nbt) { this.nbt = nbt; }
    public boolean method_57458() { return nbt.method_33133(); }
    public class_2487 method_57463() { return nbt.method_10553(); }
}
