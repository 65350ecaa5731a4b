/*
 * Shows each gain as a floating text that rises from a given point, with its colour, scale and
 * boldness set by how large the gain is compared with cps. Each player gets a pool of VIVIER text
 * entities, created on first use by prochain and creer, then reused in turn. montre takes the next
 * entity, styles it, places it and arms its countdown. tick, called every server tick, raises each
 * armed entity and parks it at y -40 when the countdown ends. oublie and sweep discard entities
 * and empty the two UUID-keyed maps, VIVIERS and CURSEUR.
 */
package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

/**
 * MONTRE des gains : le gain s'envole au-dessus du point donné — sa
 * taille et sa couleur disent l'ampleur.
 *
 * Chaque joueur a un VIVIER fermé de 8 volatiles (textes flottants),
 * réutilisés en rond : enfiler le suivant réutilise le plus ancien.
 * Un volatile monte pendant DUREE ticks puis est rangé sous le monde.
 */
public final class PeonGains {

    /**
     * sweep finds the entities by this tag, so it can remove them even after the maps have been
     * cleared.
     */
    private static final String TAG = "peon_gain";
    private static final int VIVIER = 8;
    /**
     * Number of ticks a text rises; tick also divides by it to slow the climb.
     */
    private static final int DUREE = 30;
    private static final String PIECE = "\uf010";

    private PeonGains() {
    }

    /** Fonte de la pièce affichée après le montant. */
    private static final class_2960 SMOOTH = class_2960.method_60655("peon", "smooth");

    private static final class Vol {
        class_8113.class_8123 e;
        double x;
        double y;
        double z;
        int restant;
    }

    private static final Map<UUID, Vol[]> VIVIERS = new HashMap<>();
    /**
     * Counts each montre call per player; prochain turns it into a pool slot.
     */
    private static final Map<UUID, Integer> CURSEUR = new HashMap<>();

    /**
     * The reference is cps with a floor of 3. With cps 2, ref is 3: a gain of 2 gives tier 0, 5
     * gives 1, 12 gives 2 and 36 gives 3.
     */
    private static int palier(double gain, double cps) {
        double ref = Math.max(3.0, cps);
        if (gain >= ref * 12) return 3;
        if (gain >= ref * 4) return 2;
        if (gain >= ref) return 1;
        return 0;
    }

    public static void montre(class_3218 w, class_3222 p, double x, double y, double z,
                              double gain, double cps) {
        Vol v = prochain(w, p);
        if (v == null) return;
        int rang = palier(gain, cps);
        int couleur = switch (rang) {
            case 1 -> 0xFEA62C;
            case 2 -> 0xFF8A3C;
            case 3 -> 0xFF6BE3;
            default -> 0xECE0D6;
        };
        float taille = switch (rang) {
            case 1 -> 1.25F;
            case 2 -> 1.55F;
            case 3 -> 2.0F;
            default -> 1.0F;
        };
        class_5250 t = class_2561.method_43470("+" + PeonEconomy.fmt(gain) + " ")
                .method_10862(class_2583.field_24360
                        .method_27703(class_5251.method_27717(couleur)).method_10982(rang > 0))
                // la pièce, dans sa propre fonte
                .method_10852(class_2561.method_43470(PIECE)
                        .method_10862(class_2583.field_24360
                                .method_27704(SMOOTH)));
        // A random shift of up to ±0.25 on x and z keeps gains shown at the same point from
        // stacking exactly.
        v.x = x + (w.method_8409().method_43058() - 0.5) * 0.5;
        v.y = y;
        v.z = z + (w.method_8409().method_43058() - 0.5) * 0.5;
        v.restant = DUREE;
        // Moves the entity to its start point straight away; tick moves it from there.
        v.e.method_5808(v.x, v.y, v.z, 0, 0);
        ecrire(w, v.e, t, taille);
    }

    /** Le volatile du vivier à réutiliser — vivier créé à la demande. */
    private static Vol prochain(class_3218 w, class_3222 p) {
        Vol[] vivier = VIVIERS.get(p.method_5667());
        if (vivier == null) {
            vivier = new Vol[VIVIER];
            for (int i = 0; i < VIVIER; i++) {
                Vol v = new Vol();
                v.e = creer(w, p);
                // If any creation fails, the pool is not stored, so the next call builds a new
                // one.
                if (v.e == null) return null;
                vivier[i] = v;
            }
            VIVIERS.put(p.method_5667(), vivier);
        }
        // merge starts the counter at 1, so slot 1 is used first. floorMod keeps the index between
        // 0 and 7 even if the counter wraps negative.
        int c = CURSEUR.merge(p.method_5667(), 1, Integer::sum);
        Vol v = vivier[Math.floorMod(c, VIVIER)];
        // entité retirée du monde : on en recrée une pour ce volatile
        if (v.e == null || v.e.method_31481()) v.e = creer(w, p);
        return v.e == null ? null : v;
    }

