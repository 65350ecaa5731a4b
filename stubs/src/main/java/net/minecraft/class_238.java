// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Box */
public class class_238 {
    public final double field_1323, field_1322, field_1321, field_1320, field_1325, field_1324;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_1323 = Math.min(x1, x2); field_1322 = Math.min(y1, y2); field_1321 = Math.min(z1, z2);
        field_1320 = Math.max(x1, x2); field_1325 = Math.max(y1, y2); field_1324 = Math.max(z1, z2);
    }

    public class_238 method_1014(double d) {
        return new class_238(field_1323 - d, field_1322 - d, field_1321 - d, field_1320 + d, field_1325 + d, field_1324 + d);
    }

    /** contract */
    public class_238 method_1011(double d) { return method_1014(-d); }

    /** from: the block-sized box whose corner is at v. */
    public static class_238 method_29968(class_243 v) {
        return new class_238(v.field_1352, v.field_1351, v.field_1350, v.field_1352 + 1, v.field_1351 + 1, v.field_1350 + 1);
    }

    public class_238 decale(double x, double y, double z) {
        return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    public boolean method_994(class_238 b) {
        return field_1323 < b.field_1320 && field_1320 > b.field_1323 && field_1322 < b.field_1325 && field_1325 > b.field_1322
                && field_1321 < b.field_1324 && field_1324 > b.field_1321;
    }
}
