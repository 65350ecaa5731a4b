// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockSoundGroup: the sounds of a kind of block. */
public final class class_2498 {
    public static final class_2498 field_11547 = new class_2498("wood");
    public static final class_2498 field_11529 = new class_2498("gravel");
    public static final class_2498 field_11535 = new class_2498("grass");
    public static final class_2498 field_11544 = new class_2498("stone");
    public static final class_2498 field_11533 = new class_2498("metal");
    public static final class_2498 field_27202 = new class_2498("tuff");
    public static final class_2498 field_28697 = new class_2498("moss_block");
    public static final class_2498 field_29033 = new class_2498("deepslate");
    /** Sounds of the other blocks the stand-in names (glass, wool, lantern…). */
    public static final class_2498 AUTRES = new class_2498("other");

    private final String nom;

    private class_2498(String nom) { this.nom = nom; }

    @Override public String toString() { return nom; }
}