    private static class_8113.class_8123 creer(class_3218 w, class_3222 p) {
        class_8113.class_8123 d = class_1299.field_42457.method_5883(w);
        if (d == null) return null;
        // New entities wait 30 blocks below the player until montre moves them.
        d.method_5808(p.method_23317(), p.method_23318() - 30.0, p.method_23321(), 0, 0);
        d.method_5780(TAG);
        // sans fond : le texte flotte, couleur seule
        class_2487 nbt = d.method_5647(new class_2487());
        nbt.method_10582("billboard", "center");
        nbt.method_10582("alignment", "center");
        nbt.method_10569("background", 0);
        nbt.method_10567("see_through", (byte) 1);
        nbt.method_10548("view_range", 1.5F);
        class_2487 l = new class_2487();
        l.method_10569("sky", 15);
        l.method_10569("block", 15);
        nbt.method_10566("brightness", l);
        d.method_5651(nbt);
        w.method_8649(d);
        return d;
    }

    private static void ecrire(class_3218 w, class_8113.class_8123 d,
                               class_2561 t, float taille) {
        class_2487 nbt = d.method_5647(new class_2487());
        // The text goes in as JSON built with the world's registries. The transformation scales
        // all three axes equally and uses identity rotations.
        nbt.method_10582("text", class_2561.class_2562.method_10867(t, w.method_30349()));
        class_2487 tr = new class_2487();
        tr.method_10566("scale", floats(taille, taille, taille));
        tr.method_10566("translation", floats(0, 0, 0));
        tr.method_10566("left_rotation", floats(0, 0, 0, 1));
        tr.method_10566("right_rotation", floats(0, 0, 0, 1));
        nbt.method_10566("transformation", tr);
        d.method_5651(nbt);
    }

    /** Fait monter les volatiles encore en vol, en ralentissant. */
    public static void tick(MinecraftServer server) {
        // With no pools yet, there is nothing to move.
        if (VIVIERS.isEmpty()) return;
        for (Map.Entry<UUID, Vol[]> e : VIVIERS.entrySet()) {
            for (Vol v : e.getValue()) {
                // Idle, discarded or missing entities are skipped, so a parked text stays still
                // until montre arms it again.
                if (v == null || v.restant <= 0 || v.e == null || v.e.method_31481()) continue;
                v.restant--;
                // k falls from 29/30 to 0. The first step rises about 0.082 and the last rises
                // 0.012, so the text slows as it climbs.
                double k = (double) v.restant / DUREE;
                double vy = 0.012 + k * k * 0.075;
                v.y += vy;
                v.e.method_5808(v.x, v.y, v.z, 0, 0);
                if (v.restant == 0) {
                    // éteint, pas supprimé : il retourne au vivier
                    v.e.method_5808(v.x, -40, v.z, 0, 0);
                }
            }
        }
    }

    /** Au départ d'un joueur : on supprime ses volatiles. */
    public static void oublie(UUID id) {
        // Removing the pool first means tick no longer touches these entities.
        Vol[] vivier = VIVIERS.remove(id);
        if (vivier != null) {
            for (Vol v : vivier) {
                if (v != null && v.e != null) v.e.method_31472();
            }
        }
        CURSEUR.remove(id);
    }

    /** Balayage : supprime tous les volatiles marqués que le monde porte
     *  encore, et vide les viviers. */
    public static void sweep(class_3218 w) {
        // Matches are gathered first and removed after the loop, so the world's entity list is not
        // changed while it is iterated.
        List<class_1297> morts = new ArrayList<>();
        w.method_27909().forEach(e -> {
            if (e.method_5752().contains(TAG)) morts.add(e);
        });
        for (class_1297 x : morts) x.method_31472();
        VIVIERS.clear();
        CURSEUR.clear();
    }

    /**
     * Builds an NBT list of floats for the transformation's vectors and quaternions.
     */
    private static class_2499 floats(float... v) {
        class_2499 l = new class_2499();
        for (float f : v) l.add(class_2494.method_23244(f));
        return l;
    }
}
