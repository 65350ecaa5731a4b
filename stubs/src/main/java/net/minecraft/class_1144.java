// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SoundManager: sounds are missing art here, so a sound that is played is not heard. */
public class class_1144 {
    /** play */
    public void method_4873(class_1113 sound) { }
}
