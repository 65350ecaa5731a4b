// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerInventory: 36 main slots, 4 armour, 1 offhand. */
public class class_1661 implements class_1263 {
    private final class_1799[] piles = new class_1799[41];
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 joueur) {
        this.field_7546 = joueur;
        java.util.Arrays.fill(piles, class_1799.field_8037);
    }

    @Override public int method_5439() { return piles.length; }
    @Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < piles.length ? piles[slot] : class_1799.field_8037; }
    @Override public void method_5447(int slot, class_1799 stack) { piles[slot] = stack; }

    /** insertStack: moves the stack into the first empty main slot, leaving it empty. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < 36; i++) {
            if (piles[i].method_7960()) { piles[i] = stack.method_7972(); stack.method_7939(0); return true; }
        }
        return false;
    }
}
