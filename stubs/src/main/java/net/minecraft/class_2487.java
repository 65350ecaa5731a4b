// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** NbtCompound: named values (numbers, strings, compounds), with their size in bytes as the game counts it roughly. */
public class class_2487 {
    protected final Map<String, Object> valeurs = new LinkedHashMap<>();

    public boolean method_33133() { return valeurs.isEmpty(); }

    /** copy */
    public class_2487 method_10553() {
        class_2487 c = new class_2487();
        for (Map.Entry<String, Object> e : valeurs.entrySet())
            c.valeurs.put(e.getKey(), e.getValue() instanceof class_2487 n ? n.method_10553() : e.getValue());
        return c;
    }

    /** getSizeInBytes */
    public int method_47988() {
        int n = 48;
        for (Map.Entry<String, Object> e : valeurs.entrySet()) {
            n += 28 + 2 * e.getKey().length() + 36;
            Object v = e.getValue();
            n += v instanceof class_2487 c ? c.method_47988() : v instanceof String s ? 36 + 2 * s.length() : 8;
        }
        return n;
    }

    public void method_10582(String k, String v) { valeurs.put(k, v); }
    public String method_10558(String k) { return valeurs.get(k) instanceof String s ? s : ""; }
    public void method_10569(String k, int v) { valeurs.put(k, v); }
    public int method_10550(String k) { return valeurs.get(k) instanceof Number n ? n.intValue() : 0; }
    public void method_10566(String k, class_2487 v) { valeurs.put(k, v); }
    public class_2487 method_10562(String k) { return valeurs.get(k) instanceof class_2487 c ? c : new class_2487(); }
    public boolean method_10545(String k) { return valeurs.containsKey(k); }
}
