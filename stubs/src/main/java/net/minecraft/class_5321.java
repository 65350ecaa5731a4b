// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** RegistryKey: the key of a registry entry (the registry's id and the value's id). */
public final class class_5321<T> {
    private final class_2960 registre;
    private final class_2960 valeur;

    private class_5321(class_2960 registre, class_2960 valeur) {
        this.registre = registre;
        this.valeur = valeur;
    }

    /** of */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registre, class_2960 valeur) {
        return new class_5321<>(registre.valeur, valeur);
    }

    /** The key of a registry itself. */
    public static <T> class_5321<class_2378<T>> registre(class_2960 id) {
        return new class_5321<>(class_2960.method_60656("root"), id);
    }

    /** getValue */
    public class_2960 method_29177() { return valeur; }

    @Override public boolean equals(Object o) { return o instanceof class_5321<?> k && k.registre.equals(registre) && k.valeur.equals(valeur); }
    @Override public int hashCode() { return 31 * registre.hashCode() + valeur.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registre + " / " + valeur + "]"; }
}
