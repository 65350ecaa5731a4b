// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** VoxelShape: a union of boxes, in block coordinates (0..1 for one block). */
public final class class_265 {
    private final List<class_238> boites;

    class_265(List<class_238> boites) { this.boites = List.copyOf(boites); }

    public List<class_238> boites() { return boites; }

    /** isEmpty */
    public boolean method_1110() { return boites.isEmpty(); }

    /** Whether this shape, set at pos, meets the box. */
    public boolean touche(class_2338 pos, class_238 b) {
        for (class_238 c : boites)
            if (c.decale(pos.method_10263(), pos.method_10264(), pos.method_10260()).method_994(b)) return true;
        return false;
    }
}
