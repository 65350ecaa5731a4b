/*
 * Spawns and drives fake server players that act out each owner's mine: one vendor when the
 * warehouse exists, and peons in every built gallery from index 1 onward. ensure condenses the
 * mine into a signature string; when it differs from the stored one, every NPC of that owner is
 * removed and then respawned. tick runs each server tick: it first culls the decorative item
 * entities listed in FLYING, then calls the role's tick method for each owner's NPCs, using the
 * world and origin that ensure stored. All state lives in static maps, keyed by owner UUID or by
 * NPC UUID, so ensure must have run for an owner before tick will animate that owner's NPCs.
 */
package gg.solvenor.peon;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Pair;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2598;
import net.minecraft.class_2726;
import net.minecraft.class_2744;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4050;
import net.minecraft.class_5819;
import net.minecraft.class_8791;
import net.minecraft.class_8792;
import net.minecraft.class_9812;
import net.minecraft.server.MinecraftServer;

/** "Les Peons" : NPC mineurs — 1 par galerie puis +1 par 25 paliers, cap 3. */
public final class PeonNpcs {
    private PeonNpcs() {}

    /**
     * tick's switch uses the role to pick which per-tick routine drives an NPC.
     */
    private enum Role { PEON, LIFTIER, VENDEUR }

    /**
     * Mutable per-NPC state. toWall chooses the walk direction, timer counts ticks between
     * actions, and breakStage counts the hits on the wall.
     */
    private static final class Npc {
        class_3222 player;
        EmbeddedChannel channel;
        Role role;
        int gallery;
        /**
         * Starts true, so a freshly spawned peon first walks to the wall.
         */
        boolean toWall = true;
        int timer;        // ticks au mur / cadence du liftier
        /**
         * Reaching 10 ends a mining cycle; taken modulo 10, it gives the crack stage shown on the
         * wall.
         */
        int breakStage;
    }

    /** Pioches des peons, par palier (celles de PeonPioches). */
    public static final class_1792[] PICKS = PeonPioches.EQUIPE_ITEMS;

    /**
     * Owner to that owner's NPC list; remove takes out the whole list at once.
     */
    private static final Map<UUID, List<Npc>> NPCS = new HashMap<>();
    /**
     * Removed in remove along with NPC_IDS; galleryOf reads it only after checking that the NPC
     * belongs to the owner.
     */
    private static final Map<UUID, Integer> NPC_GALLERY = new HashMap<>();   // npcUuid -> galerie (-2 vendeur)
    /**
     * The last signature built by ensure; an equal signature means the current NPCs are kept.
     */
    private static final Map<UUID, String> SIGNATURES = new HashMap<>();
    /**
     * tick skips any owner whose origin or world is missing from these two maps.
     */
    private static final Map<UUID, class_2338> ORIGINS = new HashMap<>();
    private static final Map<UUID, class_3218> WORLDS = new HashMap<>();
    /**
     * Filled by spawn and emptied per owner by remove; isNpc answers from it.
     */
    private static final Set<UUID> NPC_IDS = new HashSet<>();
    /**
     * Item entities spawned by depose, tickLiftier and tickVendeur; tick discards them.
     */
    private static final List<class_1542> FLYING = new ArrayList<>();

    private static final double WALL_X = 13.6;   // x où le peon s'arrête pour frapper le mur
    private static final double SHAFT_X = 2.8;   // x de retour au puits
    /**
     * Blocks moved per tick. A peon starting at x 2.8 covers the 10.8 blocks to WALL_X in about
     * 197 ticks.
     */
    private static final double SPEED = 0.055;

    public static boolean isNpc(UUID id) { return NPC_IDS.contains(id); }

    /**
     * A concurrent set; spawn adds each NPC name, and remove does not touch it.
     */
    private static final Set<String> NPC_NAMES = ConcurrentHashMap.newKeySet();

    /** Ce nom est-il celui d'un NPC ? */
    public static boolean isNpcName(String name) { return NPC_NAMES.contains(name); }

    /** Paliers → nombre de peons : 1 + 1 par 25 paliers ; cap 3 peons. */
    public static int peonsFor(int lvl) { return Math.min(3, 1 + lvl / 25); }

