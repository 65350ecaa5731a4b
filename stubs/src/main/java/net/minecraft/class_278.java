// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Uniform: a shader parameter; it keeps the values it is given. */
public class class_278 {
    private float[] valeurs = new float[0];

    /** set */
    public void method_1251(float value1) { valeurs = new float[] {value1}; }

    /** set */
    public void method_1255(float value1, float value2) { valeurs = new float[] {value1, value2}; }

    /** set */
    public void method_35657(float value1, float value2, float value3, float value4) { valeurs = new float[] {value1, value2, value3, value4}; }

    /** The values last set. */
    public float[] valeurs() { return valeurs.clone(); }
}
