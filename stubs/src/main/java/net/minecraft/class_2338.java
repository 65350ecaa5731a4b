// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockPos */
public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) { super(x, y, z); }

    /** ofFloored */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** add */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }
    /** add */
    public class_2338 method_10081(class_2382 v) { return method_10069(v.method_10263(), v.method_10264(), v.method_10260()); }
    /** subtract */
    public class_2338 method_10059(class_2382 v) { return method_10069(-v.method_10263(), -v.method_10264(), -v.method_10260()); }
    /** offset */
    public class_2338 method_10093(class_2350 d) { return method_10069(d.method_10148(), d.decalageY(), d.method_10165()); }
    /** up */
    public class_2338 method_10084() { return method_10069(0, 1, 0); }
    /** up(n) */
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    /** down */
    public class_2338 method_10074() { return method_10069(0, -1, 0); }
    /** north */
    public class_2338 method_10095() { return method_10069(0, 0, -1); }
    /** south */
    public class_2338 method_10072() { return method_10069(0, 0, 1); }
    /** west */
    public class_2338 method_10067() { return method_10069(-1, 0, 0); }
    /** east */
    public class_2338 method_10078() { return method_10069(1, 0, 0); }
    /** toImmutable */
    public class_2338 method_10062() { return this; }

    /** iterate: every position of the box between two corners, x fastest, then y, then z; one mutable position is reused. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        int x0 = Math.min(a.method_10263(), b.method_10263()), x1 = Math.max(a.method_10263(), b.method_10263());
        int y0 = Math.min(a.method_10264(), b.method_10264()), y1 = Math.max(a.method_10264(), b.method_10264());
        int z0 = Math.min(a.method_10260(), b.method_10260()), z1 = Math.max(a.method_10260(), b.method_10260());
        return () -> new java.util.Iterator<>() {
            private final class_2339 p = new class_2339();
            private long i = 0;
            private final long n = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);
            @Override public boolean hasNext() { return i < n; }
            @Override public class_2338 next() {
                if (i >= n) throw new java.util.NoSuchElementException();
                long dx = x1 - x0 + 1, dy = y1 - y0 + 1;
                p.method_10103((int) (x0 + i % dx), (int) (y0 + i / dx % dy), (int) (z0 + i / (dx * dy)));
                i++;
                return p;
            }
        };
    }

    /** BlockPos.Mutable */
    public static class class_2339 extends class_2338 {
        public class_2339() { super(0, 0, 0); }

        /** set */
        public class_2339 method_10103(int x, int y, int z) { poser(x, y, z); return this; }

        @Override public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz); }
        @Override public class_2338 method_10062() { return new class_2338(method_10263(), method_10264(), method_10260()); }
    }

    /** asLong */
    public long method_10063() { return method_10096(method_10263(), method_10264(), method_10260()); }
    public static long method_10096(int x, int y, int z) { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL; }
    /** fromLong */
    public static class_2338 method_10092(long l) {
        return new class_2338((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38));
    }
}
