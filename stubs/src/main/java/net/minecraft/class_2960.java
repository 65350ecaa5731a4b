// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Identifier: a namespace and a path, printed as ns:path. */
public final class class_2960 implements Comparable<class_2960> {
    private final String ns;
    private final String path;

    private class_2960(String ns, String path) {
        for (char c : (ns + path).toCharArray()) {
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || c == '/'))
                throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + ns + ":" + path);
        }
        this.ns = ns;
        this.path = path;
    }

    public static class_2960 method_60655(String ns, String path) { return new class_2960(ns, path); }

    /** of("ns:path"), "minecraft" when there is no namespace. */
    public static class_2960 method_60654(String id) {
        int i = id.indexOf(':');
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    /** ofVanilla */
    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }

    /** tryParse: null when malformed. */
    public static class_2960 method_12829(String id) {
        try { return method_60654(id); } catch (IllegalArgumentException e) { return null; }
    }

    public String method_12836() { return ns; }
    public String method_12832() { return path; }

    /** withPath */
    public class_2960 method_45136(String p) { return new class_2960(ns, p); }

    /** withPrefixedPath */
    public class_2960 method_45138(String prefix) { return new class_2960(ns, prefix + path); }

    @Override public String toString() { return ns + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof class_2960 i && i.ns.equals(ns) && i.path.equals(path); }
    @Override public int hashCode() { return 31 * ns.hashCode() + path.hashCode(); }
    @Override public int compareTo(class_2960 o) { return toString().compareTo(o.toString()); }
}
