package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

/**
 * Les icônes des postes : une item display par poste, qui tourne lentement
 * en flottant au-dessus de lui. Les entités portent le tag TAG, ce qui permet
 * de les retrouver et de les purger au rechargement.
 */
public final class PeonIcones {
    private PeonIcones() {}

    /**
     * Every icon gets this tag before it is spawned, so sweep can find leftovers that the maps no
     * longer track.
     */
    private static final String TAG = "peon_icone";

    /** Un poste : position relative à l'origine, objet affiché, hauteur. */
    private record Poste(class_2338 rel, class_1792 objet, double haut) {}
    private static final Poste[] POSTES = new Poste[0];

    /**
     * Keyed by mine owner. ensure replaces an entry, retire drops it, and sweep empties both maps.
     */
    private static final Map<UUID, List<class_8113.class_8122>> ICONES = new HashMap<>();
    private static final Map<UUID, class_3218> MONDES = new HashMap<>();

    /** Fait naître (idempotent) les icônes des postes autour de l'origine du joueur. */
    public static void ensure(class_3218 monde, class_2338 origine, UUID owner) {
        // Removing the owner's previous icons first is what makes repeated calls idempotent
        // instead of stacking duplicates.
        retire(owner);
        List<class_8113.class_8122> list = new ArrayList<>();
        for (Poste p : POSTES) {
            class_8113.class_8122 icone = class_1299.field_42456.method_5883(monde);
            // An entry that fails to create is skipped, and the other posts still get their icons.
            if (icone == null) continue;
            // The +0.5 centres the icon on its block in X and Z. Y is raised by the post's own
            // height.
            icone.method_5808(
                origine.method_10263() + p.rel().method_10263() + 0.5,
                origine.method_10264() + p.rel().method_10264() + p.haut(),
                origine.method_10260() + p.rel().method_10260() + 0.5, 0f, 0f);
            icone.method_5780(TAG);
            // The entity's current NBT is read, the display fields are edited, and the result is
            // loaded back before spawning.
            class_2487 nbt = icone.method_5647(new class_2487());
            class_2487 stack = new class_2487();
            stack.method_10582("id", class_7923.field_41178.method_10221(p.objet()).toString());
            stack.method_10569("count", 1);
            nbt.method_10566("item", stack);
            nbt.method_10582("item_display", "ground");
            nbt.method_10548("view_range", 3.0f);
            // BRILLANCE PLEINE : sinon elle hérite de l'éclairage du bloc et
            // l'icône s'assombrit la nuit.
            class_2487 lum = new class_2487();
            lum.method_10569("sky", 15);
            lum.method_10569("block", 15);
            nbt.method_10566("brightness", lum);
            // Angle 0 here is the same reference tick rotates from, so the first interpolation
            // starts without a jump.
            nbt.method_10566("transformation", pose(0f, 0.85f)); // échelle 0,85
            icone.method_5651(nbt);
            monde.method_8649(icone);
            list.add(icone);
        }
        ICONES.put(owner, list);
        MONDES.put(owner, monde);
    }

    /** Patrouille douce : UNE INTERPOLATION serveur par icône — l'icône tourne
     *  de 360° sur 7 s en flottant (±0,07) ; le client interpole en douceur. */
    public static void tick(MinecraftServer server) {
        // Runs every 3rd tick (20 / 3 ≈ 6.7 Hz). interpolation_duration is also 3, so each move
        // ends just as the next one starts.
        if (ICONES.isEmpty() || server.method_3780() % 3 != 0) return; // 6,7 Hz suffit (décoratif)
        // Même référence que la pose initiale de spawn (left_rotation seul,
        // right = identité) → l'interpolation glisse de là sans tressaut.
        double t = server.method_3780() / 20.0;
        // The angle grows without bound, but the quaternion only uses sin and cos of half of it,
        // so it wraps. At t = 7 s it is 2π, a full turn.
        float angle = (float) (t * Math.PI * 2.0 / 7.0); // un tour complet en 7 s
        // The lift stays within ±0.07 blocks and repeats every 3 s.
        float lift = (float) (Math.sin(t * Math.PI * 2.0 / 3.0) * 0.07); // aller-retour 3 s
        for (List<class_8113.class_8122> list : ICONES.values()) {
            for (class_8113.class_8122 icone : list) {
                if (icone == null || icone.method_31481()) continue;
                class_2487 nbt = icone.method_5647(new class_2487());
                nbt.method_10566("transformation", pose(angle, 0.85f, lift));
                // 0 starts the interpolation right away, from the pose currently shown.
                nbt.method_10569("start_interpolation", 0);
                nbt.method_10569("interpolation_duration", 3);
                icone.method_5651(nbt);
            }
        }
    }

    /** Pose avec levée verticale. */
    private static class_2487 pose(float anglePolaire, float echelle, float levee) {
        class_2487 tr = new class_2487();
        tr.method_10566("scale", floats(echelle, echelle, echelle));
        tr.method_10566("translation", floats(0f, levee, 0f));
        // left_rotation = (0, sin(θ/2), 0, cos(θ/2)) : lacet pur autour de Y,
        // right_rotation = identité.
        float demi = anglePolaire / 2f;
        // For yaw θ = π this gives (0, 1, 0, 0), a half turn about Y.
        tr.method_10566("left_rotation", floats(0f, (float) Math.sin(demi), 0f, (float) Math.cos(demi)));
        tr.method_10566("right_rotation", floats(0f, 0f, 0f, 1f));
        return tr;
    }

    /** Pose sans levée. */
    private static class_2487 pose(float anglePolaire, float echelle) {
        return pose(anglePolaire, echelle, 0f);
    }

    private static class_2499 floats(float... valeurs) {
        class_2499 liste = new class_2499();
        // Each value becomes a float tag, in the order given: x, y, z, then w for rotations.
        for (float v : valeurs) liste.add(class_2494.method_23244(v));
        return liste;
    }

    /** Efface les icônes d'une mine. */
    public static void retire(UUID owner) {
        // The owner's entry leaves the map before its entities are removed, so tick no longer
        // walks this list.
        List<class_8113.class_8122> list = ICONES.remove(owner);
        if (list != null) for (class_8113.class_8122 icone : list) if (icone != null) icone.method_31472();
        MONDES.remove(owner);
    }

    /**
     * The whole world is scanned by tag, which catches icons left over from before a reload. The
     * maps are then cleared for every owner, not only those in this world.
     */
    public static void sweep(class_3218 monde) {
        // Balayage au rechargement : retire toute entité encore taguée.
        List<class_1297> morts = new ArrayList<>();
        monde.method_27909().forEach(e -> {
            if (e.method_5752().contains(TAG)) morts.add(e);
        });
        for (class_1297 e : morts) e.method_31472();
        ICONES.clear();
        MONDES.clear();
    }
}
