// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ChatHudLine: a message of the chat. */
public record class_303(int tick, class_2561 texte, class_7469 signature, class_7591 indicateur) {

    /** Visible: one line of a message as the chat shows it, wrapped. */
    public record class_7590(int tick, class_5481 comp_896, class_7591 comp_897, boolean comp_898) {
    }
}
