// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

/** ChunkTicketManager: the players registered in each chunk, which keep it loaded. */
public class class_3204 {
    /** playersByChunkPos */
    private final Long2ObjectMap<ObjectSet<class_3222>> field_17453 = new Long2ObjectOpenHashMap<>();

    /** The player enters a section. */
    public void entrer(class_4076 section, class_3222 p) {
        field_17453.computeIfAbsent(section.method_18692().method_8324(), k -> new ObjectOpenHashSet<>()).add(p);
    }

    /** handleChunkLeave: the player leaves a section; the chunk's set goes once empty. */
    public void method_14051(class_4076 section, class_3222 p) {
        long cle = section.method_18692().method_8324();
        ObjectSet<class_3222> joueurs = field_17453.get(cle);
        joueurs.remove(p);
        if (joueurs.isEmpty()) field_17453.remove(cle);
    }
}
