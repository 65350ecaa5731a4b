// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** PlayerEntity: a profile, an inventory and the screen handler open on it. */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profil;
    private final class_1661 inventaire = new class_1661(this);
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

    public void method_7353(class_2561 message, boolean overlay) { }
}
