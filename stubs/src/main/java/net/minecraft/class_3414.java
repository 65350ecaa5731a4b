// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SoundEvent: a sound, by id. */
public class class_3414 {
    private final class_2960 id;

    public class_3414(class_2960 id) { this.id = id; }

    public class_2960 id() { return id; }

    @Override public String toString() { return id.toString(); }
}
