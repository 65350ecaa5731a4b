// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** PlayerEntity: a profile, an inventory, hunger and the screen handler open on it. */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profil;
    private final class_1661 inventaire = new class_1661(this);
    private final class_1702 faim = new class_1702();
    public final class_1723 field_7498 = new class_1723();
    public class_1703 field_7512 = field_7498;

    protected class_1657(class_1937 monde, GameProfile profil) {
        super(class_1299.field_6097, monde);
        this.profil = profil;
        method_5826(profil.getId());
    }

    public GameProfile method_7334() { return profil; }
    public class_1661 method_31548() { return inventaire; }
    public boolean method_7337() { return false; }
    public boolean method_7338() { return method_7337() && method_5687(2); }

    /** getHungerManager */
    public class_1702 method_7344() { return faim; }

    /** getName: the profile's name */
    @Override public class_2561 method_5477() { return class_2561.method_43470(profil.getName()); }

    /** The main hand holds the inventory's selected hotbar slot. */
    @Override public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventaire.method_5438(inventaire.field_7545) : super.method_6118(slot);
    }
    @Override public void method_5673(class_1304 slot, class_1799 pile) {
        if (slot == class_1304.field_6173) inventaire.method_5447(inventaire.field_7545, pile);
        else super.method_5673(slot, pile);
    }

    /** dropItem: the stack thrown in front of the player, as an item entity. */
    public class_1542 method_7328(class_1799 pile, boolean retenir) {
        if (pile.method_7960()) return null;
        class_1542 e = new class_1542(monde, method_23317(), method_23320() - 0.3, method_23321(), pile);
        e.method_6982(40);
        class_243 dir = method_5828(1f);
        e.method_18800(dir.field_1352 * 0.3, 0.1, dir.field_1350 * 0.3);
        monde.method_8649(e);
        return e;
    }

    /** playSoundToPlayer: the player's client would play it (there is none here). */
    public void method_17356(class_3414 son, class_3419 categorie, float volume, float hauteur) { }

    public void method_7353(class_2561 message, boolean overlay) { }
}
