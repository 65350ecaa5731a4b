// Stand-in for Fantasy (xyz.nucleoid, not served by any registry here), written for this project: only what it calls.
package xyz.nucleoid.fantasy;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/** Runtime worlds of a server: made on demand, added to the server's worlds, ticked and saved with them. */
public final class Fantasy {
    private static final Map<MinecraftServer, Fantasy> PAR_SERVEUR = new HashMap<>();

    private final MinecraftServer serveur;
    private final Map<class_2960, RuntimeWorldHandle> persistants = new HashMap<>();

    private Fantasy(MinecraftServer serveur) { this.serveur = serveur; }

    public static synchronized Fantasy get(MinecraftServer server) {
        return PAR_SERVEUR.computeIfAbsent(server, Fantasy::new);
    }

    /** The persistent world of that id: opened once (its saved blocks read back), then the same handle. */
    public RuntimeWorldHandle getOrOpenPersistentWorld(class_2960 key, RuntimeWorldConfig config) {
        return persistants.computeIfAbsent(key, k -> {
            class_3218 monde = new class_3218(serveur, k, config.generateur());
            config.appliquer(monde, serveur);
            serveur.mondes().add(monde);
            return new RuntimeWorldHandle(monde);
        });
    }
}
