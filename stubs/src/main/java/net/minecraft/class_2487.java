// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** NbtCompound: named values (numbers, strings, arrays, lists, compounds), with their size in bytes as the game counts it roughly. */
public class class_2487 implements class_2520 {
    /**
     * Entries keep insertion order here, so getKeys, writing and toString follow it, while the
     * game's compound sits on a hash map with no set order; values are also kept as plain Java
     * objects (boxed numbers, strings, arrays) beside tags, where the game wraps each in a tag.
     */
    protected final Map<String, Object> valeurs = new LinkedHashMap<>();

    public boolean method_33133() { return valeurs.isEmpty(); }

    /** copy */
    public class_2487 method_10553() {
        class_2487 c = new class_2487();
        for (Map.Entry<String, Object> e : valeurs.entrySet())
            c.valeurs.put(e.getKey(), e.getValue() instanceof class_2520 n ? n.copie()
                    : e.getValue() instanceof int[] a ? a.clone() : e.getValue() instanceof byte[] b ? b.clone() : e.getValue());
        return c;
    }

    /** getSizeInBytes */
    public int method_47988() {
        // Every boxed number counts a flat 8 bytes here, while the game counts each by its tag (an
        // int 12, a long 16, a byte 9), so totals come out below the game's for the same entries.
        int n = 48;
        for (Map.Entry<String, Object> e : valeurs.entrySet()) {
            n += 28 + 2 * e.getKey().length() + 36;
            Object v = e.getValue();
            n += v instanceof class_2520 c ? c.method_47988() : v instanceof String s ? 36 + 2 * s.length()
                    : v instanceof int[] a ? 24 + 4 * a.length : v instanceof byte[] b ? 24 + b.length : 8;
        }
        return n;
    }

    public void method_10582(String k, String v) { valeurs.put(k, v); }
    public String method_10558(String k) { return valeurs.get(k) instanceof String s ? s : ""; }
    public void method_10569(String k, int v) { valeurs.put(k, v); }
    public int method_10550(String k) { return valeurs.get(k) instanceof Number n ? n.intValue() : 0; }
    /** put */
    public class_2520 method_10566(String k, class_2520 v) { return valeurs.put(k, v) instanceof class_2520 avant ? avant : null; }
    public class_2487 method_10562(String k) { return valeurs.get(k) instanceof class_2487 c ? c : new class_2487(); }
    public boolean method_10545(String k) { return valeurs.containsKey(k); }

    /** Copies one entry of another compound into this one. */
    public void copierDe(class_2487 de, String k) {
        Object v = de.valeurs.get(k);
        if (v != null) valeurs.put(k, v instanceof class_2520 t ? t.copie() : v instanceof int[] i ? i.clone() : v instanceof byte[] b ? b.clone() : v);
    }

