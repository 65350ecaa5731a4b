/*
 * Keeps the in-world display entities of each mine in static maps keyed by the owner's UUID,
 * together with the world and origin they were placed against. ensure resets an owner through
 * removeAll, then records the world, origin and a fresh display list, and clears leftover
 * minecarts from the mine column. updateTexts turns the mine state into text for the displays by
 * their index in that list, and setText skips rewrites whose text has not changed. tick moves and
 * expires floating texts, and removeAll discards everything one owner holds.
 */
package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1695;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

/**
 * Affichages de la mine dans le monde, par propriétaire : panneaux de texte,
 * cabine, cage, roue et structures.
 */
public final class PeonFx {

    private PeonFx() {}

    /**
     * A floating text and its countdown; tick decrements ttl on each call and discards the entity
     * once it reaches zero.
     */
    private static final class Floater {
        class_8113.class_8123 entity;
        int ttl = 36;            // ~1,8 s
    }

    /**
     * List order carries meaning: index 0 is the warehouse sign, 1 the elevator, 2 the next shaft
     * and 3 onward one sign per shaft.
     */
    private static final Map<UUID, List<class_8113.class_8123>> DISPLAYS = new HashMap<>();
    private static final Map<UUID, class_1695> CABINS = new HashMap<>();
    private static final Map<UUID, class_8113.class_8122> CAGES = new HashMap<>();
    private static final Map<UUID, class_8113.class_8122> WHEELS = new HashMap<>();
    private static final Map<UUID, Float> WHEEL_ANGLE = new HashMap<>();
    private static final Map<UUID, List<class_8113.class_8122>> STRUCTURES = new HashMap<>();
    /**
     * updateTexts looks up the owner's world here and does nothing when the entry is missing, as
     * it is after removeAll.
     */
    private static final Map<UUID, class_3218> WORLDS = new HashMap<>();
    private static final Map<UUID, class_2338> ORIGINS = new HashMap<>();
    private static final List<Floater> FLOATERS = new ArrayList<>();

    public static void ensure(class_3218 world, class_2338 origin, PeonState.Mine m, UUID owner) {
        // Clearing first means a repeated ensure for the same owner leaves no older entities in
        // the world and no stale map entries.
        removeAll(owner);
        WORLDS.put(owner, world);
        ORIGINS.put(owner, origin);
        List<class_8113.class_8123> list = new ArrayList<>();
        DISPLAYS.put(owner, list);
        balaieWagonnets(world, origin);
    }

    /** Supprime les wagonnets restés dans la colonne de la mine. */
    private static void balaieWagonnets(class_3218 world, class_2338 origin) {
        // The box spans origin x-3 to x+5, y-52 to y+4 and z-3 to z+5; for an origin at (0, 64, 0)
        // that is (-3, 12, -3) to (5, 68, 5).
        class_238 colonne = new class_238(origin.method_10263() - 3, origin.method_10264() - 52, origin.method_10260() - 3,
                origin.method_10263() + 5, origin.method_10264() + 4, origin.method_10260() + 5);
        // The predicate accepts every minecart inside the box, whoever placed it.
        for (class_1695 cart : world.method_8390(class_1695.class, colonne, c -> true)) {
            cart.method_31472();
        }
    }

    /** Crée un text-display tagué {@code peon_fx}, tourné vers le joueur, sur fond noir. */
    private static class_8113.class_8123 textDisplay(class_3218 world, double x, double y,
                                                 double z, float scale) {
        // Entity creation can return null; the tag is applied only when it did not, and callers
        // must accept a null return, which setText does.
        class_8113.class_8123 e = class_1299.field_42457.method_5883(world);
        if (e != null) e.method_5780("peon_fx");
        if (e == null) return null;
        e.method_5808(x, y, z, 0, 0);
        // The entity's full NBT is read, edited and written back, so fields not set here keep
        // their current values.
        class_2487 nbt = e.method_5647(new class_2487());
        nbt.method_10582("billboard", "center");
        // ARGB value with full alpha and zero colour, giving an opaque black background behind the
        // text.
        nbt.method_10569("background", 0xFF000000);
        class_2487 t = new class_2487();
        t.method_10566("scale",
                toList(scale, scale, scale));
        t.method_10566("translation",
                toList(0f, 0f, 0f));
        t.method_10566("left_rotation", quat());
        t.method_10566("right_rotation", quat());
        nbt.method_10566("transformation", t);
        e.method_5651(nbt);
        world.method_8649(e);
        return e;
    }

    /**
     * Builds an NBT list of floats in argument order, the form the transformation fields expect.
     */
    private static class_2499 toList(float... f) {
        class_2499 l = new class_2499();
        for (float v : f) l.add(class_2494.method_23244(v));
        return l;
    }

