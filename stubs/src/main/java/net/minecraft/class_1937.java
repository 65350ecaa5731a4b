// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/** World: its blocks (those set, over what its generator gives), block entities, entities, time and rules. */
public abstract class class_1937 implements class_1922 {
    /** The lowest and the highest block heights, as in the overworld. */
    public static final int BAS = -64, HAUT = 320;

    /** isClient: the stand-in's worlds are the server's. */
    public final boolean field_9236 = false;
    protected final MinecraftServer serveur;
    /** The blocks set in this world, by BlockPos.asLong; the others are what the generator gives. */
    protected final Map<Long, class_2680> blocs = new java.util.HashMap<>();
    protected final class_5819 hasard = class_5819.de(new java.util.Random());
    protected final class_1928 regles = new class_1928();
    protected long temps;
    protected boolean pluie, orage;
    protected final List<class_1297> entites = new CopyOnWriteArrayList<>();
    protected final Map<Long, class_2586> blocsEntites = new ConcurrentHashMap<>();

    protected class_1937(MinecraftServer serveur) { this.serveur = serveur; }

    public MinecraftServer serveur() { return serveur; }

    /** The block the world has where nothing was set. */
    protected abstract class_2680 genere(int x, int y, int z);

    /** getRegistryKey */
    public abstract class_5321<class_1937> method_27983();

    /** getBlockState */
    @Override public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (y < BAS || y >= HAUT) return class_2246.field_10124.method_9564();
        class_2680 s = blocs.get(pos.method_10063());
        return s != null ? s : genere(pos.method_10263(), y, pos.method_10260());
    }

    /** getBlockEntity */
    @Override public class_2586 method_8321(class_2338 pos) { return blocsEntites.get(pos.method_10063()); }

    /** setBlockState, with the flags that notify neighbours and clients. */
    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    /** setBlockState: false when the position is out of the world or already holds that state. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        int y = pos.method_10264();
        if (y < BAS || y >= HAUT) return false;
        long cle = pos.method_10063();
        class_2680 avant = method_8320(pos);
        if (avant == state) return false;
        if (state == genere(pos.method_10263(), y, pos.method_10260())) blocs.remove(cle);
        else blocs.put(cle, state);
        if (avant.method_26204() != state.method_26204() || !(state.method_26204() instanceof class_2343)) {
            class_2586 ancienne = blocsEntites.remove(cle);
            if (ancienne != null) ancienne.retiree();
            if (state.method_26204() instanceof class_2343 p) {
                class_2586 be = p.method_10123(pos.method_10062(), state);
                if (be != null) poserBlocEntite(be);
            }
        } else if (blocsEntites.get(cle) != null) {
            class_2586 be = blocsEntites.get(cle);
            be.etat(state);
        }
        return true;
    }

    /** A block entity placed in this world at its position. */
    public void poserBlocEntite(class_2586 be) {
        be.monde(this);
        blocsEntites.put(be.method_11016().method_10063(), be);
    }

    /** The positions set in this world and their states. */
    public Map<Long, class_2680> blocs() { return blocs; }

    /** getTime */
    public long method_8510() { return temps; }
    /** getRandom */
    public class_5819 method_8409() { return hasard; }
    /** getGameRules */
    public class_1928 method_8450() { return regles; }
    /** isRaining */
    public boolean method_8419() { return pluie; }
    /** isThundering */
    public boolean method_8546() { return orage; }
    /** getServer */
    public MinecraftServer method_8503() { return serveur; }
    /** getRegistryManager */
    public class_5455 method_30349() { return class_5455.STATIQUES; }

    /** getChunk: every chunk of the stand-in counts as loaded. */
    public class_2818 method_8497(int cx, int cz) { return new class_2818(this, cx, cz); }

    /** playSound: heard by the players near, none of whom has a client here. */
    public void method_8396(class_1657 sauf, class_2338 pos, class_3414 son, class_3419 categorie, float volume, float hauteur) { }
    /** playSound at a point */
    public void method_43128(class_1657 sauf, double x, double y, double z, class_3414 son, class_3419 categorie, float volume, float hauteur) { }
    /** updateListeners: the block's update goes to the clients that watch it (none here). */
    public void method_8413(class_2338 pos, class_2680 avant, class_2680 apres, int flags) { }
    /** setBlockBreakingInfo: the crack stage goes to the clients near (none here). */
    public void method_8517(int entite, class_2338 pos, int etape) { }

    /** disconnect: only the client's world has a connection to close. */
    public void method_8525() { }

    /** spawnEntity */
    public boolean method_8649(class_1297 e) {
        if (e.method_31481()) return false;
        e.monde = this;
        ajouter(e);
        return true;
    }

    /** getEntitiesByClass */
    public <T extends class_1297> List<T> method_8390(Class<T> classe, class_238 boite, Predicate<? super T> filtre) {
        List<T> l = new ArrayList<>();
        for (class_1297 e : entites)
            if (classe.isInstance(e) && !e.method_31481() && e.method_5829().method_994(boite) && filtre.test(classe.cast(e))) l.add(classe.cast(e));
        return l;
    }

    /** isSpaceEmpty: no block of this world collides with the box. */
    public boolean method_8587(class_1297 entite, class_238 boite) {
        int x0 = (int) Math.floor(boite.field_1323), x1 = (int) Math.floor(boite.field_1320);
        int y0 = (int) Math.floor(boite.field_1322) - 1, y1 = (int) Math.floor(boite.field_1325);
        int z0 = (int) Math.floor(boite.field_1321), z1 = (int) Math.floor(boite.field_1324);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            class_2338 p = new class_2338(x, y, z);
            if (method_8320(p).method_26220(this, p).touche(p, boite)) return false;
        }
        return true;
    }

    /** The entities of this world. */
    public List<class_1297> entites() { return entites; }

    public void ajouter(class_1297 e) { if (!entites.contains(e)) entites.add(e); }
    void retirer(class_1297 e) { entites.remove(e); }

    /** getOtherEntities */
    public List<class_1297> method_8333(class_1297 sauf, class_238 boite, Predicate<? super class_1297> filtre) {
        List<class_1297> l = new ArrayList<>();
        for (class_1297 e : entites)
            if (e != sauf && e.method_5829().method_994(boite) && filtre.test(e)) l.add(e);
        return l;
    }

    /** The block entities of one chunk. */
    Map<class_2338, class_2586> blocsEntites(int cx, int cz) {
        Map<class_2338, class_2586> m = new java.util.HashMap<>();
        for (class_2586 be : blocsEntites.values()) {
            class_2338 p = be.method_11016();
            if (p.method_10263() >> 4 == cx && p.method_10260() >> 4 == cz) m.put(p, be);
        }
        return m;
    }

    public void tick() {
        temps++;
        for (class_1297 e : entites) if (!e.method_31481()) e.method_5773();
    }
}