    /**
     * Example: with 4 skins, an elevator, a warehouse, shafts {10, 30, 0} and pick tiers {0, 2},
     * the signature is "S4LV1p02p2", because peonsFor(10) is 1 and peonsFor(30) is 2.
     */
    public static void ensure(class_3218 w, class_2338 o, PeonState.Mine m, UUID owner) {
        StringBuilder sig = new StringBuilder();
        sig.append('S').append(PeonSkins.count());   // nombre de skins compris : nouveau lot → réapparition
        sig.append(m.elevatorLvl > 0 ? 'L' : '-').append(m.warehouseLvl > 0 ? 'V' : '-');
        for (int g = 0; g < m.shafts.length; g++) {
            // Stops at the first unbuilt gallery, so no later gallery counts, here or in the spawn
            // loop below.
            if (m.shafts[g] <= 0) break;
            sig.append(peonsFor(m.shafts[g])).append('p').append(m.pickTier[g]);
        }
        String s = sig.toString();
        if (s.equals(SIGNATURES.get(owner))) return;
        // Clears the old NPCs and the owner's map entries before the new state is stored.
        remove(owner);
        SIGNATURES.put(owner, s);
        ORIGINS.put(owner, o);
        WORLDS.put(owner, w);
        // Always builds a new list here, since remove has just taken the old one out.
        List<Npc> list = NPCS.computeIfAbsent(owner, u -> new ArrayList<>());
        if (m.warehouseLvl > 0) {   // entrepôt → un vendeur
            class_2338 vp = PeonMineBuilder.VENDEUR;
            // The vendor stands at the centre of the VENDEUR block offset from the origin, with
            // yaw 180.
            Npc v = spawn(w, "Vendeur", Role.VENDEUR, 0, o.method_10263() + vp.method_10263() + 0.5,
                o.method_10264(), o.method_10260() + vp.method_10260() + 0.5, 180f, class_1802.field_8695);
            NPC_GALLERY.put(v.player.method_5667(), -2);
            list.add(v);   // -2 = vendeur
        }
        // Gallery 0 is part of the signature but never gets a peon.
        for (int g = 1; g < m.shafts.length; g++) {   // pas de peon en galerie 0
                    if (m.shafts[g] <= 0) break;
                    int n = peonsFor(m.shafts[g]);
                    for (int k = 0; k < n; k++) {
                        // Gallery index 2 gives "Peon_3" for its first peon and "Peon_3_3" for its
                        // third. Each peon is set 1.2 further along x; z alternates between 0.5
                        // and 1.3. A pick tier beyond the array uses the last pick.
                        Npc npc = spawn(w, "Peon_" + (g + 1) + (k > 0 ? "_" + (k + 1) : ""), Role.PEON, g,
                            o.method_10263() + 2.8 + k * 1.2, o.method_10264() + PeonMineBuilder.galleryY(g),
                            o.method_10260() + 0.5 + (k % 2) * 0.8, -90f, PICKS[Math.min(m.pickTier[g], PICKS.length - 1)]);
                        // Offsets of 25 ticks keep peons from hitting on the same ticks.
                        npc.timer = k * 25;   // démarrent décalés, ne frappent pas en choeur
                        NPC_GALLERY.put(npc.player.method_5667(), g);
                        list.add(npc);
                    }
                }
    }

    /** Ce fake est-il LE vendeur de cette mine ? */
    public static boolean estVendeur(UUID owner, UUID npc) {
        // Linear scan of the owner's list; false if the owner has no NPCs or this UUID is not
        // among them.
        List<Npc> list = NPCS.get(owner);
        if (list == null) return false;
        for (Npc n : list) if (n.player.method_5667().equals(npc)) return n.role == Role.VENDEUR;
        return false;
    }

    /** Galerie de CE fake ; Integer.MIN_VALUE si pas ton peon. */
    public static int galleryOf(UUID owner, UUID npc) {
        // Returns -2 for the vendor and the gallery index for a peon.
        List<Npc> list = NPCS.get(owner);
        if (list == null) return Integer.MIN_VALUE;
        for (Npc n : list) if (n.player.method_5667().equals(npc)) return NPC_GALLERY.getOrDefault(npc, Integer.MIN_VALUE);
        return Integer.MIN_VALUE;
    }

