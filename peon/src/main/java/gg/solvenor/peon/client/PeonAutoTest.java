/*
 * Runs a scripted in-game pass, armed only when the system property peon.selftest is set: init
 * queues a fixed list of steps, each an action plus a number of ticks to wait afterwards, and
 * registers tick at the end of every client tick. On the title screen, tick counts 40 ticks and
 * then connects to peon.serveur, with localhost as the default. Once a player and world exist,
 * each tick first applies the ongoing effects driven by the shared counters ferme, marche and
 * coups and by the target block cible, then runs the next step when the wait has run out. A step's
 * wait must therefore cover the ticks its counters need.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonNet;
import gg.solvenor.peon.PeonRoches;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3965;
import net.minecraft.class_412;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_742;
import net.minecraft.class_7923;

/**
 * Essai scripte en jeu.
 *
 * Se connecte au serveur (propriete peon.serveur, localhost par defaut),
 * parcourt les ecrans et la mine, et prend une photo a chaque etape.
 *
 * Inactif sans la propriete peon.selftest.
 */
@Environment(EnvType.CLIENT)
public final class PeonAutoTest {

    private PeonAutoTest() {}

    @Environment(EnvType.CLIENT)
    private record Etape(String nom, Runnable action, int apres) {}
    private static final List<Etape> ETAPES = new ArrayList<>();
    /**
     * index points at the next step to run; attente counts down the current step's wait.
     */
    private static int index = 0;
    private static int attente = 0;

    /**
     * Block hit while coups is positive; set by viseLeFront.
     */
    private static class_2338 cible = null;
    private static int coups = 0;
    /**
     * marche counts the ticks of holding forward left, and ferme the ticks of forcing any screen
     * closed.
     */
    private static int marche = 0;
    private static int ferme = 0;

    /** Regarde dans la direction choisie. */
    private static void regarde(float lacet, float tangage) {
        class_310 mc = class_310.method_1551();
        // Unlike cap, which has no such check, this returns silently when there is no player.
        if (mc.field_1724 == null) return;
        mc.field_1724.method_36456(lacet);
        mc.field_1724.method_36457(tangage);
        // The same angles are also written into the player's previous-angle and head-yaw fields,
        // so all of them agree on the new direction.
        mc.field_1724.field_5982 = lacet;
        mc.field_1724.field_6004 = tangage;
        mc.field_1724.field_6241 = lacet;
    }

    /** Tourne la vue d'un coup sec, a l'horizontale. */
    private static void cap(float lacet) {
        class_310 mc = class_310.method_1551();
        mc.field_1724.method_36456(lacet);
        mc.field_1724.method_36457(0.0F);
        mc.field_1724.field_5982 = lacet;
        mc.field_1724.field_6004 = 0.0F;
        mc.field_1724.field_6241 = lacet;
    }

