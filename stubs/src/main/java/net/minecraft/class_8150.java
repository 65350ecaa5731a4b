// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** InteractionEntity: an invisible box that players can click, of the width and height it was given. */
public class class_8150 extends class_1297 {
    private float largeur = 1f, hauteur = 1f;
    private boolean reponse;

    public class_8150(class_1937 monde) { super(class_1299.field_42623, monde); }

    @Override public class_238 method_5829() {
        double x = method_23317(), y = method_23318(), z = method_23321(), d = largeur / 2.0;
        return new class_238(x - d, y, z - d, x + d, y + hauteur, z + d);
    }

    @Override protected void ecrireDonnees(class_2487 nbt) {
        nbt.method_10548("width", largeur);
        nbt.method_10548("height", hauteur);
        nbt.method_10556("response", reponse);
    }

    @Override protected void lireDonnees(class_2487 nbt) {
        if (nbt.method_10545("width")) largeur = nbt.method_10583("width");
        if (nbt.method_10545("height")) hauteur = nbt.method_10583("height");
        reponse = nbt.method_10577("response");
    }
}
