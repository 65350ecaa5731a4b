// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.UUID;

/** BossBar: a named bar filled to a percent. */
public abstract class class_1259 {
    private final UUID uuid;
    private final class_2561 nom;
    protected float pourcent;

    protected class_1259(UUID uuid, class_2561 name) {
        this.uuid = uuid;
        this.nom = name;
    }

    /** getName */
    public class_2561 method_5414() { return nom; }

    /** getPercent */
    public float method_5412() { return pourcent; }
}
