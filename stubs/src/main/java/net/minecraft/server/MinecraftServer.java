// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

/**
 * The integrated server: its worlds, players and commands, ticked on demand from the console. The console's thread is
 * the server thread, except while it delivers packets that arrive from the network.
 */
public class MinecraftServer {
    private final class_3324 joueurs = new class_3324(this);
    private final class_2170 commandes;
    private final List<class_3218> mondes = new ArrayList<>();
    private final Queue<Runnable> taches = new ArrayDeque<>();
    private final Set<String> ops = new HashSet<>();
    private volatile boolean surLeFil = true;
    private final Thread fil = Thread.currentThread();
    private int ticks;
    private float dureeMoyenne;
    private final class_3312 profils = new class_3312(dossierDuJeu().resolve("usercache.json"));

    public MinecraftServer() {
        mondes.add(new class_3218(this, class_3218.field_25179));
        commandes = new class_2170(class_2170.class_5364.field_25420);
    }

    public class_3324 method_3760() { return joueurs; }
    public class_2170 method_3734() { return commandes; }
    public class_3218 method_30002() { return mondes.get(0); }
    public Iterable<class_3218> method_3738() { return mondes; }
    public List<class_3218> mondes() { return mondes; }
    public int method_3780() { return ticks; }
    public float method_54832() { return dureeMoyenne; }
    public boolean method_3828() { return false; }

    /** getRegistryManager */
    public class_5455.class_6890 method_30611() { return class_5455.STATIQUES; }
    /** getUserCache */
    public class_3312 method_3793() { return profils; }

    /** The game folder: the working directory, or -Dhost.dir. */
    private static java.nio.file.Path dossierDuJeu() {
        return java.nio.file.Path.of(System.getProperty("host.dir", ".")).toAbsolutePath().normalize();
    }

    /** The save folder, world/ in the game folder. */
    public java.nio.file.Path dossier() { return dossierDuJeu().resolve("world"); }

    /** Saves the worlds (their states and blocks) and the profile cache. */
    public void sauver() {
        for (class_3218 m : mondes) m.sauver();
        profils.sauver();
    }

    /** The permission level of a player: 4 for the operators (the local player), 0 otherwise. */
    public int niveau(String nom) { return ops.contains(nom) ? 4 : 0; }
    public void op(String nom) { ops.add(nom); }

    /** isOnThread */
    public boolean method_18854() { return surLeFil && Thread.currentThread() == fil; }

    /** Marks whether the caller is the server thread (false while packets arrive from the network). */
    public void surLeFil(boolean oui) { surLeFil = oui; }

    /** execute: run now on the server thread, else queue for the server thread. */
    public void execute(Runnable r) {
        if (method_18854()) r.run();
        else synchronized (taches) { taches.add(r); }
    }

    /** Runs the queued tasks. */
    public void taches() {
        while (true) {
            Runnable r;
            synchronized (taches) { r = taches.poll(); }
            if (r == null) return;
            try {
                r.run();
            } catch (RuntimeException e) {
                System.out.println("Error executing task on Server: " + e);
            }
        }
    }

    /** One tick: queued tasks, the worlds, then the end-of-tick listeners. */
    public void tick() {
        long debut = System.nanoTime();
        taches();
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        ticks++;
        for (class_3218 m : mondes) m.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        dureeMoyenne = dureeMoyenne * 0.8f + (System.nanoTime() - debut) / 1_000_000f * 0.2f;
    }
}
