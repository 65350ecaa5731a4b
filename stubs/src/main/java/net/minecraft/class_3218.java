// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * ServerWorld: a world of the server, with its generator, its saved states and its save folder. Its blocks and block
 * entities are written there on save and read back when the world is made again.
 */
public class class_3218 extends class_1937 {
    public static final class_2960 field_25179 = class_2960.method_60656("overworld");
    private final class_2960 id;
    private final class_3215 chunks = new class_3215(this);
    private final class_2794 generateur;
    private final class_26 etats;
    private long heure;

    public class_3218(MinecraftServer serveur, class_2960 id) { this(serveur, id, null); }

    /** A world whose unset blocks come from the generator (air everywhere when there is none). */
    public class_3218(MinecraftServer serveur, class_2960 id, class_2794 generateur) {
        super(serveur);
        this.id = id;
        this.generateur = generateur;
        this.etats = new class_26(dossier().resolve("data"));
        // Blocks are read here from a single blocs.dat when the world is built, whereas the game
        // keeps blocks in per-chunk region files and loads chunks only as they are needed.
        chargerBlocs();
    }

    public class_2960 id() { return id; }
    public class_3215 method_14178() { return chunks; }
    public MinecraftServer method_8503() { return serveur; }

    /** The world's save folder: world/ for the overworld, world/dimensions/<namespace>/<path>/ for the others. */
    public Path dossier() {
        Path base = serveur.dossier();
        return id.equals(field_25179) ? base : base.resolve("dimensions").resolve(id.method_12836()).resolve(id.method_12832());
    }

    @Override protected class_2680 genere(int x, int y, int z) {
        return generateur == null ? class_2246.field_10124.method_9564() : generateur.bloc(y - BAS);
    }

    @Override public class_5321<class_1937> method_27983() {
        return class_5321.method_29179(class_5321.registre(class_2960.method_60656("dimension")), id);
    }

    /** getPlayers */
    public List<class_3222> method_18456() {
        List<class_3222> l = new ArrayList<>();
        for (class_1297 e : entites) if (e instanceof class_3222 p && !p.method_31481()) l.add(p);
        return l;
    }

    /** iterateEntities */
    public Iterable<class_1297> method_27909() { return List.copyOf(entites); }

    /** spawnParticles: sent to the players within 32 blocks (those with a client get them); how many they were sent to. */
    public <T extends class_2394> int method_14199(T effet, double x, double y, double z, int nombre,
            double dx, double dy, double dz, double vitesse) {
        class_2675 paquet = new class_2675(effet, x, y, z, (float) dx, (float) dy, (float) dz, (float) vitesse, nombre);
        int n = 0;
        for (class_3222 p : method_18456()) {
            if (p.method_5649(x, y, z) >= 32 * 32) continue;
            if (p.field_13987 != null && !p.field_13987.surCanal()) p.field_13987.method_14364(paquet);
            n++;
        }
        return n;
    }

    /** getPersistentStateManager */
    public class_26 method_17983() { return etats; }

    /** setTimeOfDay */
    public void method_29199(long t) { heure = t; }
    public long heure() { return heure; }

    /** setWeather */
    public void method_27910(int clair, int pluieDuree, boolean pluie, boolean orage) {
        // The clear and rain durations are ignored and only the two flags are set, whereas the
        // game also stores those durations so the weather changes again when they run out.
        this.pluie = pluie;
        this.orage = orage;
    }

    @Override public void ajouter(class_1297 e) {
        super.ajouter(e);
        if (e instanceof class_3222 p) chunks.method_14096(p);
    }

    @Override void retirer(class_1297 e) {
        super.retirer(e);
        if (e instanceof class_3222 p) chunks.sortir(p);
    }

    @Override public void tick() {
        super.tick();
        if (regles.method_20746(class_1928.field_19396).vaut()) heure++;
    }