    /**
     * Builds a profile with a random UUID, dresses it, and records its id and name before the
     * player exists. It then joins the player to the server over an embedded channel, places it,
     * equips the tool and shows that tool to everyone.
     */
    private static Npc spawn(class_3218 w, String name, Role role, int gallery, double x, double y, double z,
                              float yaw, class_1792 tool) {
        MinecraftServer server = w.method_8503();
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        PeonSkins.dress(profile);   // skin du lot
        NPC_IDS.add(profile.getId());
        NPC_NAMES.add(name);

        class_3222 p = new class_3222(server, w, profile, class_8791.method_53821());
        class_2535 conn = new class_2535(class_2598.field_11941);
        EmbeddedChannel channel = new EmbeddedChannel(conn);
        server.method_3760().method_14570(conn, p, class_8792.method_53824(profile, false));
        p.method_14251(w, x, y, z, yaw, 0f);
        // Starts at full health.
        p.method_6033(p.method_6063());
        p.field_6213 = 0;
        p.method_18380(class_4050.field_18076);
        oriente(w, p, yaw);
        w.method_14178().method_14096(p);
        p.method_5673(class_1304.field_6173, new class_1799(tool));
        broadcastHand(w, p);   // la pioche s'affiche À TOUS (l'équipement ne diffuse pas seul)
        p.method_5684(true);
        Npc npc = new Npc();
        npc.player = p;
        npc.channel = channel;
        npc.role = role;
        npc.gallery = gallery;
        return npc;
    }

    /**
     * Owner maps are cleared first, so the next ensure call always rebuilds. NPCs already removed
     * are skipped; the rest are disconnected, or simply discarded if the disconnect throws.
     */
    public static void remove(UUID owner) {
        SIGNATURES.remove(owner);
        ORIGINS.remove(owner);
        WORLDS.remove(owner);
        List<Npc> list = NPCS.remove(owner);
        if (list == null) return;
        for (Npc npc : list) {
            NPC_IDS.remove(npc.player.method_5667());
            NPC_GALLERY.remove(npc.player.method_5667());
            if (npc.player.method_31481()) continue;   // déjà retiré
            // déconnexion propre ; à défaut, simple retrait de l'entité
            try { npc.player.field_13987.method_10839(new class_9812(class_2561.method_43470("fin de service"))); }
            catch (Throwable ignored) { npc.player.method_31472(); }
        }
    }

    public static void removeAllOwners() {
        // Iterates a copy of the keys because remove deletes entries from NPCS; iterating keySet
        // directly would throw ConcurrentModificationException.
        for (UUID owner : List.copyOf(NPCS.keySet())) remove(owner);
    }

    /** Appelé chaque tick serveur : fait travailler les NPC de chaque propriétaire. */
    public static void tick(MinecraftServer server) {
        // les items décoratifs disparaissent après 900 ticks, ou au-delà de 40 en vol
        for (Iterator<class_1542> it = FLYING.iterator(); it.hasNext(); ) {
            class_1542 e = it.next();
            // The size test is checked again for each item. While more than 40 remain, each item
            // visited is dropped, oldest first; with 45 items the first five go. Items still alive
            // play a sound as they vanish.
            if (e.method_31481() || e.field_6012 > 900 || FLYING.size() > 40) {
                if (!e.method_31481()) e.method_37908().method_8396(null, e.method_24515(), class_3417.field_24064, class_3419.field_15245, 0.35f, 1.4f);
                e.method_31472();
                it.remove();
            }
        }
        // Fetched once per tick and shared by every owner.
        PeonState state = PeonState.get(server);

        for (var entry : NPCS.entrySet()) {
            class_3218 w = WORLDS.get(entry.getKey());
            class_2338 o = ORIGINS.get(entry.getKey());
            if (w == null || o == null) continue;
            PeonState.Mine m = state.of(entry.getKey());   // niveaux de CE owner (multi-mine)
            for (Npc npc : entry.getValue()) {
                switch (npc.role) {
                    case PEON -> tickPeon(w, o, npc, m);
                    case LIFTIER -> tickLiftier(w, o, npc, m);
                    case VENDEUR -> tickVendeur(w, o, npc, m, entry.getKey());
                }
                // Outbound packets to the fake players are thrown away each tick, so the embedded
                // channel's queue does not build up.
                npc.channel.outboundMessages().clear();
            }
        }
    }

