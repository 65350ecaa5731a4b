// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PositionedSoundInstance: a sound event played at a volume and pitch. */
public class class_1109 implements class_1113 {
    private final class_2960 son;
    private final float volume;
    private final float hauteur;

    class_1109(class_2960 son, float volume, float hauteur) {
        this.son = son;
        this.volume = volume;
        this.hauteur = hauteur;
    }

    /** master: a sound heard the same everywhere, at that pitch and volume. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) { return new class_1109(sound.id(), volume, pitch); }

    @Override public String toString() { return son + " volume " + volume + " pitch " + hauteur; }
}
