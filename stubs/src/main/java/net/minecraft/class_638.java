// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ClientWorld: the world as the client sees it. Its time stands at noon. */
public class class_638 extends class_1937 implements class_1920, class_5424 {
    private static final int CIEL = 0x78A7FF;
    private final long heure = 6000;

    public class_638() { super(null); }

    /** The client's world is air wherever the server's blocks are not mirrored. */
    @Override protected class_2680 genere(int x, int y, int z) { return class_2246.field_10124.method_9564(); }

    @Override public class_5321<class_1937> method_27983() {
        return class_5321.method_29179(class_5321.registre(class_2960.method_60656("dimension")), class_2960.method_60656("overworld"));
    }

    /** getPlayers: the players among its entities. */
    public java.util.List<class_742> method_18456() {
        java.util.List<class_742> l = new java.util.ArrayList<>();
        for (class_1297 e : entites) if (e instanceof class_742 p) l.add(p);
        return l;
    }

    /** disconnect: the client's connection closes. */
    @Override public void method_8525() {
        class_634 r = class_310.method_1551().method_1562();
        if (r != null) r.ferme(class_2561.method_43471("multiplayer.status.quitting"));
    }

    @Override
    public float method_30274(float tickDelta) {
        double d = ((heure + tickDelta) / 24000.0 - 0.25) % 1.0;
        if (d < 0) d += 1;
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0f;
    }

    /** getSkyColor: the sky's colour, darker as the sun goes down. */
    public class_243 method_23777(class_243 cameraPos, float tickDelta) {
        float f = (float) Math.cos(method_30274(tickDelta) * Math.PI * 2) * 2f + 0.5f;
        f = Math.max(0f, Math.min(1f, f));
        return new class_243((CIEL >> 16 & 255) / 255.0 * f, (CIEL >> 8 & 255) / 255.0 * f, (CIEL & 255) / 255.0 * f);
    }
}