    /** Le peon va au mur, frappe, remet le minerai, revient au puits avec le minerai. */
    private static void tickPeon(class_3218 w, class_2338 o, Npc npc, PeonState.Mine m) {
        class_3222 p = npc.player;
        double x = p.method_23317() - o.method_10263();
        int gy = PeonMineBuilder.galleryY(npc.gallery);
        // The wall z offset is 0 when the peon stands within one block of the origin z, and 1
        // otherwise. So peons at z 0.5 (even k) hit one block and peons at z 1.3 (odd k) hit the
        // next.
        class_2338 wall = o.method_10069(15, gy + 1, p.method_23321() - o.method_10260() < 1 ? 0 : 1);   // mur FACE au puits

        if (npc.toWall) {
            // Advances SPEED along +x each tick, facing yaw -90, until x reaches WALL_X.
            if (x < WALL_X) {
                p.method_5808(p.method_23317() + SPEED, p.method_23318(), p.method_23321(), -90f, 0f);
                oriente(w, p, -90f);
                w.method_14178().method_14096(p);
                return;
            }
            // speedLvl 0 hits every 6 ticks, level 4 every 4, and level 8 or more every 2, which
            // is the floor.
            int cadence = Math.max(2, 6 - m.speedLvl[npc.gallery] / 2);   // plus de vitesse : ses peons cognent plus vite
            if (++npc.timer % cadence == 0) {
                p.method_23667(class_1268.field_5808, true);
                npc.breakStage++;
                w.method_8517(p.method_5628(), wall, npc.breakStage % 10);
                // A pick sound only when a hit tick is also a multiple of 12. At cadence 6 that is
                // every other hit; at cadence 5 it is every 60 ticks.
                if (npc.timer % 12 == 0)
                    w.method_8396(null, wall, class_3417.field_14658, class_3419.field_15245, 0.5f, 0.9f + w.method_8409().method_43057() * 0.3f);
            }
            // Ten hits complete the cycle, which takes 60 ticks at cadence 6. The crack is cleared
            // with stage -1, the ore wall is refilled, loot is rolled, and the peon turns back
            // holding the gallery's ore.
            if (npc.breakStage >= 10) {
                npc.breakStage = 0;
                npc.timer = 0;
                npc.toWall = false;
                w.method_8517(p.method_5628(), wall, -1);
                w.method_14199(class_2398.field_11205, wall.method_10263() + .5, wall.method_10264() + .5, wall.method_10260() + .5, 10, .3, .3, .3, 0.1);
                w.method_8396(null, wall, class_3417.field_15026, class_3419.field_15245, 0.6f, 1f);
                PeonMineBuilder.oreWall(w, o, npc.gallery, w.method_8409());   // il remet le minerai dès la cassure
                PeonButin.coupDePeon(w.method_8409(), m, npc.gallery);   // butin du coup
                p.method_5673(class_1304.field_6173, new class_1799(oreFor(npc.gallery)));   // minerai en main
                broadcastHand(w, p);
            }
        } else {
            // Walks back along -x until x is at most SHAFT_X, then swaps the ore for its pick and
            // drops the ore.
            if (x > SHAFT_X) {
                p.method_5808(p.method_23317() - SPEED, p.method_23318(), p.method_23321(), 90f, 0f);
                oriente(w, p, 90f);
                w.method_14178().method_14096(p);
            } else {
                npc.toWall = true;
                p.method_5673(class_1304.field_6173, new class_1799(PICKS[Math.min(m.pickTier[npc.gallery], PICKS.length - 1)]));   // retour au poste → pioche
                broadcastHand(w, p);
                depose(w, o, npc.gallery, m);
            }
        }
    }

