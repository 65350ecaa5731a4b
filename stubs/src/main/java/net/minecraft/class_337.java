// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** BossBarHud: the boss bars the server shows, each name drawn at the top, 19 pixels apart. */
public class class_337 {
    /** bossBars */
    final Map<UUID, class_345> field_2060 = new LinkedHashMap<>();
    private final class_310 client;

    public class_337(class_310 client) { this.client = client; }

    /** render */
    public void method_1796(class_332 context) {
        int y = 12;
        for (class_345 b : field_2060.values()) {
            class_2561 nom = b.method_5414();
            context.method_27535(client.field_1772, nom, (context.method_51421() - client.field_1772.method_27525(nom)) / 2, y - 9, 0xFFFFFF);
            y += 19;
        }
    }
}
