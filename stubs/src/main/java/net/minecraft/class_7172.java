// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SimpleOption: an option's value. */
public final class class_7172<T> {
    private T valeur;

    class_7172(T defaut) { this.valeur = defaut; }

    /** getValue */
    public T method_41753() { return valeur; }

    /** setValue */
    public void method_41748(T value) { this.valeur = value; }
}