    public static void init() {
        // Without the property no step is queued and tick is never registered.
        if (System.getProperty("peon.selftest") == null) return;
        class_310 mc = class_310.method_1551();

        // Reglages de prise de vue, puis jour clair.
        e("aucune", () -> {
            mc.field_1690.method_42473().method_41748(1.0);
            // field_1842 is the flag PeonAvis.render checks before drawing, so clearing it keeps
            // the notice stack visible in photos.
            mc.field_1690.field_1842 = false;
            mc.field_1690.field_1837 = false;
        }, 40);
        e("aucune", () -> {
            // Chat commands are only sent when a network handler exists, so while the client is
            // disconnected this step does nothing.
            if (mc.method_1562() != null) {
                mc.method_1562().method_45730("time set noon");
                mc.method_1562().method_45730("weather clear");
            }
        }, 30);

        // Le monde d'abord : les decors.
        e("aucune", () -> envoie(PeonNet.Action.GO_MINE), 80);

        // Le monde d'abord : la mine reconstruite.
        e("aucune", () -> {
            if (mc.method_1562() == null) return;
            mc.method_1562().method_45730("peon rebuild");
        }, 60);

        e("aucune", () -> regarde(0.0F, 12.0F), 25);
        // photoMonde adds a screen-closing step before the photo; photo alone does not.
        photoMonde("20_decors", 25);

        e("aucune", () -> {
            if (mc.method_1562() != null)
                mc.method_1562().method_45730("peon batiment podium");
        }, 50);
        e("aucune", () -> regarde(-45.0F, 20.0F), 25);
        photoMonde("21_podium", 25);

        e("aucune", () -> {
            if (mc.method_1562() != null)
                mc.method_1562().method_45730("peon batiment maison_vendeur");
        }, 60);
        e("aucune", () -> regarde(0.0F, 0.0F), 25);
        photoMonde("22_maison", 25);

        e("aucune", () -> {
            if (mc.method_1562() != null)
                mc.method_1562().method_45730("peon tuto");
        }, 40);
        photoMonde("12_tuto", 20);

        // Two photos follow each other without any world action between them.
        photoMonde("01_parcelle", 20);

        // Chaque ecran, ouvert puis ferme, photo a l'appui.
        e("aucune", () -> mc.method_1507(new PeonMineScreen()), 30);
        photo("02_coupe", 10);
        e("aucune", () -> mc.method_1507(null), 10);

        // Compagnie.
        e("aucune", () -> mc.method_1507(new PeonCompagnieScreen()), 30);
        photo("14_compagnie", 10);
        e("aucune", () -> mc.method_1507(null), 10);

        // Treuil : l'ascenseur du puits.
        e("aucune", () -> mc.method_1507(new PeonTreuilScreen()), 30);
        photo("13_treuil", 10);
        e("aucune", () -> mc.method_1507(null), 10);

        e("aucune", () -> mc.method_1507(
            new PeonAtelierScreen()), 30);
        photo("11_atelier", 10);
        e("aucune", () -> mc.method_1507(null), 10);

        e("aucune", () -> mc.method_1507(new PeonButinScreen()), 30);
        photo("03_butin", 10);
        e("aucune", () -> mc.method_1507(null), 10);

        e("aucune", () -> mc.method_1507(new PeonPauseScreen()), 30);
        photo("04_echap", 10);
        e("aucune", () -> mc.method_1507(null), 20);

        // Le monde d'abord : on prend l'ascenseur.
        e("aucune", PeonAutoTest::prendLAscenseur, 90);

        // Le monde d'abord : on marche dans la galerie.
        e("aucune", () -> { cap(-90.0F); marche = 130; }, 145);
        photoMonde("09_galerie", 20);

        // Le monde d'abord : un mineur, champ de vision resserre.
        e("aucune", () -> mc.field_1690.method_41808().method_41748(30), 10);
        e("aucune", () -> regardeUnMineur(), 25);
        photoMonde("05_mineur", 10);
        e("aucune", () -> mc.field_1690.method_41808().method_41748(70), 10);

        // Le monde d'abord : on vise le front et on frappe.
        e("aucune", () -> viseLeFront(), 25);
        photoMonde("06_front", 10);
        // Attacks cible for 90 ticks; the 110-tick wait leaves 20 more ticks, and if viseLeFront
        // found no block nothing is hit.
        e("aucune", () -> coups = 90, 110);
        photoMonde("07_frappe", 10);

        // Le monde d'abord : avant/apres, la roche et le trou.
        e("aucune", () -> { }, 40);
        photoMonde("08_apres", 10);

        // Le monde d'abord : retour au puits, et l'ascenseur.
        e("aucune", () -> { cap(90.0F); marche = 130; }, 145);
        e("aucune", PeonAutoTest::prendLAscenseur, 90);

        // Le monde d'abord : un mineur de pres.
        e("aucune", () -> { cap(-90.0F); marche = 70; }, 85);
        e("aucune", () -> mc.field_1690.method_41808().method_41748(30), 10);
        e("aucune", () -> regardeUnMineur(), 25);
        photoMonde("10_mineur_pres", 15);
        e("aucune", () -> mc.field_1690.method_41808().method_41748(70), 10);

        // Registered only after every step is queued.
        ClientTickEvents.END_CLIENT_TICK.register(PeonAutoTest::tick);
        System.out.println("[Peon] auto-test arme : " + ETAPES.size() + " etapes");
    }

    private static void e(String n, Runnable a, int apres) {
        ETAPES.add(new Etape(n, a, apres));
    }

