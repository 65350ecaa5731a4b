// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SignedMessage: what a player said (the stand-in signs nothing). */
public record class_7471(String contenu) {
    /** getSignedContent */
    public String method_44862() { return contenu; }
}
