// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SubtitleS2CPacket */
public record class_5903(class_2561 texte) implements class_2596<class_2602> {
    static final class_9145<class_5903> TYPE = class_9145.client("set_subtitle_text");
    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_5903> method_55846() { return TYPE; }
}
