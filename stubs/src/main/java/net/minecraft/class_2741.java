// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Properties */
public final class class_2741 {
    private class_2741() {}

    /** AXIS */
    public static final class_2754<class_2350.class_2351> field_12496 = new class_2754<>("axis", class_2350.class_2351.class);
}