    /**
     * Photo du monde : ferme tout ecran pendant quelques ticks avant la
     * prise.
     */
    private static void photoMonde(String nom, int apres) {
        // ferme = 14 outlasts the 10-tick wait: the photo step runs on the eleventh tick, with
        // three closing ticks still to come.
        ETAPES.add(new Etape("ferme", () -> ferme = 14, 10));
        photo(nom, apres);
    }

    private static void photo(String nom, int apres) {
        ETAPES.add(new Etape(nom, () -> {
            class_310 mc = class_310.method_1551();
            // Saves the main framebuffer to a file named nom + ".png" and logs the photo name from
            // the callback.
            class_318.method_22690(mc.field_1697, nom + ".png", mc.method_1522(),
                t -> System.out.println("[Peon] photo " + nom));
        }, apres));
    }

    private static void envoie(int op) {
        // The second argument is always 0 here.
        ClientPlayNetworking.send(new PeonNet.Action(op, 0));
    }

    /**
     * Counts ticks spent on the title screen. It is never reset, so the connection is attempted at
     * most once.
     */
    private static int auMenu = 0;

    private static void tick(class_310 mc) {
        // After the last step tick returns at once, though it stays registered.
        if (index >= ETAPES.size()) return;
        // No player or no world means the client is not in a game yet.
        if (mc.field_1724 == null || mc.field_1687 == null) {
            // Au menu titre : on attend un peu, puis on se connecte.
            if (mc.field_1755 instanceof class_442) {
                auMenu++;
                if (auMenu == 40) {
                    String adresse = System.getProperty("peon.serveur", "localhost");
                    System.out.println("[Peon] auto-test : connexion a " + adresse);
                    // Opens a connection to the parsed address, with a server entry named Peon.
                    class_412.method_36877(
                        mc.field_1755, mc,
                        class_639.method_2950(adresse),
                        new class_642(
                            "Peon", adresse,
                            class_642.class_8678.field_45611),
                        false, null);
                }
            }
            return;
        }

        // Sets a null screen on every tick while ferme is positive, which also closes screens
        // opened during that time.
        if (ferme > 0) {
            mc.method_1507(null);
            ferme--;
        }

        // Marche tout droit tant qu'il reste des ticks de marche.
        if (marche > 0) {
            // Holds the forward key and releases it on the tick the counter reaches zero.
            mc.field_1690.field_1894.method_23481(true);
            if (--marche == 0) mc.field_1690.field_1894.method_23481(false);
        }

        // Frappe le bloc vise.
        if (coups > 0 && cible != null && mc.field_1761 != null) {
            mc.field_1724.method_6104(class_1268.field_5808);
            mc.field_1761.method_2902(cible,
                class_2350.field_11039);
            coups--;
        }

        // The ongoing effects above run even while waiting; only step execution waits.
        if (attente > 0) { attente--; return; }
        // index is incremented before running, so the logged step number is 1-based.
        Etape et = ETAPES.get(index++);
        try {
            et.action().run();
        } catch (Exception ex) {
            System.out.println("[Peon] auto-test, etape " + index + " : " + ex);
        }
        attente = et.apres();
        if (index >= ETAPES.size())
            System.out.println("[Peon] AUTO-TEST TERMINE");
    }

    /** Active le treuil ou le puits le plus proche. */
    private static void prendLAscenseur() {
        class_310 mc = class_310.method_1551();
        var moi = mc.field_1724.method_24515();
        class_2338 station = null;
        double mieux = Double.MAX_VALUE;
        // Scans a 25 × 9 × 25 box around the player's block for peon:treuil or peon:puits blocks,
        // keeping the closest by squared distance.
        for (class_2338 p : class_2338.method_10097(moi.method_10069(-12, -4, -12), moi.method_10069(12, 4, 12))) {
            class_2248 b = mc.field_1687.method_8320(p).method_26204();
            String id = class_7923.field_41175
                .method_10221(b).toString();
            if (!id.equals("peon:treuil") && !id.equals("peon:puits")) continue;
            double d = p.method_19770(mc.field_1724.method_19538());
            // The position is copied, since the box iterator reuses one mutable position.
            if (d < mieux) { mieux = d; station = p.method_10062(); }
        }
        if (station == null) {
            System.out.println("[Peon] auto-test : pas de treuil a portee");
            return;
        }
        // Aims at the block centre, then uses the main hand on it with a hit on the top face.
        vise(class_243.method_24953(station));
        var coup = new class_3965(
            class_243.method_24953(station),
            class_2350.field_11036, station, false);
        mc.field_1761.method_2896(mc.field_1724,
            class_1268.field_5808, coup);
        System.out.println("[Peon] auto-test : treuil active a " + station);
    }

