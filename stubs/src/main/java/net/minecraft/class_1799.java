// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ItemStack: an item, a count and its components. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final class_9323 composants = new class_9323();

    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }
    public class_1799(class_1792 item) { this(item, 1); }

    public class_1792 method_7909() { return item; }
    public int method_7947() { return isVide() ? 0 : count; }
    public boolean method_7960() { return isVide(); }
    private boolean isVide() { return this == field_8037 || item == null || count <= 0; }
    public void method_7939(int n) { count = n; }
    public void method_7934(int n) { count -= n; }

    /** copy: the same item, count and components in a new stack. */
    public class_1799 method_7972() {
        class_1799 c = new class_1799(item, count);
        c.composants.valeurs.putAll(composants.valeurs);
        return c;
    }

    public class_9323 method_57353() { return composants; }
    public <T> T method_57824(class_9331<? extends T> type) { return composants.method_57829(type); }
    public <T> T method_57379(class_9331<? super T> type, T value) { return composants.poser(type, value); }

    /** getName: the custom name when there is one, else the item's. */
    public class_2561 method_7964() {
        class_2561 nom = method_57824(class_9334.field_49631);
        return nom != null ? nom : class_2561.method_43471(item == null ? "block.minecraft.air" : item.method_7876());
    }

    public class_1799(class_1935 objet) { this(objet.method_8389(), 1); }

        @Override public String toString() { return method_7947() + " " + item; }
}
