// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** UnknownCustomPayload: a payload on a channel that nothing registered here. */
public record class_8711(class_2960 comp_1900) implements class_8710 {
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return new class_8710.class_9154<>(comp_1900); }
}
