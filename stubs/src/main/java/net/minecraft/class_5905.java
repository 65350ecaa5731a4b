// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** TitleFadeS2CPacket */
public record class_5905(int apparition, int duree, int disparition) implements class_2596<class_2602> {
    static final class_9145<class_5905> TYPE = class_9145.client("set_titles_animation");
    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_5905> method_55846() { return TYPE; }
}
