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

    /** forEachBox */
    public void method_1089(class_259.class_260 f) {
        for (class_238 b : boites) f.consume(b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1324);
    }

    /** forEachEdge: the twelve edges of each box. */
    public void method_1104(class_259.class_260 f) {
        method_1089((x1, y1, z1, x2, y2, z2) -> {
            double[] xs = {x1, x2}, ys = {y1, y2}, zs = {z1, z2};
            for (int a = 0; a < 2; a++) for (int b = 0; b < 2; b++) {
                f.consume(x1, ys[a], zs[b], x2, ys[a], zs[b]);
                f.consume(xs[a], y1, zs[b], xs[a], y2, zs[b]);
                f.consume(xs[a], ys[b], z1, xs[a], ys[b], z2);
            }
        });
    }

    /** Whether this shape, set at pos, meets the box. */
    public boolean touche(class_2338 pos, class_238 b) {
        for (class_238 c : boites)
            if (c.decale(pos.method_10263(), pos.method_10264(), pos.method_10260()).method_994(b)) return true;
        return false;
    }
}
