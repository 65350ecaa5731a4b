package gg.solvenor.peon;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2246;
import net.minecraft.class_2320;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Friche : l'ile d'un chef absent se degrade par paliers selon la duree de
 * son absence (herbes hautes, plantes sechees, toiles d'araignee) ; son
 * retour la remet en etat.
 */
public final class PeonFriche {

    private PeonFriche() {}

    private static final Logger LOG = LoggerFactory.getLogger("peon-friche");

    /**
     * Seuils d'absence par palier : sous 6 h l'ile est intacte, puis chaque
     * seuil franchi ajoute un palier.
     */
    static final long[] SEUILS_MS = {
            6L * 3_600_000L,    // 6 h
            24L * 3_600_000L,   // 1 j
            72L * 3_600_000L    // 3 j
    };

    /**
     * Highest level niveau can return.
     */
    public static final int NIVEAUX = SEUILS_MS.length;

    /**
     * Niveau de friche pour une absence donnée : 0 = ile intacte, et chaque
     * seuil franchi ajoute un cran.
     */
    public static int niveau(long absenceMs) {
        // Every threshold reached adds one, so the result runs from 0 to NIVEAUX. Thresholds are
        // inclusive: exactly 6 h gives 1, 30 h gives 2, and a negative absence gives 0.
        int n = 0;
        for (long seuil : SEUILS_MS) {
            if (absenceMs >= seuil) n++;
        }
        return n;
    }

    /**
     * Une fois par minute, fait monter la friche des chefs HORS-LIGNE ; ici
     * elle ne redescend jamais.
     */
    public static void tick(MinecraftServer server) {
        // 1200 ticks is one minute at the normal 20 ticks per second; every other tick returns
        // here before any state is read.
        if (server.method_3780() % 1200 != 0) return;
        PeonState state = PeonState.get(server);
        class_3218 world = PeonWorlds.shared(server);
        if (world == null) return;
        long now = System.currentTimeMillis();
        for (Map.Entry<UUID, PeonState.Mine> entry : state.mines.entrySet()) {
            PeonState.Mine m = entry.getValue();
            // A lastSeenMs of zero or less means no last-seen time; without this skip, now minus
            // zero would push the island straight to the top level.
            if (!m.built() || m.lastSeenMs <= 0) continue;
            // Un chef en ligne n'est pas touché.
            if (server.method_3760().method_14602(entry.getKey()) != null) continue;
            // Absence is measured from the last-seen time, so 30 h away gives level 2, and the
            // level rises as time passes.
            int n = niveau(now - m.lastSeenMs);
            // Montée seule : rien à faire si le palier est déjà atteint.
            if (n <= m.friche) continue;
            applique(world, class_2338.method_10092(m.minePos), n);
            // The level is stored only after the blocks are placed, so each level is applied once
            // per island; only retour and force lower it.
            m.friche = n;
        }
    }

    /** Le joueur revient : l'ile est nettoyée et un avis annonce le palier qu'elle avait atteint. */
    public static void retour(class_3222 p, PeonState.Mine m) {
        if (m.friche <= 0 || !m.built()) return;
        class_3218 world = PeonWorlds.shared(p.field_13995);
        if (world != null) nettoie(world, class_2338.method_10092(m.minePos));
        // The level is read before the reset so the notice key can name it, e.g.
        // "peon.avis.friche_sous_2".
        int lv = m.friche;
        m.friche = 0;
        Peon.avis(p, 1, "peon.avis.friche", "", "peon.avis.friche_sous_" + lv, "");
    }

    /**
     * Force un niveau de friche : nettoie d'abord la parcelle, puis applique
     * le niveau voulu.
     */
    public static void force(class_3218 world, PeonState.Mine m, int niveau) {
        if (!m.built()) return;
        class_2338 origin = class_2338.method_10092(m.minePos);
        // applique only adds blocks, so cleaning first is what lets force lower a level as well as
        // raise it.
        nettoie(world, origin);
        if (niveau > 0) applique(world, origin, niveau);
        // Stored even for 0, which clears the level.
        m.friche = niveau;
    }

    private static void applique(class_3218 world, class_2338 origin, int niveau) {
        // applique scans x -27..27 and z -12..27 at ground height. nettoie's box (x ±28, z
        // -14..28, heights 0..6) contains every block placed here, including the webs at heights 2
        // and 3.
        int demi = PeonPlots.DEMI;
        int herbes = 0;
        int secs = 0;
        int libres = 0;
        class_2338 premier = null;
        // Graine propre à l'ile, pour un motif déterministe par case.
        long graine = origin.method_10263() * 92821L + origin.method_10260() * 68917L;
        for (int dx = -demi + 1; dx <= demi - 1; dx++) {
            for (int dz = -12; dz <= demi - 1; dz++) {
                if (PeonParcelle.cour(dx, dz)) continue;         // la cour ne pourrit pas
                long h1 = graine + dx * 7919L + dz * 104729L;
                h1 = (h1 ^ (h1 >>> 13)) * 1274126177L;
                // Masking clears the sign bit so h % 2 and h % pas are never negative.
                int h = (int) ((h1 ^ (h1 >>> 16)) & 0x7FFFFFFFL);
                class_2338 p = origin.method_10069(dx, 0, dz);
                class_2680 d = world.method_8320(p);

                // Les plantes du pré se dessèchent : toutes au niveau 3,
                // une sur deux au niveau 2.
                if (niveau >= 2 && estPlanteDuPre(d) && (niveau >= 3 || h % 2 == 0)) {
                    world.method_8501(p, class_2246.field_10428.method_9564());
                    secs++;
                    // Skipping the rest keeps a dried cell from also getting tall grass in the
                    // same pass.
                    continue;
                }
                // Densité des herbes hautes selon le niveau.
                int pas = niveau >= 3 ? 1 : (niveau == 2 ? 2 : 3);

                // This count only feeds the log line.
                if (d.method_26215() && !PeonSurface.reserve(dx, dz)) libres++;

                // Herbe haute sur l'herbe, là où deux cases libres le permettent.
                if (d.method_26215() && !PeonSurface.reserve(dx, dz) && (PeonSols.estHerbe(world.method_8320(p.method_10074())))
                        && world.method_8320(p.method_10084()).method_26215() && h % pas == 0) {
                    world.method_8501(p.method_10084(),
                            class_2246.field_10214.method_9564().method_11657(class_2320.field_10929, class_2756.field_12609));
                    world.method_8501(p,
                            class_2246.field_10214.method_9564().method_11657(class_2320.field_10929, class_2756.field_12607));
                    herbes++;
                    // Overwritten on each planting, so the log's sample cell is the last one
                    // planted.
                    premier = p;
                }
            }
        }
        LOG.info("[Peon] friche {} a {} : {} herbes hautes, {} plantes sechees, {} cases libres ; "
                        + "temoin {} = {}",
                niveau, origin.method_23854(), herbes, secs, libres,
                premier == null ? "-" : premier.method_23854(),
                premier == null ? "-"
                        : world.method_8320(premier).method_26204().method_9518().getString() + " / dessus "
                                + world.method_8320(premier.method_10084()).method_26204().method_9518().getString()
                                + " / dessous "
                                + world.method_8320(premier.method_10074()).method_26204().method_9518().getString());
        if (niveau >= 2) {                      // toiles d'araignée à partir du niveau 2
            // Only footprints 0 and 2 get webs.
            toiles(world, origin, PeonSurface.EMPRISES[0], niveau);
            toiles(world, origin, PeonSurface.EMPRISES[2], niveau);
        }
    }

    /**
     * Toiles d'araignée dans une emprise, à deux ou trois cases de haut,
     * uniquement sur des cases libres contre une paroi de coque.
     */
    private static void toiles(class_3218 world, class_2338 origin, int[] stencil,
                               int niveau) {
        // At level 3 one cell in three passes the test below, and at level 2 one in five. floorMod
        // keeps the remainder non-negative for negative dx and dz, so the pattern continues across
        // zero.
        int pas = niveau >= 3 ? 3 : 5;
        // The stencil is read as {minX, minZ, maxX, maxZ} relative to the origin, with both bounds
        // inclusive.
        for (int dx = stencil[0]; dx <= stencil[2]; dx++) {
            for (int dz = stencil[1]; dz <= stencil[3]; dz++) {
                for (int haut = 2; haut <= 3; haut++) {
                    class_2338 p = origin.method_10069(dx, haut, dz);
                    if (!world.method_8320(p).method_26215() || Math.floorMod(dx * 31 + dz * 17 + haut * 7, pas) != 0) continue;
                    if (!contreParoi(world, p)) continue;
                    world.method_8501(p, class_2246.field_10343.method_9564());
                }
            }
        }
    }

    /** Vrai si l'une des quatre cases voisines est de la coque. */
    private static boolean contreParoi(class_3218 world, class_2338 p) {
        // Only the four horizontal neighbours count; hull above or below does not.
        for (class_2338 v : new class_2338[]{
                p.method_10095(), p.method_10072(), p.method_10078(), p.method_10067()}) {
            if (world.method_8320(v).method_27852(PeonGeants.COQUE)) return true;
        }
        return false;
    }

    /** Plantes décoratives du pré, qui se dessèchent en friche. */
    private static boolean estPlanteDuPre(class_2680 d) {
        return d.method_27852(PeonDecors.DECO_HERBES_FINES)
                || d.method_27852(PeonDecors.DECO_MARGUERITES)
                || d.method_27852(PeonDecors.DECO_FLEURS_BLEUES)
                || d.method_27852(PeonDecors.DECO_FLEURS_MAUVES)
                || d.method_27852(PeonDecors.DECO_FOUGERE_BASSE)
                || d.method_27852(PeonDecors.DECO_POUSSES_BUISSON)
                || d.method_27852(PeonDecors.DECO_TOUFFE_EVENTAIL_V2);
    }

    /**
     * Retire herbes hautes, buissons morts et toiles de la parcelle, puis la
     * replante.
     */
    private static void nettoie(class_3218 world, class_2338 origin) {
        int demi = PeonPlots.DEMI;
        for (int dx = -demi; dx <= demi; dx++) {
            for (int dz = -14; dz <= demi; dz++) {
                for (int dy = 0; dy <= 6; dy++) {
                    class_2338 p = origin.method_10069(dx, dy, dz);
                    class_2680 d = world.method_8320(p);
                    // Every tall grass, dead bush and cobweb in the box becomes air, whatever
                    // placed it. The replanting that follows is left to PeonParcelle.plante.
                    if (d.method_27852(class_2246.field_10214) || d.method_27852(class_2246.field_10428)
                            || d.method_27852(class_2246.field_10343)) world.method_8501(p, class_2246.field_10124.method_9564());
                }
            }
        }
        PeonParcelle.plante(world, origin, demi);
    }
}