    private static class_2499 quat() {
        // Identity quaternion (x, y, z, w) = (0, 0, 0, 1), meaning no rotation.
        return toList(0f, 0f, 0f, 1f);
    }

    private static class_8113.class_8122 itemDisplay(class_3218 world, double x, double y,
                                                 double z, float scale, int cmd) {
        class_8113.class_8122 e = class_1299.field_42456.method_5883(world);
        if (e == null) return null;
        e.method_5808(x, y, z, 0, 0);
        class_2487 nbt = e.method_5647(new class_2487());
        class_2487 item = new class_2487();
        item.method_10582("id", "minecraft:stick");
        item.method_10569("count", 1);
        class_2487 comps = new class_2487();
        comps.method_10569("minecraft:custom_model_data", cmd);
        item.method_10566("components", comps);
        nbt.method_10566("item", item);
        class_2487 t = new class_2487();
        t.method_10566("scale",
                toList(scale, scale, scale));
        t.method_10566("translation",
                toList(0f, 0f, 0f));
        t.method_10566("left_rotation", quat());
        t.method_10566("right_rotation", quat());
        nbt.method_10566("transformation", t);
        e.method_5651(nbt);
        world.method_8649(e);
        return e;
    }

    /** Fait tourner la roue autour de Z ; le client interpole sur 3 ticks. */
    private static void spinWheel(class_8113.class_8122 wheel, float angle, float scale) {
        class_2487 nbt = wheel.method_5647(new class_2487());
        class_2487 t = new class_2487();
        t.method_10566("scale",
                toList(scale, scale, scale));
        t.method_10566("translation",
                toList(0f, 0f, 0f));
        // Quaternion de rotation autour de Z, angle en radians.
        float half = angle / 2f;
        // A rotation by angle a about Z is the quaternion (0, 0, sin(a/2), cos(a/2)); for a = π
        // this gives about (0, 0, 1, 0), a half turn.
        t.method_10566("left_rotation", toList(0f, 0f, (float) Math.sin(half), (float) Math.cos(half)));
        t.method_10566("right_rotation", quat());
        nbt.method_10566("transformation", t);
        // Starting at 0 makes the client begin interpolating at once, spread over the three ticks
        // set just below.
        nbt.method_10569("start_interpolation", 0);
        nbt.method_10569("interpolation_duration", 3);
        wheel.method_5651(nbt);
    }

    /** Dernier texte écrit par entité : on n'écrit que si le texte a changé. */
    private static final java.util.Map<Integer, String> LAST_TEXT = new java.util.HashMap<>();

    private static void setText(class_3218 world, class_8113.class_8123 e,
                                       class_2561 text) {
        if (e == null || e.method_31481()) return;
        // The component is serialized with the world's registry access so that comparing the
        // cached string is enough to detect a change.
        String json = class_2561.class_2562.method_10867(text, world.method_30349());
        // Keyed by the entity's integer id; identical JSON returns early and avoids rewriting the
        // NBT each call.
        if (json.equals(LAST_TEXT.get(e.method_5628()))) return;
        LAST_TEXT.put(e.method_5628(), json);
        class_2487 nbt = e.method_5647(new class_2487());
        nbt.method_10582("text", json);
        e.method_5651(nbt);
    }

    /** Textes directement lisibles : prix, débits, statuts - dans le monde. */
    public static void updateTexts(UUID owner, PeonState.Mine m) {
        List<class_8113.class_8123> d = DISPLAYS.get(owner);
        class_3218 world = WORLDS.get(owner);
        // Indices 0 and 1 are read unconditionally below, so at least two displays are required;
        // index 2 is checked separately.
        if (d == null || world == null || d.size() < 2) return;
        PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl,
                m.elevatorLvl, m.warehouseLvl, m.prestige);

        // 0 - warehouse
        setText(world, d.get(0), m.warehouseLvl <= 0
                ? class_2561.method_43469("peon.fx.warehouse_buy",
                        PeonEconomy.fmt(PeonEconomy.warehouseUpCost(0)))
                        .method_27695(class_124.field_1061, class_124.field_1067)
                : class_2561.method_43469("peon.fx.warehouse_lvl",
                        m.warehouseLvl, PeonEconomy.fmt(PeonEconomy.warehouseUpCost(m.warehouseLvl)))
                        .method_27695(class_124.field_1065, class_124.field_1067));

