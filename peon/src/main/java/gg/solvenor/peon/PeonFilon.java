package gg.solvenor.peon;

import java.time.LocalDate;

import net.minecraft.class_124;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * Filon du jour : un palier de roche, tiré chaque jour, rapporte double. Quand le
 * cumul de tous les joueurs atteint l'objectif, chaque joueur en ligne reçoit un coffre.
 */
public final class PeonFilon {

    private PeonFilon() {}

    /** Multiplicateur de gain sur le palier du jour. */
    public static final double PRIME = 2.0;

    // Suffixes des clés de traduction, un par palier.
    private static final String[] CLES = {"charbon", "cuivre", "fer", "redstone",
        "lapis", "or", "emeraude", "abysse"};

    private static long jourActuel() {
        // Uses the system default time zone, so the day rolls over at the server's local midnight.
        return LocalDate.now().toEpochDay();
    }

    /** Vérifie chaque seconde si le jour a changé. */
    public static void tick(MinecraftServer server) {
        // Runs on one tick in 20 only.
        if (server.method_3780() % 20 != 0) return;
        var s = PeonState.get(server);
        long j = jourActuel();
        // If the day matches the stored one, including after a restart, the tier and progress are
        // kept.
        if (s.jourFilon == j) return;
        nouveauJour(server, s, j);
    }

    private static void nouveauJour(MinecraftServer server, PeonState s, long j) {
        s.jourFilon = j;
        // floorMod keeps the tier in 0..7. Day 1 gives (7 + 3) mod 8 = 2, and day 2 gives 17 mod 8
        // = 1.
        s.tierFilon = Math.floorMod(j * 7 + 3, PeonRoches.PALIERS); // 7 premier avec 8 : les huit paliers reviennent tour à tour
        s.cumulFilon = 0;
        s.filonFait = false;
        // Objectif : ce que toutes les mines produisent en 5 minutes (plancher 5 000).
        double cps = 0;
        for (var mm : s.mines.values())
            cps += PeonEconomy.cashPerSec(mm.shafts, mm.pickTier, mm.speedLvl, mm.elevatorLvl, mm.warehouseLvl, mm.prestige);
        // Mines totalling 40 per second give 12 000; 10 per second would give 3 000, which is
        // raised to 5 000.
        s.objectifFilon = Math.max(5000, cps * 300);
        s.method_80();
        for (var p : server.method_3760().method_14571()) annonce(p, s);
    }

    /** Annonce le filon du jour au joueur. */
    public static void annonce(class_3222 p, PeonState s) {
        if (PeonNpcs.isNpc(p.method_5667())) return;
        // CLES is indexed with the tier unchecked here, so it must keep eight entries to match the
        // mod 8 above.
        p.method_7353(class_2561.method_43469("peon.filon.annonce",
                class_2561.method_43471("peon.filon." + CLES[s.tierFilon])
                        .method_27692(class_124.field_1065)).method_27692(class_124.field_1054), false);
        PeonSons.reglage(p);
    }

    /** Prime du filon pour ce bloc : double si c'est le palier du jour, 1.0 sinon. */
    public static double prime(MinecraftServer server, class_2248 b) {
        var s = PeonState.get(server);
        return PeonRoches.palierDe(b) == s.tierFilon ? PRIME : 1.0;
    }

    /** Ajoute le gain au cumul s'il vient du palier du jour et que le filon n'est pas
     *  encore accompli ; l'objectif atteint déclenche la récompense. */
    public static void verse(MinecraftServer server, class_2248 b, double gain) {
        var s = PeonState.get(server);
        // Once the filon is done no gain counts, so the reward fires at most once a day.
        if (s.filonFait || PeonRoches.palierDe(b) != s.tierFilon) return;
        s.cumulFilon += gain;
        s.method_80();
        if (s.cumulFilon >= s.objectifFilon) accompli(server, s);
    }

    private static void accompli(MinecraftServer server, PeonState s) {
        s.filonFait = true;
        s.method_80();
        // Only players online at that moment get a chest; offline players get none.
        for (var p : server.method_3760().method_14571()) {
            if (PeonNpcs.isNpc(p.method_5667())) continue;
            var m = s.of(p.method_5667());
            m.coffres++;
            p.method_7353(class_2561.method_43471("peon.filon.accompli")
                    .method_27695(class_124.field_1065, class_124.field_1067), false);
            PeonSons.cadeau(p);
            PeonChoc.frappe(p.method_51469(), p.method_19538(), 5.0, 0.55,
                    new Vector3f(1f, 0.82f, 0.32f));
            p.method_51469().method_14199(PeonParticules.PIECE,
                    p.method_23317(), p.method_23318() + 1, p.method_23321(), 40, 0.8, 0.6, 0.8, 0.35);
        }
    }

    /** Envoie l'état du filon à un joueur. */
    public static void envoie(class_3222 p) {
        var s = PeonState.get(p.field_13995);
        PeonNet.envoie(p, new PeonNet.Filon(
                s.tierFilon, s.cumulFilon, s.objectifFilon, s.filonFait));
    }

    /** Clé de traduction du filon pour ce palier (borné aux paliers connus). */
    public static String cle(int tier) {
        // Out-of-range tiers are clamped: -1 gives charbon and 9 gives abysse.
        return "peon.filon." + CLES[Math.max(0, Math.min(CLES.length - 1, tier))];
    }

}
