/*
 * Manages floating text display entities for plots, each tagged "peon_social" so sweep can find
 * and remove them all in a world. borneDisplay creates or reuses one display per plot at a fixed
 * offset from the plot origin. display spawns it and configures it through NBT, and ecrire
 * rewrites its text only when the serialized text changed. BORNES, DERNIER and TOTEMS are plain
 * static HashMaps shared by these calls, and sweep clears them together with the entities. refresh
 * walks every assigned mine and hands its plot and prestige to totem.
 */
package gg.solvenor.peon;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

/**
 * Affichages sociaux des parcelles : textes flottants des bornes et totems, entités
 * taguées "peon_social".
 */
public final class PeonSocial {
    /**
     * Marks every entity this class spawns. sweep removes any entity carrying it, whoever added
     * it.
     */
    private static final String TAG = "peon_social";

    private PeonSocial() {}

    private static final class_2248[] TEINTES = {
        class_2246.field_10087, class_2246.field_10157, class_2246.field_10271,
        class_2246.field_10399, class_2246.field_10227, class_2246.field_10272,
        class_2246.field_10574,
    };
    private static final int OR = 0xFFD060;
    private static final int GRIS = 0x6B7480;
    private static final int VERT = 0x7BE38B;

    /**
     * Plot number to its display. A removed display is replaced lazily by borneDisplay.
     */
    private static final Map<Integer, class_8113.class_8123> BORNES = new HashMap<>();
    private static class_8113.class_8123 classement;
    /**
     * Key to the last text JSON written, so ecrire can skip an identical write.
     */
    private static final Map<Integer, String> DERNIER = new HashMap<>();
    private static final Map<Integer, Integer> TOTEMS = new HashMap<>();

    /** Retire toutes les entités taguées "peon_social" et vide les caches. */
    public static void sweep(class_3218 w) {
        // on collecte d'abord dans une liste : pas de retrait pendant l'itération.
        List<class_1297> morts = new ArrayList<>();
        w.method_27909().forEach(entity -> {
            if (entity.method_5752().contains(TAG)) morts.add(entity);
        });
        for (class_1297 e : morts) e.method_31472();
        // The caches are cleared with the entities, since their entries point at displays that
        // were just removed.
        BORNES.clear(); DERNIER.clear(); TOTEMS.clear(); classement = null;
    }

    /** Le totem d'un plot : désormais sans effet. */
    public static void totem(class_3218 w, int plot, int prestige) {
    }

    /** Oublie le totem connu du plot puis le reconstruit. */
    public static void forceTotem(class_3218 w, int plot, int prestige) {
        // Drops the remembered totem before calling totem, so no cached entry for the plot is
        // left.
        TOTEMS.remove(plot);
        totem(w, plot, prestige);
    }

    /** Totems de toutes les parcelles attribuées. */
    public static void refresh(MinecraftServer server, class_3218 w) {
        // les plots des NPCs sont ignorés.
        PeonState state = PeonState.get(server);
        for (Map.Entry<UUID, PeonState.Mine> e : state.mines.entrySet()) {
            PeonState.Mine m = e.getValue();
            // A negative plot means the mine has no plot assigned, so it is skipped.
            if (m.plot < 0 || gg.solvenor.peon.PeonNpcs.isNpc(e.getKey())) continue;
            totem(w, m.plot, m.prestige);
        }
    }

    /** Le display d'une borne, créé ou retrouvé. */
    private static class_8113.class_8123 borneDisplay(class_3218 w, int plot) {
        class_8113.class_8123 d = BORNES.get(plot);
        // The cached display is reused while method_31481() is false; otherwise a new one is
        // spawned and replaces the map entry.
        if (d != null && !d.method_31481()) return d;
        class_2338 b = PeonPlots.origin(plot);
        // Example: plot origin x=100, z=200 gives a display at (100.5, 66.2, 227.5) with scale
        // 1.2.
        d = display(w, b.method_10263() + 0.5, 66.2, b.method_10260() + 28 - 0.5, 1.2f);
        BORNES.put(plot, d);
        return d;
    }

    private static class_8113.class_8123 display(class_3218 w, double x, double y, double z, float scale) {
        var d = class_1299.field_42457.method_5883(w);
        if (d != null) d.method_5780(TAG);
        // Creation can yield null, and then no display exists. ecrire accepts a null display and
        // does nothing.
        if (d == null) return null;
        d.method_5808(x, y, z, 0f, 0f);
        d.method_5780(TAG);
        // The current NBT is read first, edited, then written back with method_5651, so fields not
        // set here keep their values.
        var nbt = d.method_5647(new class_2487());
        nbt.method_10582("billboard", "center");          // rotation = caméra
        nbt.method_10582("alignment", "center");
        // ARGB int: alpha FF with black RGB.
        nbt.method_10569("background", 0xFF000000);
        nbt.method_10548("view_range", 6F);
        var tr = new class_2487();
        tr.method_10566("scale", floats(scale, scale, scale));
        tr.method_10566("translation", floats(0, 0, 0));
        // (0, 0, 0, 1) is the identity quaternion, so neither rotation turns the text.
        tr.method_10566("left_rotation", floats(0, 0, 0, 1));
        tr.method_10566("right_rotation", floats(0, 0, 0, 1));
        nbt.method_10566("transformation", tr);
        d.method_5651(nbt);
        w.method_8649(d);
        return d;
    }

    private static void ecrire(class_3218 w, class_8113.class_8123 d, int cle, class_2561 t) {
        if (d == null || d.method_31481()) return;
        // The text is compared in its serialized JSON form, so two equal texts built separately
        // still count as unchanged.
        String json = class_2561.class_2562.method_10867(t, w.method_30349());
        if (json.equals(DERNIER.get(cle))) return; // pas de réécriture inutile
        DERNIER.put(cle, json);
        var nbt = d.method_5647(new class_2487());
        nbt.method_10582("text", json);
        d.method_5651(nbt);
    }

    private static class_2499 floats(float... v) {
        var l = new class_2499();
        for (float f : v) l.add(class_2494.method_23244(f));
        return l;
    }

    // ---------------------------------------------------------------------- utilitaires texte

    /** Pseudo d'un joueur : en ligne, sinon via le cache de profils, sinon "mineur". */
    public static String nomDe(MinecraftServer server, UUID id) {
        // Checks the online player first, then the server's profile cache, then falls back to
        // "mineur".
        class_3222 p = server.method_3760().method_14602(id);
        if (p != null) return p.method_7334().getName();
        class_3312 cache = server.method_3793();
        if (cache != null) {
            Optional<GameProfile> prof = cache.method_14512(id);
            if (prof.isPresent()) return prof.get().getName();
        }
        return "mineur";
    }

    /** Teinte de texte d'un prestige (plafonné à 6). */
    public static int teinteTexte(int prestige) {
        // Prestige above 6 maps like 6. A negative value also falls to default: Math.min(-1, 6) =
        // -1 gives 0xFF6BE3.
        return switch (Math.min(prestige, 6)) {
            case 0 -> 0xE8EDF2;
            case 1 -> 0x7BE38B;
            case 2 -> 0x7FD4FF;
            case 3 -> 0xC08BFF;
            case 4 -> 0xFFA44D;
            case 5 -> 0xFF6B6B;
            default -> 0xFF6BE3;
        };
    }

    public static String romain(int n) {
        String[] r = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        // Examples: 0 gives "", 4 gives "IV", 11 gives "11". A negative n indexes outside r and
        // throws.
        return n < r.length ? r[n] : String.valueOf(n);
    }
}
