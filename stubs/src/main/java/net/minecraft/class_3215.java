// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** ServerChunkManager: every chunk of the stand-in's worlds counts as loaded; it follows which section each player is in. */
public class class_3215 {
    private final class_3218 monde;
    private final class_3204 tickets = new class_3204();
    private final Map<class_3222, class_4076> sections = new HashMap<>();

    class_3215(class_3218 monde) { this.monde = monde; }

    /** getWorldChunk */
    public class_2818 method_21730(int cx, int cz) { return new class_2818(monde, cx, cz); }

    /** updatePosition: a player who changed section leaves the old one and enters the new. */
    public void method_14096(class_3222 p) {
        class_4076 nouvelle = class_4076.de(p);
        class_4076 ancienne = sections.put(p, nouvelle);
        if (nouvelle.equals(ancienne)) return;
        if (ancienne != null) tickets.method_14051(ancienne, p);
        tickets.entrer(nouvelle, p);
    }

    /** The player leaves this world. */
    void sortir(class_3222 p) {
        class_4076 s = sections.remove(p);
        if (s != null) tickets.method_14051(s, p);
    }

    /** sendToNearbyPlayers: the packet goes to the players of this world within 64 blocks of the entity. */
    public void method_18751(class_1297 e, class_2596<?> paquet) {
        for (class_3222 p : monde.method_18456())
            if (p.method_5858(e) < 64 * 64 && p.field_13987 != null) p.field_13987.method_14364(paquet);
    }

    /** unloadEntity: clients stop being shown the entity (the stand-in shows entities to no client). */
    public void method_18753(class_1297 e) { }

    /** loadEntity: clients are shown the entity again. */
    public void method_18755(class_1297 e) { }
}
