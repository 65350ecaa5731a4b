// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** MessageIndicator: the mark beside a chat line (a colour, an icon, a hover text). */
public record class_7591(int couleur, Icone comp_900, class_2561 texte, String nom) {
    /** notSecure: a player's message that is not signed; like the system's, it has no icon. */
    public static final class_7591 NON_SECURISE = new class_7591(0xD0D0D0, null, class_2561.method_43471("chat.tag.not_secure"), "Not Secure");

    /** Icon */
    public enum Icone { CHAT_MODIFIED }
}
