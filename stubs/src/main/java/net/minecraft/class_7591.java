// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** MessageIndicator: the mark beside a chat line (a colour, an icon, a hover text). */
public record class_7591(int couleur, Icone comp_900, class_2561 texte, String nom) {
    /** Icon */
    public enum Icone { CHAT_MODIFIED }
}