    /** Saves the world: its saved states, and its blocks and block entities to blocs.dat. */
    public void sauver() {
        // The blocs.dat format, with a palette of states plus parallel position and index arrays,
        // is particular to this stub; the game saves changed chunks into its region files instead.
        etats.sauver();
        class_2499 palette = new class_2499();
        Map<class_2680, Integer> indices = new HashMap<>();
        int[] pos = new int[blocs.size() * 3];
        int[] quoi = new int[blocs.size()];
        int i = 0;
        for (Map.Entry<Long, class_2680> e : blocs.entrySet()) {
            class_2338 p = class_2338.method_10092(e.getKey());
            pos[3 * i] = p.method_10263(); pos[3 * i + 1] = p.method_10264(); pos[3 * i + 2] = p.method_10260();
            quoi[i++] = indices.computeIfAbsent(e.getValue(), s -> { palette.add(ecrireEtat(s)); return palette.size() - 1; });
        }
        class_2499 entites = new class_2499();
        for (class_2586 be : blocsEntites.values()) {
            class_2487 c = be.method_38244(class_5455.STATIQUES);
            c.method_10569("x", be.method_11016().method_10263());
            c.method_10569("y", be.method_11016().method_10264());
            c.method_10569("z", be.method_11016().method_10260());
            entites.add(c);
        }
        class_2487 racine = new class_2487();
        racine.method_10566("palette", palette);
        racine.method_10539("pos", pos);
        racine.method_10539("etats", quoi);
        racine.method_10566("blocs_entites", entites);
        try {
            racine.sauver(dossier().resolve("blocs.dat"));
        } catch (IOException x) {
            System.out.println("Could not save the blocks of " + id + ": " + x);
        }
    }

    private void chargerBlocs() {
        Path f = dossier().resolve("blocs.dat");
        if (!Files.exists(f)) return;
        try {
            class_2487 racine = class_2487.charger(f);
            class_2499 palette = racine.method_10554("palette", 10);
            List<class_2680> etatsLus = new ArrayList<>();
            for (int i = 0; i < palette.size(); i++) etatsLus.add(lireEtat(palette.method_10602(i)));
            int[] pos = racine.method_10561("pos"), quoi = racine.method_10561("etats");
            for (int i = 0; i < quoi.length; i++) {
                class_2680 s = etatsLus.get(quoi[i]);
                if (s != null) blocs.put(class_2338.method_10096(pos[3 * i], pos[3 * i + 1], pos[3 * i + 2]), s);
            }
            class_2499 entites = racine.method_10554("blocs_entites", 10);
            for (int i = 0; i < entites.size(); i++) {
                class_2487 c = entites.method_10602(i);
                class_2338 p = new class_2338(c.method_10550("x"), c.method_10550("y"), c.method_10550("z"));
                class_2680 s = method_8320(p);
                if (!(s.method_26204() instanceof class_2343 fournisseur)) continue;
                class_2586 be = fournisseur.method_10123(p, s);
                if (be == null) continue;
                be.lire(c);
                poserBlocEntite(be);
            }
        } catch (IOException x) {
            System.out.println("Could not read the blocks of " + id + ": " + x);
        }
    }

    /** A state as saved: its block's id and its properties' values. */
    private static class_2487 ecrireEtat(class_2680 s) {
        class_2487 c = new class_2487();
        c.method_10582("Name", String.valueOf(class_7923.field_41175.method_10221(s.method_26204())));
        class_2487 props = new class_2487();
        for (Map.Entry<class_2769<?>, Comparable<?>> e : s.valeurs().entrySet())
            props.method_10582(e.getKey().nom(), class_2688.ecrit(e.getKey(), e.getValue()));
        c.method_10566("Properties", props);
        return c;
    }

    /** The state a saved compound names, null if its block is no longer registered. */
    private static class_2680 lireEtat(class_2487 c) {
        class_2248 b = class_7923.field_41175.method_10223(class_2960.method_60654(c.method_10558("Name")));
        if (b == null) return null;
        class_2680 s = b.method_9564();
        class_2487 props = c.method_10562("Properties");
        for (String k : props.method_10541()) s = avec(s, b.method_9595().propriete(k), props.method_10558(k));
        return s;
    }

    private static <T extends Comparable<T>> class_2680 avec(class_2680 s, class_2769<T> p, String valeur) {
        if (p == null) return s;
        T v = p.lit(valeur);
        return v == null ? s : s.method_11657(p, v);
    }
}
