// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** TextContent: a literal, or a translation key resolved through the lang files (TranslatableTextContent). */
public interface class_7417 {
    String texte();

    record Litteral(String s) implements class_7417 {
        @Override public String texte() { return s; }
    }
}
