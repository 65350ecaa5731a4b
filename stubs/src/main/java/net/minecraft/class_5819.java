// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Random: the game's random source, here over java.util.Random. */
public interface class_5819 {
    /** A source over java.util.Random. */
    static class_5819 de(java.util.Random r) {
        return new class_5819() {
            @Override public int method_43048(int borne) { return r.nextInt(borne); }
            @Override public boolean method_43056() { return r.nextBoolean(); }
            @Override public float method_43057() { return r.nextFloat(); }
            @Override public double method_43058() { return r.nextDouble(); }
            @Override public double method_43059() { return r.nextGaussian(); }
        };
    }

    /** nextInt */
    int method_43048(int borne);
    /** nextBoolean */
    boolean method_43056();
    /** nextFloat */
    float method_43057();
    /** nextDouble */
    double method_43058();
    /** nextGaussian */
    double method_43059();
}