    /** Dépose le minerai, immobile, près du puits (au niveau de l'arrêt d'ascenseur s'il y en a un). */
    private static void depose(class_3218 w, class_2338 o, int galerie, PeonState.Mine m) {
        // With an elevator, the drop height is the elevator stop that serves this gallery; without
        // one, it is the gallery floor.
        double y = m.elevatorLvl > 0
            ? o.method_10264() + PeonAscenseur.niveauArret(m, PeonAscenseur.arretDeGalerie(m, galerie))
            : o.method_10264() + PeonMineBuilder.galleryY(galerie);
        // A random angle and a radius from 0.15 to 0.65 scatter drops around the point (origin x +
        // 1, origin z + 1).
        double a = w.method_8409().method_43058() * Math.PI * 2, r = 0.15 + w.method_8409().method_43058() * 0.5;
        double px = o.method_10263() + 1 + Math.cos(a) * r, pz = o.method_10260() + 1 + Math.sin(a) * r;
        class_1542 depot = new class_1542(w, px, y + 0.45, pz, new class_1799(oreFor(galerie)));   // l'item = le minerai tenu
        // Frozen in place. A pickup delay of Short.MAX_VALUE ticks outlasts the 900-tick cull in
        // tick.
        depot.method_5875(true); depot.method_18800(0, 0, 0); depot.method_6982(Short.MAX_VALUE);
        w.method_8649(depot); FLYING.add(depot);
        w.method_8396(null, class_2338.method_49637(px, y, pz), class_3417.field_14609, class_3419.field_15245, 0.45f, 1.3f);
    }

    /** Monte le minerai de la galerie la plus profonde. */
    private static void tickLiftier(class_3218 w, class_2338 o, Npc npc, PeonState.Mine m) {
        // Acts once every 50 ticks.
        if (++npc.timer % 50 != 0) return;                              // cadence de l'ascenseur
        // Returns only when both the buffer and the elevator level are zero or less.
        if (m.elevatorBuffer <= 0 && m.elevatorLvl <= 0) return;
        npc.player.method_23667(class_1268.field_5808, true);
        int deepest = 0;
        // Picks the highest built index. Unlike ensure, this loop does not stop at an unbuilt
        // gallery.
        for (int g = 0; g < m.shafts.length; g++) if (m.shafts[g] > 0) deepest = g;
        class_1542 ore = new class_1542(w, o.method_10263() + 1, o.method_10264() + PeonMineBuilder.galleryY(deepest) + 1.0, o.method_10260() + 1,
            new class_1799(class_1802.field_33402));
        ore.method_5875(true);
        // With a galleryY of -14 the upward speed is 0.5; any value giving less than 0.35 is
        // raised to 0.35.
        ore.method_18800(0, Math.max(0.35, -PeonMineBuilder.galleryY(deepest) / 28.0), 0);
        ore.method_6982(Short.MAX_VALUE);
        w.method_8649(ore);
        FLYING.add(ore);
        w.method_8396(null, o, class_3417.field_24064, class_3419.field_15245, 0.5f, 1.2f);
    }

    /** Combo par propriétaire : ventes d'affilée, remis à zéro quand la vente s'arrête. */
    private static final java.util.Map<UUID, Integer> COMBO = new java.util.HashMap<>();

