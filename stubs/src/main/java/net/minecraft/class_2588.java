// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Arrays;

/** TranslatableTextContent: a translation key resolved through the lang files (Language), with its arguments. */
public record class_2588(String cle, Object[] args) implements class_7417 {
    @Override public String texte() {
        String modele = class_2477.method_10517().method_48307(cle);
        Object[] a = Arrays.stream(args).map(o -> o instanceof class_2561 t ? t.getString() : String.valueOf(o)).toArray();
        try {
            return String.format(modele, a);
        } catch (RuntimeException e) {
            return modele;
        }
    }

    /** getKey */
    public String method_11022() { return cle; }
    /** getArgs */
    public Object[] method_11023() { return args; }
}