    /** getKeys */
    public Set<String> method_10541() { return valeurs.keySet(); }
    /** putLong */
    public void method_10544(String k, long v) { valeurs.put(k, v); }
    /** getLong */
    public long method_10537(String k) { return valeurs.get(k) instanceof Number n ? n.longValue() : 0L; }
    /** putDouble */
    public void method_10549(String k, double v) { valeurs.put(k, v); }
    /** getDouble */
    public double method_10574(String k) { return valeurs.get(k) instanceof Number n ? n.doubleValue() : 0.0; }
    /** putFloat */
    public void method_10548(String k, float v) { valeurs.put(k, v); }
    /** getFloat */
    public float method_10583(String k) { return valeurs.get(k) instanceof Number n ? n.floatValue() : 0f; }
    /** putByte */
    public void method_10567(String k, byte v) { valeurs.put(k, v); }
    /** putBoolean: a byte, 1 or 0 */
    public void method_10556(String k, boolean v) { valeurs.put(k, (byte) (v ? 1 : 0)); }
    /** getBoolean */
    public boolean method_10577(String k) { return valeurs.get(k) instanceof Number n && n.byteValue() != 0; }
    /** putIntArray */
    public void method_10539(String k, int[] v) { valeurs.put(k, v); }
    /** getIntArray */
    public int[] method_10561(String k) { return valeurs.get(k) instanceof int[] a ? a : new int[0]; }
    /** putByteArray */
    public void method_10570(String k, byte[] v) { valeurs.put(k, v); }
    /** getByteArray */
    public byte[] method_10547(String k) { return valeurs.get(k) instanceof byte[] a ? a : new byte[0]; }
    /** putUuid: four ints */
    public void method_25927(String k, UUID u) {
        long a = u.getMostSignificantBits(), b = u.getLeastSignificantBits();
        valeurs.put(k, new int[] {(int) (a >> 32), (int) a, (int) (b >> 32), (int) b});
    }
    /** getUuid */
    public UUID method_25926(String k) {
        int[] a = method_10561(k);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    /** getList: the list of that element type (10 compounds, 5 floats…), or an empty list. */
    public class_2499 method_10554(String k, int type) {
        if (valeurs.get(k) instanceof class_2499 l && (l.isEmpty() || l.typeElements() == type)) return l;
        return new class_2499();
    }

    @Override public byte type() { return 10; }
    @Override public class_2520 copie() { return method_10553(); }

    /** Writes the entries, each as type, name and payload, then the end tag. */
    @Override public void ecrire(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : valeurs.entrySet()) {
            Object v = e.getValue();
            byte t = v instanceof class_2520 n ? n.type() : (byte) (v instanceof Byte ? 1 : v instanceof Short ? 2 : v instanceof Integer ? 3
                    : v instanceof Long ? 4 : v instanceof Float ? 5 : v instanceof Double ? 6 : v instanceof byte[] ? 7
                    : v instanceof String ? 8 : 11);
            out.writeByte(t);
            out.writeUTF(e.getKey());
            switch (t) {
                case 1 -> out.writeByte((Byte) v);
                case 2 -> out.writeShort((Short) v);
                case 3 -> out.writeInt((Integer) v);
                case 4 -> out.writeLong((Long) v);
                case 5 -> out.writeFloat((Float) v);
                case 6 -> out.writeDouble((Double) v);
                case 7 -> { byte[] a = (byte[]) v; out.writeInt(a.length); out.write(a); }
                case 8 -> out.writeUTF((String) v);
                case 11 -> { int[] a = (int[]) v; out.writeInt(a.length); for (int i : a) out.writeInt(i); }
                default -> ((class_2520) v).ecrire(out);
            }
        }
        out.writeByte(0);
    }

    /**
     * Unlike the game's reader, this keeps no depth or byte quota, so nesting and array lengths
     * are bounded only by what the stream holds.
     */
    static class_2487 lireCompose(DataInput in) throws IOException {
        class_2487 c = new class_2487();
        byte t;
        while ((t = in.readByte()) != 0) {
            String k = in.readUTF();
            Object v = switch (t) {
                case 1 -> in.readByte();
                case 2 -> in.readShort();
                case 3 -> in.readInt();
                case 4 -> in.readLong();
                case 5 -> in.readFloat();
                case 6 -> in.readDouble();
                case 7 -> { byte[] a = new byte[in.readInt()]; in.readFully(a); yield a; }
                case 8 -> in.readUTF();
                case 11 -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield a; }
                default -> class_2520.lire(t, in);
            };
            c.valeurs.put(k, v);
        }
        return c;
    }

    /** Writes the compound as a whole file: gzip, then a root compound with an empty name. */
    public void sauver(java.nio.file.Path fichier) throws IOException {
        java.nio.file.Files.createDirectories(fichier.getParent());
        java.nio.file.Path tmp = fichier.resolveSibling(fichier.getFileName() + ".tmp");
        try (DataOutputStreamGz out = new DataOutputStreamGz(java.nio.file.Files.newOutputStream(tmp))) {
            out.writeByte(10);
            out.writeUTF("");
            ecrire(out);
        }
        java.nio.file.Files.move(tmp, fichier, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** Reads a compound written by sauver. */
    public static class_2487 charger(java.nio.file.Path fichier) throws IOException {
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(
                new java.util.zip.GZIPInputStream(java.nio.file.Files.newInputStream(fichier))))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return lireCompose(in);
        }
    }

    private static final class DataOutputStreamGz extends java.io.DataOutputStream {
        DataOutputStreamGz(java.io.OutputStream o) throws IOException {
            super(new java.io.BufferedOutputStream(new java.util.zip.GZIPOutputStream(o)));
        }
    }

    /**
     * Prints the map as Java does ({key=value, ...}), not in the game's SNBT form ({key:value,...}
     * with type suffixes such as 1b).
     */
    @Override public String toString() { return valeurs.toString(); }
}