    /** Le vendeur : pluie de pièces, particules, sons et floater tant que l'entrepôt vend. */
    private static void tickVendeur(class_3218 w, class_2338 o, Npc npc, PeonState.Mine m, UUID owner) {
        // Without a sale, the combo is dropped, so the next sale starts again at 1.
        boolean selling = m.warehouseLvl > 0 && m.elevatorBuffer > 0.5;
        if (!selling) { COMBO.remove(owner); return; }                      // vente arrêtée → le combo retombe
        // One sale step every 30 ticks.
        if (++npc.timer % 30 != 0) return;
        int combo = COMBO.merge(owner, 1, Integer::sum);
        class_5819 r = w.method_8409();
        npc.player.method_23667(class_1268.field_5808, true);
        // pluie de "pièces" : plus le combo monte, plus ça pleut
        for (int i = 0, n = Math.min(2 + combo / 3, 6); i < n; i++) {
            // Coins per step are min(2 + combo / 3, 6): combo 1 gives 2, combo 3 gives 3, combo 12
            // or more gives 6.
            class_1542 coin = new class_1542(w, o.method_10263() + PeonMineBuilder.VENDEUR.method_10263() + 0.5 + r.method_43059() * 0.3,
                o.method_10264() + 2.6, o.method_10260() + PeonMineBuilder.VENDEUR.method_10260() + 0.5 + r.method_43059() * 0.3,
                new class_1799(class_1802.field_8397));
            coin.method_18800(r.method_43059() * 0.12, 0.32 + r.method_43058() * 0.2, r.method_43059() * 0.12);
            coin.method_6982(Short.MAX_VALUE);
            w.method_8649(coin); FLYING.add(coin);
        }
        w.method_14199(class_2398.field_11211, o.method_10263() + PeonMineBuilder.VENDEUR.method_10263() + 0.5, o.method_10264() + 1.2, o.method_10260() + PeonMineBuilder.VENDEUR.method_10260() + 0.5, 8, 0.5, .4, .5, 0.1);
        // la hauteur du son monte avec le combo
        float pitch = Math.min(2.0f, 0.9f + combo * 0.1f);
        // Pitch is 0.9 + 0.1 per combo, capped at 2.0: combo 1 gives 1.0, and combo 11 or more
        // gives 2.0.
        w.method_8396(null, o.method_10081(PeonMineBuilder.VENDEUR), class_3417.field_14793.comp_349(), class_3419.field_15245, 0.55f, pitch);
        w.method_8396(null, o.method_10081(PeonMineBuilder.VENDEUR), class_3417.field_17603, class_3419.field_15245, 0.35f, 1.7f);
        // On combo 10, 20, 30 and so on, extra sounds play and a burst of PIECE particles rises,
        // and the floater text gains the ×combo suffix from 10 onward.
        if (combo % 10 == 0) {              // toutes les 10 ventes d'affilée
            w.method_8396(null, o.method_10081(PeonMineBuilder.VENDEUR), class_3417.field_14725.comp_349(), class_3419.field_15245, 0.9f, 1.4f);
            w.method_8396(null, o.method_10081(PeonMineBuilder.VENDEUR), class_3417.field_24065, class_3419.field_15245, 0.5f, 1.9f);
            w.method_14199(PeonParticules.PIECE, o.method_10263() + PeonMineBuilder.VENDEUR.method_10263() + 0.5, o.method_10264() + 1.8, o.method_10260() + PeonMineBuilder.VENDEUR.method_10260() + 0.5, 10, .35, .25, .35, 0.32);
        }
        // floater au-dessus du vendeur : le joueur VOIT l'argent arriver
        PeonFx.floater(w, o.method_10263() + PeonMineBuilder.VENDEUR.method_10263() + 0.5 + r.method_43059() * 0.4, o.method_10264() + 2.4,
            o.method_10260() + PeonMineBuilder.VENDEUR.method_10260() + 0.5 + r.method_43059() * 0.4,
            "+" + PeonEconomy.fmt(PeonEconomy.warehouseSpeed(m.warehouseLvl) * 1.5) + " 💰" + (combo >= 10 ? "  ×" + combo : ""));
    }

    /**
     * Sets every body, head and previous yaw field so the turn does not look interpolated, zeroes
     * pitch, and sends the head yaw scaled to 256 steps per turn. -90 becomes -64, and 180 becomes
     * 128, which wraps to the same angle as -128 in a byte.
     */
    private static void oriente(class_3218 w, class_3222 p, float lacet) {
        p.method_36456(lacet); p.method_5636(lacet); p.method_5847(lacet);
        p.field_5982 = lacet; p.field_6220 = lacet; p.field_6259 = lacet;
        p.method_36457(0); p.field_6004 = 0;   // face neutre
        w.method_14178().method_18751(p,
            new class_2726(p, (byte) ((int) (lacet * 256 / 360))));
    }

    /**
     * Sends the main-hand stack as an equipment packet through the world's chunk manager; it must
     * follow every change of the held item.
     */
    private static void broadcastHand(class_3218 w, class_3222 p) {
        w.method_14178().method_18751(p,
            new class_2744(p.method_5628(),
                List.of(Pair.of(class_1304.field_6173, p.method_6118(class_1304.field_6173)))));
    }

    /** Chaque paire de galeries a SON minerai. */
    private static class_1792 oreFor(int gallery) {
        // Galleries 0 and 1 use the first ore, 2 and 3 the second, 4 and 5 the third, and gallery
        // 6 and up the last one.
        return switch (Math.min(gallery / 2, 3)) {
            case 0 -> class_1802.field_33400;
            case 1 -> class_1802.field_33402;
            case 2 -> class_1802.field_8477;
            default -> class_1802.field_22021;
        };
    }
}
