// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/**
 * ClientWorld: the world as the client sees it, what the server's packets would bring of the world its player is in:
 * the blocks, and within view (12 chunks) the block entities and the other players. Its time stands at noon.
 */
public class class_638 extends class_1937 implements class_1920, class_5424 {
    private static final int CIEL = 0x78A7FF, VUE = 12 * 16;
    private final long heure = 6000;
    /** The server's world that this one shows. */
    private class_1937 source;

    public class_638() { super(null); }

    /** Air until the server's world is shown. */
    @Override protected class_2680 genere(int x, int y, int z) { return class_2246.field_10124.method_9564(); }

    @Override public class_2680 method_8320(class_2338 pos) { return source != null ? source.method_8320(pos) : super.method_8320(pos); }

    /**
     * The server's packets arrive: the world the local player is in, the place of that player, the block entities
     * (made anew from their chunk data) and the other players within view.
     */
    public void miroir(class_1937 monde, class_1297 serveur, class_746 local) {
        source = monde;
        ajouter(local);
        suit(local, serveur);
        java.util.Set<java.util.UUID> vus = new java.util.HashSet<>();
        for (class_1297 e : monde.entites()) {
            if (!(e instanceof class_1657 p) || e == serveur || e.method_31481() || e.method_5858(serveur) > VUE * VUE) continue;
            vus.add(p.method_5667());
            class_742 c = null;
            for (class_1297 d : entites) if (d instanceof class_745 a && a.method_5667().equals(p.method_5667())) c = a;
            if (c == null) ajouter(c = new class_745(this, p.method_7334()));
            suit(c, p);
        }
        entites.removeIf(e -> e instanceof class_745 && !vus.contains(e.method_5667()));
        java.util.Set<Long> places = new java.util.HashSet<>();
        for (class_2586 be : monde.blocsEntites.values()) {
            class_2338 p = be.method_11016();
            if (Math.abs(p.method_10263() - serveur.method_23317()) > VUE || Math.abs(p.method_10260() - serveur.method_23321()) > VUE) continue;
            places.add(p.method_10063());
            class_2586 c = blocsEntites.get(p.method_10063());
            if (c == null || c.method_11017() != be.method_11017()) poserBlocEntite(c = be.method_11017().method_11032(p, be.method_11010()));
            c.etat(be.method_11010());
            c.lire(be.method_16887(class_5455.STATIQUES));
        }
        blocsEntites.keySet().retainAll(places);
    }

    /**
     * The client's entity takes the place and look of the server's, keeping where it was as its previous place; it is on
     * the ground when the block under its feet stops it.
     */
    private void suit(class_1297 c, class_1297 s) {
        c.field_6014 = c.method_23317(); c.field_6036 = c.method_23318(); c.field_5969 = c.method_23321();
        c.field_5982 = c.method_36454(); c.field_6004 = c.method_36455();
        c.method_5808(s.method_23317(), s.method_23318(), s.method_23321(), s.method_36454(), s.method_36455());
        class_2338 sous = class_2338.method_49637(s.method_23317(), s.method_23318() - 0.01, s.method_23321());
        c.auSol = s.auSol || !method_8320(sous).method_26220(this, sous).method_1110();
        if (c instanceof class_1309 v && s instanceof class_1309 w) { v.field_6241 = w.field_6241; v.field_6283 = w.field_6283; }
    }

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