    /** Vise le mineur visible le plus proche. */
    private static void regardeUnMineur() {
        class_310 mc = class_310.method_1551();
        class_742 proche = null;
        double mieux = Double.MAX_VALUE;
        // Only players whose profile name PeonMineurs.estMineur accepts are considered.
        for (class_742 pnj : mc.field_1687.method_18456()) {
            if (!PeonMineurs.estMineur(
                    pnj.method_7334().getName())) continue;
            // Seulement un mineur en ligne de vue.
            if (!mc.field_1724.method_6057(pnj)) continue;
            double d = pnj.method_5858(mc.field_1724);
            if (d < mieux) { mieux = d; proche = pnj; }
        }
        if (proche == null) {
            System.out.println("[Peon] auto-test : aucun mineur en vue");
            return;
        }
        // Etat du PNJ, pour diagnostic.
        System.out.println("[Peon] PNJ " + proche.method_7334().getName()
            + " vie=" + proche.method_6032()
            + " mort=" + proche.field_6213
            + " pose=" + proche.method_18376()
            + " dort=" + proche.method_6113()
            + " corps=" + proche.field_6283
            + " tete=" + proche.field_6241
            + " tangage=" + proche.method_36455());
        // Un peu sous la hauteur des yeux.
        vise(proche.method_19538().method_1031(0.0, proche.method_5751() - 0.2, 0.0));
        // mieux holds a squared distance, so its square root is logged.
        System.out.println("[Peon] auto-test : mineur a "
            + Math.sqrt(mieux));
    }

    /** Vise le bloc de veine le plus proche dont le cote ouest est a l'air. */
    private static void viseLeFront() {
        class_310 mc = class_310.method_1551();
        var moi = mc.field_1724.method_24515();
        double mieux = Double.MAX_VALUE;
        for (class_2338 p : class_2338.method_10097(moi.method_10069(-18, -4, -18), moi.method_10069(18, 4, 18))) {
            class_2248 b = mc.field_1687.method_8320(p).method_26204();
            // palierDe returns Integer.MIN_VALUE for blocks it does not rank, which are skipped.
            if (PeonRoches.palierDe(b) == Integer.MIN_VALUE) continue;
            // The block's west neighbour must be air.
            if (!mc.field_1687.method_8320(p.method_10067()).method_26215()) continue;
            double d = p.method_19770(mc.field_1724.method_19538());
            if (d < mieux) { mieux = d; cible = p.method_10062(); }
        }
        if (cible == null) {
            System.out.println("[Peon] auto-test : pas de veine a portee");
            return;
        }
        vise(class_243.method_24953(cible));
        System.out.println("[Peon] auto-test : front a " + Math.sqrt(mieux) + " " + cible);
    }

    private static void vise(class_243 c) {
        class_310 mc = class_310.method_1551();
        class_243 oeil = mc.field_1724.method_33571();
        double dx = c.field_1352 - oeil.field_1352, dy = c.field_1351 - oeil.field_1351, dz = c.field_1350 - oeil.field_1350;
        double plan = Math.sqrt(dx * dx + dz * dz);
        // Yaw is the horizontal angle minus 90 degrees: a target straight along +Z (dx 0, dz 1)
        // gives atan2 of 90 and a yaw of 0.
        float lacet = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90);
        // Pitch is the negated elevation: a target 1 block up at 1 block horizontal distance gives
        // -45.
        float tangage = (float) -Math.toDegrees(Math.atan2(dy, plan));
        mc.field_1724.method_36456(lacet);
        mc.field_1724.method_36457(tangage);
        mc.field_1724.field_5982 = lacet;
        mc.field_1724.field_6004 = tangage;
        mc.field_1724.field_6241 = lacet;
    }

}
