// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DisplayEntity: an entity only drawn, whose look (text, item, transformation, billboard…) is kept as its display data. */
public abstract class class_8113 extends class_1297 {
    private final class_2487 affichage = new class_2487();

    protected class_8113(class_1299<?> type, class_1937 monde) { super(type, monde); }

    /** The display data as last read. */
    public class_2487 affichage() { return affichage; }

    @Override protected void ecrireDonnees(class_2487 nbt) {
        for (String k : affichage.method_10541()) copier(affichage, nbt, k);
    }

    @Override protected void lireDonnees(class_2487 nbt) {
        for (String k : nbt.method_10541()) if (!k.equals("UUID") && !k.equals("Tags")) copier(nbt, affichage, k);
    }

    private static void copier(class_2487 de, class_2487 vers, String k) { vers.copierDe(de, k); }

    /** DisplayEntity.ItemDisplayEntity */
    public static class class_8122 extends class_8113 {
        public class_8122(class_1937 monde) { super(class_1299.field_42456, monde); }
    }

    /** DisplayEntity.TextDisplayEntity */
    public static class class_8123 extends class_8113 {
        public class_8123(class_1937 monde) { super(class_1299.field_42457, monde); }

        /** The text shown, as its JSON. */
        public String texte() { return affichage().method_10558("text"); }
    }
}
