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
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5251;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

/**
 * Bulles de dialogue au-dessus de la tête des PNJ de la mine.
 *
 * Implémentation : un TextDisplay par joueur, placé au-dessus du PNJ et réutilisé
 * (le texte est remplacé à chaque phrase). Il s'efface tout seul après quelques
 * secondes via le tick serveur. Les phrases sont tirées au sort dans des listes,
 * par joueur (pas deux fois la même d'affilée).
 */
public final class PeonDialogue {

    private PeonDialogue() {}

    /** Marqueur des bulles : leurs entités portent ce tag. */
    private static final String TAG = "peon_bulle";

    /** Durée d'affichage d'une bulle, en ticks (~4,5 s). */
    private static final int DUREE = 90;

    /** État d'une bulle : son écran, les ticks restants, la dernière phrase (anti-répétition). */
    private static final class Bulle {
        net.minecraft.class_8113.class_8123 e;
        int restant;
        int derniere = -1;
    }

    /**
     * One bubble per player, keyed by UUID. The same display is reused for every line that player
     * hears until oublie or sweep drops it.
     */
    private static final Map<UUID, Bulle> BULLES = new HashMap<>();

    // --- Les répliques (clés de lang) --------------------------------------------------------

    private static final String[] PEON = {
        "peon.dit.peon.0", "peon.dit.peon.1", "peon.dit.peon.2",
        "peon.dit.peon.3", "peon.dit.peon.4"};
    private static final String[] LIFTIER = {
        "peon.dit.liftier.0", "peon.dit.liftier.1", "peon.dit.liftier.2"};
    private static final String[] VENDEUR = {
        "peon.dit.vendeur.0", "peon.dit.vendeur.1", "peon.dit.vendeur.2"};

    // --- Déclenchement -----------------------------------------------------------------------

    public static void parlePeon(class_3222 p, class_1297 npc, int galerie) {
        dit(p, npc, PEON, 0x9AE0A0, galerie);
    }

    public static void parleLiftier(class_3222 p, class_1297 npc) {
        dit(p, npc, LIFTIER, 0x7FD4FF, 0);
    }

    public static void parleVendeur(class_3222 p, class_1297 npc) {
        dit(p, npc, VENDEUR, 0xFEA62C, 0);
    }

