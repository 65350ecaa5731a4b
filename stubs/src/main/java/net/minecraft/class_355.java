// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** PlayerListHud: the tab list, the players' names one under the other at the top of the window. */
public class class_355 {
    private final class_310 client;

    public class_355(class_310 client) { this.client = client; }

    /** collectPlayerEntries */
    private List<class_640> method_48213() {
        class_634 reseau = client.method_1562();
        return reseau == null ? List.of() : new ArrayList<>(reseau.joueurs());
    }

    /** render */
    public void method_1919(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective) {
        List<class_640> l = method_48213();
        for (int i = 0; i < l.size(); i++) {
            String nom = l.get(i).method_2966().getName();
            context.method_51433(client.field_1772, nom, (scaledWindowWidth - client.field_1772.method_1727(nom)) / 2, 10 + 9 * i, 0xFFFFFF, true);
        }
    }
}