        // 1 - elevator : débit et minerai en attente
        double prod = 0;
        double vein = 0;
        // prod sums each shaft's full production and vein the ore still waiting in the shafts.
        for (int i = 0; i < m.shafts.length; i++) {
            prod += PeonEconomy.fullProd(i, m.shafts[i], m.pickTier[i], m.speedLvl[i]);
            vein += m.shaftOre[i];
        }
        // The shown rate is capped by elevator capacity: a production of 120 against an elevator
        // speed of 80 displays 80.
        double debit = Math.min(prod, PeonEconomy.elevatorSpeed(m.elevatorLvl));
        setText(world, d.get(1), m.elevatorLvl <= 0
                ? class_2561.method_43469("peon.fx.elevator_buy",
                        PeonEconomy.fmt(PeonEconomy.elevatorUpCost(0)))
                        .method_27695(class_124.field_1061, class_124.field_1067)
                : class_2561.method_43469("peon.fx.elevator_lvl",
                        m.elevatorLvl, PeonEconomy.fmt(PeonEconomy.elevatorUpCost(m.elevatorLvl)),
                        PeonEconomy.fmt(debit), PeonEconomy.fmt(vein + m.elevatorBuffer))
                        .method_27692(class_124.field_1054));

        // 2 - new shaft (prochain puits, ou tout creusé)
        int ouverts = 0;
        while (ouverts < m.shafts.length && m.shafts[ouverts] > 0) ouverts++;
        // ouverts counts opened shafts from the start and stops at the first one that is not
        // opened; shafts {3, 1, 0, 2} give 2, so the sign offers shaft 3 at newShaftCost(2).
        if (d.size() > 2) {
            setText(world, d.get(2), ouverts >= PeonEconomy.MAX_SHAFTS
                    ? class_2561.method_43471("peon.fx.all_dug").method_27692(class_124.field_1063)
                    : class_2561.method_43469("peon.fx.dig_shaft", ouverts + 1,
                            PeonEconomy.fmt(PeonEconomy.newShaftCost(ouverts)))
                            .method_27695(class_124.field_1060, class_124.field_1067));
        }
        // 3+ - un panneau par puits creusé
        for (int i = 0; i + 3 < d.size(); i++) {
            // Display i+3 belongs to shaft i; a shaft that is not opened keeps whatever text its
            // display already has.
            if (m.shafts[i] <= 0) continue;
            setText(world, d.get(i + 3),
                    class_2561.method_43469("peon.fx.shaft", i + 1, m.shafts[i],
                            PeonEconomy.fmt(PeonEconomy.shaftProd(i, m.shafts[i])),
                            PeonEconomy.fmt(m.shaftOre[i]))
                            .method_27692(class_124.field_1075));
        }
    }

    // ---- Floaters : montent et s'effacent ---------------------------------

    public static void tick(MinecraftServer server) {
        // An explicit iterator allows removing expired entries while the loop runs.
        Iterator<Floater> it = FLOATERS.iterator();
        while (it.hasNext()) {
            Floater f = it.next();
            // An entity already removed elsewhere is dropped at once; otherwise ttl is decremented
            // first, so a fresh floater lasts 36 calls.
            if (f.entity.method_31481() || --f.ttl <= 0) {
                f.entity.method_31472();
                it.remove();
                continue;
            }
            // Each call raises the text 0.045 blocks, about 1.6 blocks over its 35 moves.
            f.entity.method_5808(f.entity.method_23317(), f.entity.method_23318() + 0.045,
                    f.entity.method_23321(), 0, 0);
        }
    }

    /** Sans effet : aucun texte flottant n'est créé. */
    public static void floater(class_3218 world, double x, double y, double z, String text) {
    }

    /** Supprime tous les textes flottants. */
    public static void videFloaters() {
        // Entities are discarded before the list is cleared, so none remain in the world without a
        // reference.
        for (Floater f : FLOATERS) f.entity.method_31472();
        FLOATERS.clear();
    }

    public static void removeAll(UUID owner) {
        // Map.remove hands back the list, so each entity is discarded once; null slots are
        // skipped.
        List<class_8113.class_8123> list = DISPLAYS.remove(owner);
        if (list != null) {
            for (class_8113.class_8123 e : list) if (e != null) e.method_31472();
        }
        class_1695 cb = CABINS.remove(owner);
        if (cb != null) cb.method_31472();
        class_8113.class_8122 cage = CAGES.remove(owner);
        if (cage != null) cage.method_31472();
        class_8113.class_8122 wh = WHEELS.remove(owner);
        if (wh != null) wh.method_31472();
        WHEEL_ANGLE.remove(owner);
        List<class_8113.class_8122> strs = STRUCTURES.remove(owner);
        if (strs != null) for (class_8113.class_8122 s : strs) s.method_31472();
        // With these entries gone, updateTexts does nothing for this owner until ensure runs
        // again.
        WORLDS.remove(owner);
        ORIGINS.remove(owner);
    }
}