    private static void dit(class_3222 p, class_1297 npc, String[] cles, int teinte, int arg) {
        if (!((Object) p.method_51469() instanceof class_3218 w)) return;
        Bulle b = BULLES.get(p.method_5667());
        // A new display is made when none is stored or the stored one fails the removal check.
        // creer can give null, and then nothing is said.
        if (b == null || b.e == null || b.e.method_31481()) {
            b = creer(w, p);
            if (b == null) return;
        }
        // Tirage par joueur : jamais deux fois la même phrase de suite.
        int i;
        // The index is drawn again until it differs from the last one. With a single key any draw
        // is accepted, so the loop ends. The last index is kept per player, not per list, so a
        // line from another list also counts.
        do { i = w.method_8409().method_43048(cles.length); }
        while (cles.length > 1 && i == b.derniere);
        b.derniere = i;
        // The bubble is moved onto the NPC each time, 2.35 blocks above its position, so one
        // display serves every NPC the player talks to.
        b.e.method_5808(npc.method_23317(), npc.method_23318() + 2.35, npc.method_23321(), 0f, 0f);
        // The argument is shown 1-based: gallery 0 reads as 1. The liftier and the seller always
        // pass 1.
        ecrire(w, b.e, class_2561.method_43469(cles[i], arg + 1)
            .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(teinte))));
        // Each new line restarts the full 90 ticks, even if the previous one was still showing.
        b.restant = DUREE;
        // Petit son discret.
        p.method_17356(class_3417.field_15175, class_3419.field_15248, 0.45f,
            1.25f + p.method_59922().method_43057() * 0.25f);
    }

    // --- Entité (TextDisplay) ----------------------------------------------------------------

    private static Bulle creer(class_3218 w, class_3222 p) {
        net.minecraft.class_8113.class_8123 d =
            class_1299.field_42457.method_5883(w);
        if (d != null) d.method_5780("peon_kee");
        if (d == null) return null;
        // Placée hors champ, sous le joueur, jusqu'à la première phrase.
        d.method_5808(p.method_23317(), p.method_23318() - 20, p.method_23321(), 0f, 0f);
        d.method_5780(TAG);
        // The entity's data is read whole, changed and written back, so fields not named here keep
        // their values.
        class_2487 nbt = d.method_5647(new class_2487());
        nbt.method_10582("billboard", "center");
        nbt.method_10582("alignment", "center");
        // The top byte is alpha: opaque black behind the text.
        nbt.method_10569("background", 0xFF000000);
        nbt.method_10548("view_range", 2.0f);
        class_2487 lum = new class_2487();
        lum.method_10569("sky", 15);
        lum.method_10569("block", 15);
        nbt.method_10566("brightness", lum);
        class_2487 tr = new class_2487();
        tr.method_10566("scale", floats(0.85f, 0.85f, 0.85f));
        tr.method_10566("translation", floats(0f, 0f, 0f));
        tr.method_10566("left_rotation", floats(0f, 0f, 0f, 1f));
        tr.method_10566("right_rotation", floats(0f, 0f, 0f, 1f));
        nbt.method_10566("transformation", tr);
        d.method_5651(nbt);
        // Added to the world only after its data is set, so it never appears with default
        // settings.
        w.method_8649(d);
        Bulle b = new Bulle();
        b.e = d;
        BULLES.put(p.method_5667(), b);
        return b;
    }

    private static void ecrire(class_3218 w, net.minecraft.class_8113.class_8123 d, class_2561 t) {
        class_2487 nbt = d.method_5647(new class_2487());
        // The text is stored as serialized JSON in the entity data, using the world's registries.
        nbt.method_10582("text", class_2561.class_2562.method_10867(t, w.method_30349()));
        d.method_5651(nbt);
    }

    // --- Ticks -------------------------------------------------------------------------------

    public static void tick(MinecraftServer server) {
        if (BULLES.isEmpty()) return;
        for (Map.Entry<UUID, Bulle> e : BULLES.entrySet()) {
            Bulle b = e.getValue();
            // Idle bubbles with 0 ticks left are skipped, so an emptied bubble is not cleared
            // again every tick.
            if (b.restant <= 0 || b.e == null || b.e.method_31481()) continue;
            // The clearing runs once, on the tick the counter reaches 0.
            if (--b.restant > 0) continue;
            // La phrase est finie : on vide la bulle et on la range hors champ.
            class_3222 p = server.method_3760().method_14602(e.getKey());
            // When the player is not found the clearing is skipped. The counter is already 0, so
            // later ticks skip this bubble too.
            if (p == null) continue;
            if (!((Object) p.method_51469() instanceof class_3218 w)) continue;
            ecrire(w, b.e, class_2561.method_43473());
            b.e.method_5808(p.method_23317(), p.method_23318() - 20, p.method_23321(), 0f, 0f);
        }
    }

    /** Un joueur s'en va : on supprime son écran (et sa mémoire). */
    public static void oublie(UUID id) {
        Bulle b = BULLES.remove(id);
        if (b != null && b.e != null) b.e.method_31472();
    }

    /** Ménage : supprime toutes les bulles du monde et oublie leur état. */
    public static void sweep(class_3218 w) {
        // Entities are collected first and removed afterwards, so nothing is removed while the
        // world's entity list is being walked.
        List<class_1297> morts = new ArrayList<>();
        w.method_27909().forEach(e -> {
            if (e.method_5752().contains(TAG)) morts.add(e);
        });
        for (class_1297 e : morts) e.method_31472();
        // The whole map is cleared, for every player and every world. The next line for each
        // player builds a new display.
        BULLES.clear();
    }

    // --- Utilitaire : listes NBT -------------------------------------------------------------

    private static class_2499 floats(float... v) {
        class_2499 l = new class_2499();
        for (float f : v) l.add(class_2494.method_23244(f));
        return l;
    }
}
