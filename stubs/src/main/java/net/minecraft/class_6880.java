// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** RegistryEntry: a value held by a registry. */
public interface class_6880<T> {
    /** value */
    T comp_349();

    /** RegistryEntry.Reference: an entry with its key. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> cle;
        private final T valeur;

        public class_6883(class_5321<T> cle, T valeur) {
            this.cle = cle;
            this.valeur = valeur;
        }

        /** registryKey */
        public class_5321<T> method_40237() { return cle; }

        @Override public T comp_349() { return valeur; }

        @Override public String toString() { return "Reference{" + cle + "=" + valeur + "}"; }
    }
}
