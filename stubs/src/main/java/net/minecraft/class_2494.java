// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** NbtFloat */
public final class class_2494 implements class_2520 {
    private final float valeur;

    private class_2494(float valeur) { this.valeur = valeur; }

    /** of */
    public static class_2494 method_23244(float f) { return new class_2494(f); }

    public float valeur() { return valeur; }

    @Override public byte type() { return 5; }
    @Override public void ecrire(DataOutput out) throws IOException { out.writeFloat(valeur); }
    @Override public class_2520 copie() { return this; }
    @Override public int method_47988() { return 12; }
    @Override public String toString() { return valeur + "f"; }
}
