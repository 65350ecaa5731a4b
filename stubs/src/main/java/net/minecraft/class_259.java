// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** VoxelShapes */
public final class class_259 {
    private class_259() {}

    private static final class_265 VIDE = new class_265(List.of());
    private static final class_265 PLEIN = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

    /** VoxelShapes.BoxConsumer */
    @FunctionalInterface
    public interface class_260 { void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ); }

    /** empty */
    public static class_265 method_1073() { return VIDE; }

    /** The full cube. */
    public static class_265 plein() { return PLEIN; }

    /** cuboid */
    public static class_265 method_1081(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return new class_265(List.of(new class_238(x1, y1, z1, x2, y2, z2)));
    }

    /** union */
    public static class_265 method_17786(class_265 premiere, class_265... autres) {
        List<class_238> l = new ArrayList<>(premiere.boites());
        for (class_265 s : autres) l.addAll(s.boites());
        // Unlike the game, which merges shapes into one voxel set, this stub only concatenates the
        // box lists, keeping overlapping boxes separate.
        return new class_265(l);
    }
}
