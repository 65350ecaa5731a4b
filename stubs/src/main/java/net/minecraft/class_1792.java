// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Item: its settings and what using it does. */
public class class_1792 implements class_1935 {
    private final int maxCount;

    public class_1792(class_1793 settings) { this.maxCount = settings.maxCount; }

    public int getMaxCount() { return maxCount; }

    @Override public class_1792 method_8389() { return this; }

    /** use: in the air; passes by default. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1271.passe(player.method_5998(hand));
    }

    /** useOnBlock: passes by default. */
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    /** hasGlint */
    public boolean method_7886(class_1799 stack) { return false; }

    /** getTranslationKey: item.namespace.path, or the block's key for a block item. */
    public String method_7876() {
        if (this instanceof class_1747 b) return b.bloc().cleDeTraduction();
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    @Override public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }

    /** Item.Settings */
    public static class class_1793 {
        int maxCount = 64;
        public class_1793 method_7889(int n) { maxCount = n; return this; }
    }
}
