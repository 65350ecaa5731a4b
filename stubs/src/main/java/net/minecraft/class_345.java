// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.UUID;

/** ClientBossBar: a boss bar as the client shows it. */
public class class_345 extends class_1259 {
    public class_345(UUID uuid, class_2561 name, float percent) {
        super(uuid, name);
        this.pourcent = percent;
    }
}
