package gg.solvenor.peon;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Le socle de survie : plus de mort.
 *  - Les joueurs ne prennent aucun dégât et sont remis régulièrement à pleine vie, repus et sans feu.
 *  - Au respawn, un joueur est renvoyé sur sa parcelle.
 */
public final class PeonSurvie {
    private PeonSurvie() {
    }

    public static void init() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((ent, source, amount) -> {
            // Non-player entities keep normal damage, while every player is refused damage from
            // any source.
            if (!(ent instanceof class_3222)) return true;
            return false; // joueurs invulnérables (toute source)
        });
        // Au respawn, on renvoie le joueur sur sa parcelle.
        ServerPlayerEvents.AFTER_RESPAWN.register((old, neu, alive) -> {
            // NPCs that share the player type are not moved on respawn.
            if (PeonNpcs.isNpc(neu.method_5667())) return;
            rentre(neu);
        });
    }

    /** Toutes les 40 ticks, remet les joueurs à pleine vie, repus et sans feu. */
    public static void tick(MinecraftServer server) {
        // This runs once every 40 server ticks, which is every two seconds at the standard 20
        // ticks per second.
        if (server.method_3780() % 40 != 0) return;
        for (class_3222 p : server.method_3760().method_14571()) {
            if (PeonNpcs.isNpc(p.method_5667())) continue;
            // Saturation is reset only when the food level was below the maximum of 20.
            if (p.method_7344().method_7586() < 20) {
                p.method_7344().method_7580(20);
                p.method_7344().method_7581(5.0F);
            }
            if (p.method_6032() < p.method_6063()) p.method_6033(p.method_6063());
            if (p.method_5809()) p.method_5646();
        }
    }

    /** Renvoie un joueur sur sa parcelle, à pleine vie. */
    public static void rentre(class_3222 p) {
        PeonState.Mine m = PeonState.get(p.field_13995).of(p.method_5667());
        // Players without a plot stay where the game respawned them.
        if (m.plot < 0) return; // pas encore de parcelle
        class_2338 sp = PeonPlots.spawn(m.plot);
        // The 0.5 offsets centre the player on the spawn block.
        p.method_14251(PeonWorlds.shared(p.field_13995), sp.method_10263() + 0.5, sp.method_10264(),
                sp.method_10260() + 0.5, 180.0F, 0.0F);
        p.method_6033(p.method_6063());
        p.method_7344().method_7580(20);
        PeonSons.arrivee(p.method_51469(), p);
    }
}
