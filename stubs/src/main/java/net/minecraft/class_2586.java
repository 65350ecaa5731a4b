// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockEntity: the data a block keeps at its position, saved as NBT. */
public abstract class class_2586 {
    private final class_2591<?> type;
    protected final class_2338 field_11867;
    protected class_1937 field_11863;
    private class_2680 etat;
    private boolean retiree;

    protected class_2586(class_2591<?> type, class_2338 pos) {
        this.type = type;
        this.field_11867 = pos;
    }

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 etat) {
        this(type, pos);
        this.etat = etat;
    }

    public class_2591<?> method_11017() { return type; }
    public class_2338 method_11016() { return field_11867; }

    /** getCachedState */
    public class_2680 method_11010() { return etat; }
    void etat(class_2680 s) { etat = s; }

    void monde(class_1937 m) { field_11863 = m; }
    void retiree() { retiree = true; }

    /** markDirty: its chunk is to be saved (the stand-in's worlds save every block entity). */
    public void method_5431() { }

    /** writeNbt */
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registres) { }

    /** readNbt */
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registres) { }

    /** createNbt: what writeNbt writes. */
    public final class_2487 method_38244(class_7225.class_7874 registres) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registres);
        return nbt;
    }

    /** Reads back what createNbt wrote. */
    public final void lire(class_2487 nbt) { method_11014(nbt, class_5455.STATIQUES); }

    /** toInitialChunkDataNbt */
    public class_2487 method_16887(class_7225.class_7874 registres) { return new class_2487(); }

    /** toUpdatePacket */
    public class_2596<class_2602> method_38235() { return null; }
}
