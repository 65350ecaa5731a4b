// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** MessageType */
public final class class_2556 {
    private class_2556() {}

    /** MessageType.Parameters: the kind of message and the sender's name as shown. */
    public record class_7602(String type, class_2561 nom) { }
}
