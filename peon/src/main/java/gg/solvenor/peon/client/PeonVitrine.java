/*
 * Runs a scripted tour that takes screenshots, and it is armed only when the peon.vitrine system
 * property exists. init queues Plan steps into PLANS in order, each an action plus a tick delay,
 * then registers tick on the end-of-client-tick event. tick runs one plan each time the attente
 * countdown reaches zero. While not in a world, tick counts title-screen ticks to apply settings,
 * capture the menu and connect to the address in peon.serveur. Shared static counters let a plan
 * start work that tick carries on across later ticks: walking, closing screens and hitting a
 * block.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonMineBuilder;
import gg.solvenor.peon.PeonNet;
import gg.solvenor.peon.PeonRoches;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1659;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3965;
import net.minecraft.class_408;
import net.minecraft.class_412;
import net.minecraft.class_419;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_742;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * Parcours scripte de captures d'ecran. Desarme par defaut ; la propriete
 * peon.vitrine l'active. Les photos s'ecrivent dans le dossier du jeu.
 */
@Environment(EnvType.CLIENT)
public final class PeonVitrine {

    private PeonVitrine() {}

    /**
     * One step of the tour: agir runs once, then attendreApres ticks pass before the next step
     * runs, so a delay of N puts two steps N+1 ticks apart.
     */
    @Environment(EnvType.CLIENT)
    private record Plan(Runnable agir, int attendreApres) {}

    /**
     * Steps in execution order, filled once by init before tick is registered and read by tick
     * through index.
     */
    private static final List<Plan> PLANS = new ArrayList<>();
    private static int index = 0;
    private static int attente = 0;
    /**
     * Ticks left with the forward key held; tick counts it down even while a delay is running.
     */
    private static int marche = 0;
    /**
     * Title-screen ticks seen while outside a world; it is never reset, so the settings, the menu
     * capture and the connection at 20, 70 and 85 each happen at most once.
     */
    private static int auMenu = 0;
    /**
     * Ticks left hitting cible; viseEtMartele sets both, and later plans stop the hitting by
     * setting frappe to 0.
     */
    private static int frappe = 0;
    private static class_2338 cible = null;
    /**
     * Ticks during which tick closes whatever screen is open; set by the extra step that
     * photoMonde adds.
     */
    private static int ferme = 0;

    /**
     * Queues the whole tour. When the property is absent it returns before queueing or registering
     * anything, so tick never runs.
     */
    public static void init() {
        if (System.getProperty("peon.vitrine") == null) {
            return;
        }
        class_310 mc = class_310.method_1551();

        // Les reglages de l'appareil.
        p(() -> {
            // Fixed 1600x900 window so every capture has the same size; the title-screen path in
            // tick applies the same size before the menu shot.
            mc.method_22683().method_36813(1600, 900);
            mc.field_1690.method_42474().method_41748(3);
            mc.field_1690.method_42473().method_41748(1.0);
            mc.field_1690.method_41808().method_41748(70);
            mc.field_1690.field_1842 = true;
            mc.field_1690.field_1837 = false;
            mc.field_1690.method_42539().method_41748(class_1659.field_7536);
        }, 60);

        p(() -> {
            if (mc.method_1562() != null) {
                mc.method_1562().method_45730("time set day");
            }
            mc.field_1690.method_42473().method_41748(1.0);
        }, 40);

        p(() -> mc.field_1690.method_42539().method_41748(class_1659.field_7538), 5);

        // L'ouverture.
        p(() -> { }, 34);
        // photo captures whatever is on screen as it is; photoMonde is used instead wherever open
        // screens must be closed first.
        photo("v_ouverture", 30);
        photo("v_ouverture_roche", 20);

        p(() -> envoie(PeonNet.Action.GO_MINE), 80);
        p(() -> mc.field_1690.field_1842 = false, 100);

        // Le tutoriel en jeu, etape par etape.
        p(() -> commande("peon tuto 0"), 30);
        p(() -> vantageMine(0, 2, 26, 180f, 6f), 40);
        photo("v_tuto_carte", 20);
        p(() -> commande("peon tuto 4"), 20);
        p(() -> commande("peon give @s 500"), 20);
        p(() -> envoie(PeonNet.Action.NEW_SHAFT), 30);
        photo("v_tuto_bascule", 20);
        p(() -> mc.field_1690.field_1842 = true, 10);
        p(() -> commande("peon give @s 40000"), 20);
        p(() -> envoie(PeonNet.Action.NEW_SHAFT), 60);
        p(() -> commande("peon quete 2"), 10);
        p(() -> commande("peon quete 1"), 10);
        p(() -> commande("peon quete 0"), 20);

        // Avec peon.ecrans, on saute les vues du monde et on passe droit aux ecrans.
        boolean ecrans = System.getProperty("peon.ecrans") != null;
        // With peon.ecrans set, every step up to the matching closing brace is skipped and the
        // tour goes straight to the screens.
        if (!ecrans) {
        // The world views run in spectator mode; survival is restored before the on-foot part.
        p(() -> commande("gamemode spectator"), 30);
        p(() -> vantageMine(0, 6, 0, 0f, 78f), 35); // le puits vu d'en haut
        photoMonde("hero_1_puits_haut", 20);
        p(() -> vantageBas(2, 0f, -72f), 35); // le puits vu d'en bas
        photoMonde("hero_2_puits_bas", 20);
        // REVE : avant, puis apres.
        p(() -> PeonPrefs.reve = false, 5);
        photoMonde("reve_0_puits_avant", 20);
        p(() -> PeonPrefs.reve = true, 5);
        photoMonde("reve_1_puits_apres", 20);
        p(() -> vantageGalerie(1, 5), 35);
        photoMonde("hero_3_galerie", 20);
        p(() -> vantageMine(-16, 8, -16, -45f, 22f), 35);
        photoMonde("hero_4_parcelle", 20);
        p(() -> vantageMonde(4, 69, -4, 172f, 9f), 60);
        photoMonde("train_1_quai", 30);
        photoMonde("train_2_quai", 30);
        p(() -> PeonPrefs.reve = false, 5);
        photoMonde("reve_2_parcelle_avant", 20);
        p(() -> PeonPrefs.reve = true, 5);
        photoMonde("reve_3_parcelle_apres", 20);
        // REVE : le ciel.
        p(() -> vantageMine(-16, 8, -16, -45f, -28f), 35);
        p(() -> PeonPrefs.reve = false, 5);
        photoMonde("reve_4_ciel_avant", 20);
        p(() -> PeonPrefs.reve = true, 5);
        photoMonde("reve_5_ciel_apres", 20);
        // Le monde.
        p(() -> vantageMine(0, 3, 12, 180f, 14f), 35);
        photoMonde("v0_debut", 20);
        p(() -> envoie(PeonNet.Action.UP_ELEVATOR), 40);
        p(() -> vantageMine(0, 18, 44, 180f, 34f), 35);
        photoMonde("v1_parcelle", 20);
        p(() -> commande("peon friche 3"), 30);
        photoMonde("v1b_friche", 20);
        p(() -> commande("peon friche 0"), 30);
        p(() -> vantageMine(0, 4, -1, 180f, 6f), 35);
        photoMonde("v2_montagne", 20);
        p(() -> vantageMine(9, 3, 5, 100f, 6f), 35);
        photoMonde("v3_maison", 20);
        p(() -> vantageMine(11, 3, 1, 90f, 4f), 35);
        photoMonde("v4_ascenseur", 20);
        p(() -> vantageMine(-9, 6, 9, -129f, 16f), 35);
        photoMonde("v4b_tour", 20);
        p(() -> vantageMine(8, 1, -1, 90f, 12f), 35);
        photoMonde("v4c_borne", 20);
        p(() -> vantageMine(21, 1, 1, 180f, 6f), 35);
        photoMonde("v4d_hangar", 20);
        p(() -> vantageMine(21, 1, -2, 180f, 8f), 40);
        photoMonde("v4f_hangar_dedans", 20);
        // Les reperes.
        p(() -> commande("peon tuto"), 15);
        p(() -> commande("peon give @s 40000"), 45);
        p(() -> vantageMine(21, 2, -3, 180f, 4f), 20);
        p(() -> commande("peon give @s 3000000"), 10);
        p(() -> commande("kill @e[tag=peon_repere]"), 10);
        p(() -> commande("peon reperereset"), 50);
        photoMonde("v_reperes_hangar", 20);
        p(() -> vantageMine(21, 2, 9, 180f, 14f), 45);
        photoMonde("v_reperes_chemin", 20);
        p(() -> vantageMine(0, 1, 34, 180f, 5f), 35);
        photoMonde("v4e_portail", 20);
        p(() -> tp(0, 67, -10, 180f, -4f), 40);
        photoMonde("v4g_avenue_ville", 20);
        p(() -> tp(-50, 69, 6, 90f, -4f), 35);
        photoMonde("v4h_horizon", 20);
        p(() -> tp(-4, 72, -88, 180f, 4f), 35);
        photoMonde("v4i_cuve", 20);
        p(() -> tp(0, 149, 190, 180f, 34f), 40);
        photoMonde("v4j_vallee", 20);
        p(() -> tp(0, 72, -26, 180f, 30f), 35);
        photoMonde("v5_place", 20);
        p(() -> tp(0, 66, -47, 180f, 8f), 35);
        photoMonde("v5b_podium", 20);
        p(() -> tp(0, 68, 44, 180f, 14f), 35);
        photoMonde("v6_avenue", 20);
        p(() -> tp(-3, 65, 0, 90f, 4f), 35);
        photoMonde("v6b_panneau", 20);
        p(() -> tp(-62, 69, 14, 90f, 10f), 35);
        photoMonde("v6c_maisons", 20);
        p(() -> vantageGalerie(0, 5), 35);
        photoMonde("v7_galerie", 20);
        p(() -> vantageCage(1), 35);
        photoMonde("v7b_cage", 20);
        // Empty step: only waits 120 ticks between two captures taken from the same spot.
        p(() -> { }, 120);
        photoMonde("v7c_cage", 20);
        p(() -> vantageMine(-6, 5, 8, -139f, 18f), 35);
        photoMonde("v9_cour", 20);
        p(() -> vantageMine(8, 4, 20, -129f, 22f), 35);
        photoMonde("v10_etang", 20);
        p(() -> vantageMine(0, 2, 26, 180f, 2f), 35);
        photoMonde("v8_arrivee", 20);
        // En jeu, a pied.
        p(() -> commande("gamemode survival"), 30);
        p(() -> envoie(PeonNet.Action.GO_MINE), 90);
        // Walks forward for 30 ticks inside a 50-tick wait, so the player stands still for the
        // last 20 ticks before aiming.
        p(() -> { cap(90f, 0f); marche = 30; }, 50);
        p(() -> viseStation("peon:treuil", 2.5), 25);
        photoMonde("vitrine_1_parcelle", 20);
        p(() -> { cap(-90f, 0f); marche = 22; }, 45);
        p(() -> viseStation("peon:depot", 1.8), 25);
        photoMonde("vitrine_2_stations", 20);
        p(() -> envoie(PeonNet.Action.GO_ALLEE), 90);
        p(() -> cap(90f, -4f), 25);
        photoMonde("vitrine_3_allee", 20);
        p(() -> envoie(PeonNet.Action.GO_MINE), 90);
        p(() -> envoie(PeonNet.Action.TREUIL_DESCENDRE), 60);
        p(() -> envoie(PeonNet.Action.TREUIL_DESCENDRE), 60);
        p(() -> { cap(-90f, 0f); marche = 120; }, 140);
        p(() -> { cap(90f, 0f); marche = 26; }, 45);
        // viseLaVeine only turns the camera; unlike viseEtMartele it starts no hitting.
        p(() -> { cap(-90f, 0f); viseLaVeine(); }, 25);
        photoMonde("vitrine_4_galerie", 20);
        // Le mineur, champ de vision serre, puis le hud.
        p(() -> mc.field_1690.method_41808().method_41748(30), 10);
        p(PeonVitrine::viseUnMineur, 25);
        photoMonde("vitrine_5_mineur", 20);
        p(() -> mc.field_1690.method_41808().method_41748(70), 10);
        // field_1842 is cleared here so that the following capture is taken with it off.
        p(() -> { mc.field_1690.field_1842 = false; cap(-90f, -2f); }, 25);
        photoMonde("vitrine_6_hud", 20);
        p(() -> { mc.field_1690.field_1842 = false; envoie(PeonNet.Action.GO_MINE); }, 80);
        p(() -> envoie(PeonNet.Action.TREUIL_DESCENDRE), 60);
        // Le rituel en jeu : la vitrine martele la roche visee.
        p(() -> { cap(-90f, 0f); marche = 120; }, 140);
        // If viseEtMartele runs at tick T, the three captures below fire at T+37, T+61 and T+85,
        // all inside its 130 hitting ticks.
        p(PeonVitrine::viseEtMartele, 25);
        photoMonde("jeu_1_coup_de_pioche", 12);
        photoMonde("jeu_2_la_roche_tombe", 12);
        photoMonde("jeu_3_encore", 12);
        // Setting frappe to 0 stops the hitting before the player walks back.
        p(() -> { frappe = 0; cap(90f, 0f); marche = 11; }, 30);
        p(() -> { cap(-90f, 0f); viseLaVeine(); }, 25);
        photoMonde("jeu_3b_visee", 15);
        // Uses photo rather than photoMonde, so the mine screen stays open for the capture.
        p(() -> { frappe = 0; mc.method_1507(new PeonMineScreen()); }, 35);
        photo("jeu_4_coupe_sur_la_mine", 15);
        p(() -> mc.method_1507(null), 15);
        }
        // Les ecrans.
        p(() -> { mc.field_1690.field_1842 = true; mc.method_1507(new PeonMineScreen()); }, 35);
        photo("vitrine_7_coupe", 15);
        // Le survol : le curseur place sur la fiche.
        p(() -> {
            // Places the OS cursor at 34% of the window width and 58% of its height before the
            // next capture; for example, in the 1600x900 window that is about (544, 522).
            long fenetre = mc.method_22683().method_4490();
            GLFW.glfwSetCursorPos(fenetre,
                    mc.method_22683().method_4480() * 0.34, mc.method_22683().method_4507() * 0.58);
        }, 20);
        photo("vitrine_7b_fiche", 15);
        p(() -> mc.method_1507(new PeonResponsableScreen(1)), 35);
        photo("vitrine_7c_responsable", 15);
        p(() -> mc.method_1507(new PeonCoffreScreen("cle_cristal", "cuivre", "detonateur", 1240)), 22);
        // Captures at once and again 71 ticks later, catching the same screen at two moments.
        photo("vitrine_7d_roulette", 70);
        photo("vitrine_7e_roulette_fin", 15);
        p(() -> mc.method_1507(new PeonPiocheScreen()), 35);
        photo("vitrine_7f_pioche", 15);
        p(() -> mc.method_1507(new PeonTrainScreen(18)), 30);
        photo("vitrine_7i_train", 15);
        // La triche : trente coups d'un trait, avec peon.cheat=1.
        if ("1".equals(System.getProperty("peon.cheat"))) {
            p(() -> {
                // All thirty CLICK actions, each with argument 40, are sent within a single tick.
                for (int i = 0; i < 30; i++) {
                    ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.CLICK, 40));
                }
            }, 40);
        }
        p(() -> mc.method_1507(null), 10);
        // Zero delays: the screen opens on one tick and the capture runs on the very next tick.
        p(() -> mc.method_1507(new PeonAtelierScreen()), 0);
        photo("vitrine_7g_apparition", 0);
        // Les deconnexions.
        deco("triche", class_2561.method_43469("peon.kick.triche", "7F3A"));
        deco("banni", class_2561.method_43471("multiplayer.disconnect.banned"));
        deco("plein", class_2561.method_43471("multiplayer.disconnect.server_full"));
        deco("redemarrage", class_2561.method_43471("multiplayer.disconnect.server_shutdown"));
        deco("expulse", class_2561.method_43471("multiplayer.disconnect.kicked"));
        deco("reseau", class_2561.method_43471("disconnect.timeout"));
        deco("version", class_2561.method_43469("multiplayer.disconnect.outdated_client", "1.21.1"));
        deco("inconnu", class_2561.method_43470("Reviens a 18 h, on refait le sol de l'Allee."));
        p(() -> mc.method_1507(new PeonAtelierScreen()), 35);
        photo("vitrine_8_atelier", 15);
        p(() -> mc.method_1507(new PeonCompagnieScreen()), 35);
        photo("vitrine_9_compagnie", 15);
        p(() -> mc.method_1507(new PeonTreuilScreen()), 35);
        photo("vitrine_10_treuil", 15);
        p(() -> mc.method_1507(new PeonButinScreen()), 35);
        photo("vitrine_11_sac", 15);
        p(() -> mc.method_1507(new PeonAscenseurScreen()), 35);
        photo("vitrine_12_cage", 15);
        p(() -> mc.method_1507(new PeonWorkerScreen(1)), 35);
        photo("vitrine_15_mineur", 15);
        p(() -> mc.method_1507(new PeonWorkerScreen(-1)), 35);
        photo("vitrine_16_liftier", 15);
        p(() -> mc.method_1507(new PeonShopScreen()), 35);
        photo("vitrine_17_boutique", 15);

        // Les chats : un message envoye, puis la saisie ouverte.
        p(() -> {
            // The chat line is sent only when a connection exists; the empty chat input is opened
            // on the following step.
            mc.method_1507(null);
            if (mc.method_1562() != null) {
                mc.method_1562().method_45729("Quelqu un veut rejoindre ma mine ?");
            }
        }, 30);
        p(() -> mc.method_1507(new class_408("")), 35);
        photo("vitrine_13_chat", 15);

        // La langue.
        p(() -> mc.method_1507(null), 10);
        p(() -> mc.method_1507(new PeonLangueScreen()), 35);
        photo("vitrine_14_langue", 15);
        p(() -> { mc.method_1507(null); mc.field_1690.field_1842 = false; }, 10);

        // Fin de parcours : on remet le compte a zero.
        p(() -> commande("peon reset"), 30);

        // Registered only after every plan is queued, so tick never sees a partial list.
        ClientTickEvents.END_CLIENT_TICK.register(PeonVitrine::tick);
        System.out.println("[Peon] vitrine armee : " + PLANS.size() + " plans");
    }

    /**
     * Appends one step; the order of p, photo, photoMonde and deco calls in init is the order of
     * the tour.
     */
    private static void p(Runnable agir, int attendreApres) {
        PLANS.add(new Plan(agir, attendreApres));
    }

    // Avant une capture du monde, les ecrans sont fermes pendant quelques ticks.
    private static void photoMonde(String nom, int attendreApres) {
        // Adds a step that sets ferme to 20 and waits 10 ticks, so the capture runs 11 ticks later
        // while tick still closes screens each tick, and closing goes on for 9 ticks after it.
        PLANS.add(new Plan(() -> ferme = 20, 10));
        photo(nom, attendreApres);
    }

    // Capture d'ecran dans le dossier du jeu.
    private static void photo(String nom, int attendreApres) {
        // The capture runs when this step executes, not when it is queued; the file name is the
        // given name plus .png, and the callback only logs the name.
        PLANS.add(new Plan(() -> {
            class_310 mc = class_310.method_1551();
            class_318.method_22690(mc.field_1697, nom + ".png", mc.method_1522(), t ->
                    System.out.println("[Peon] vitrine " + nom));
        }, attendreApres));
    }

    /**
     * Sends a PeonNet.Action with the given code and argument 0.
     */
    private static void envoie(int op) {
        ClientPlayNetworking.send(new PeonNet.Action(op, 0));
    }

    /**
     * Called at the end of every client tick; once index passes the last plan it does nothing.
     */
    private static void tick(class_310 mc) {
        if (index >= PLANS.size()) {
            return;
        }
        // Hors partie : au menu titre, on regle, on photographie, puis on se connecte.
        if (mc.field_1724 == null || mc.field_1687 == null) {
            // auMenu advances only on ticks where the title screen is shown, because the increment
            // on the third check is skipped when auTitre is false.
            boolean auTitre = mc.field_1755 instanceof class_442;
            if (auTitre && auMenu == 20) {
                mc.method_22683().method_36813(1600, 900);
                mc.field_1690.method_42474().method_41748(3);
                mc.field_1690.field_1842 = false;
            }
            if (auTitre && auMenu == 70) {
                class_318.method_22690(mc.field_1697, "v_menu.png",
                        mc.method_1522(), t -> System.out.println("[Peon] vitrine v_menu"));
            }
            // At the 85th title-screen tick, a connection is started to peon.serveur, or to the
            // local host when that property is unset.
            if (auTitre && ++auMenu == 85) {
                String adresse = System.getProperty("peon.serveur", "localhost");
                class_412.method_36877(mc.field_1755, mc, class_639.method_2950(adresse),
                        new class_642("Peon", adresse, class_642.class_8678.field_45611), false, null);
            }
            return;
        }
        // The background counters below run before the delay check, so walking, screen closing and
        // hitting continue while a plan's delay counts down.
        if (ferme > 0) {
            mc.method_1507(null);
            ferme--;
        }

        // Presses forward each tick and releases it on the tick the counter reaches zero; marche =
        // 30 holds it for exactly 30 ticks.
        if (marche > 0) {
            mc.field_1690.field_1894.method_23481(true);
            if (--marche == 0) {
                mc.field_1690.field_1894.method_23481(false);
            }
        }

        // Each tick swings the main hand and continues breaking cible from its west face, the face
        // that viseEtMartele required to be air.
        if (frappe > 0 && cible != null && mc.field_1761 != null) {
            mc.field_1724.method_6104(class_1268.field_5808);
            mc.field_1761.method_2902(cible, class_2350.field_11039);
            frappe--;
        }

        if (attente > 0) {
            attente--;
            return;
        }
        // index is advanced before the plan runs, so a failing plan is not retried and the logged
        // number is its position counting from 1.
        Plan plan = PLANS.get(index++);
        try {
            plan.agir().run();
        } catch (Exception e) {
            System.out.println("[Peon] vitrine, plan " + index + " : " + e);
        }
        // The delay is set after running, even when the plan threw, so the tour keeps its timing.
        attente = plan.attendreApres();
        if (index >= PLANS.size()) {
            System.out.println("[Peon] VITRINE TERMINEE");
        }
    }

    /**
     * Each disconnect case opens a screen titled "x" with the given reason, waits 22 ticks, and
     * then captures it as deco_ plus the name.
     */
    private static void deco(String nom, class_2561 raison) {
        p(() -> class_310.method_1551().method_1507(
                new class_419(new class_442(), class_2561.method_43470("x"), raison)), 22);
        photo("deco_" + nom, 12);
    }

    /**
     * Sends c as a command only while a connection exists; otherwise the command is dropped
     * without notice.
     */
    private static void commande(String c) {
        class_310 mc = class_310.method_1551();
        if (mc.method_1562() != null) {
            mc.method_1562().method_45730(c);
        }
    }

    /** Une vue a hauteur de la galerie du milieu des puits ouverts. */
    private static void vantage(int dx, int dy, int dz, float lacet, float tangage) {
        // A minePos of 0 means no mine position is known, so this helper and every other vantage
        // helper do nothing and the step only waits.
        if (PeonClientState.minePos == 0) {
            return;
        }
        class_2338 origine = class_2338.method_10092(PeonClientState.minePos);
        int ouverts = 0;
        // Open shafts are the leading positive entries of shafts, and counting stops at the first
        // entry that is not positive.
        while (ouverts < PeonClientState.shafts.length && PeonClientState.shafts[ouverts] > 0) {
            ouverts++;
        }
        // Picks the middle open gallery; for example, 5 open shafts give galleryY(2) and 0 give
        // galleryY(0), and the view is then raised 2 blocks above it plus dy.
        int milieu = PeonMineBuilder.galleryY(Math.max(0, ouverts / 2));
        // Locale.ROOT keeps a dot as the decimal separator in the yaw and pitch, whatever the
        // system locale.
        commande(String.format(java.util.Locale.ROOT, "tp @s %d %d %d %.1f %.1f",
                origine.method_10263() + dx,
                origine.method_10264() + milieu + dy + 2,
                origine.method_10260() + dz, lacet, tangage));
    }

    /** Vise la roche la plus proche dont la face ouest est libre, et la martele. */
    private static void viseEtMartele() {
        class_310 mc = class_310.method_1551();
        class_2338 moi = mc.field_1724.method_24515();
        double mieux = Double.MAX_VALUE;
        // Clears any previous target so that a failed search leaves nothing for tick to hit.
        cible = null;
        for (class_2338 bloc : class_2338.method_10097(
                moi.method_10069(-10, -3, -10), moi.method_10069(10, 3, 10))) {
            // Keeps only blocks for which PeonRoches.palierDe is non-negative and whose western
            // neighbour is air, searching a box 21 by 7 by 21 around the player.
            if (PeonRoches.palierDe(mc.field_1687.method_8320(bloc).method_26204()) < 0
                    || !mc.field_1687.method_8320(bloc.method_10067()).method_26215()) {
                continue;
            }
            // Compares squared distances to the player's position; with the strict comparison,
            // ties keep the first block found.
            double dist = bloc.method_19770(mc.field_1724.method_19538());
            if (dist < mieux) {
                mieux = dist;
                cible = bloc.method_10062();
            }
        }
        if (cible == null) {
            return;
        }
        vise(class_243.method_24953(cible));
        // 130 ticks of hitting, counted down by tick, unless a later plan resets frappe first.
        frappe = 130;
    }

    /** Position absolue dans le monde. */
    private static void vantageMonde(int x, int y, int z, float lacet, float tangage) {
        tp(x, y, z, lacet, tangage);
    }

    /** Une vue relative a l'origine de la mine. */
    private static void vantageMine(int dx, int y, int dz, float lacet, float tangage) {
        if (PeonClientState.minePos == 0) {
            return;
        }
        // Offsets are added to the decoded mine origin, and y is relative to the origin's height.
        class_2338 origine = class_2338.method_10092(PeonClientState.minePos);
        tp(origine.method_10263() + dx, origine.method_10264() + y,
                origine.method_10260() + dz, lacet, tangage);
    }

    /** Une vue relative a la derniere galerie ouverte. */
    private static void vantageBas(int auDessusDuFond, float lacet, float tangage) {
        if (PeonClientState.minePos == 0) {
            return;
        }
        class_2338 origine = class_2338.method_10092(PeonClientState.minePos);
        int ouverts = 0;
        while (ouverts < PeonClientState.shafts.length && PeonClientState.shafts[ouverts] > 0) {
            ouverts++;
        }
        // Uses the last open gallery, so 3 open shafts give galleryY(2); with none open, Math.max
        // keeps the index at 0.
        int fond = PeonMineBuilder.galleryY(Math.max(0, ouverts - 1));
        tp(origine.method_10263() + 1, origine.method_10264() + fond + auDessusDuFond,
                origine.method_10260() + 1, lacet, tangage);
    }

    /** Au-dessus du plancher de la galerie, face a la cage. */
    private static void vantageCage(int etage) {
        if (PeonClientState.minePos == 0) {
            return;
        }
        class_2338 origine = class_2338.method_10092(PeonClientState.minePos);
        // One block above the gallery height for the given level, 6 east and 1 south of the
        // origin, facing yaw 90.
        int y = PeonMineBuilder.galleryY(etage);
        tp(origine.method_10263() + 6, origine.method_10264() + y + 1, origine.method_10260() + 1,
                90f, 8f);
    }

    /** Dans une galerie, regard dans son axe. */
    private static void vantageGalerie(int etage, int x) {
        if (PeonClientState.minePos == 0) {
            return;
        }
        class_2338 origine = class_2338.method_10092(PeonClientState.minePos);
        // Stands at the gallery height, x blocks east of the origin, looking along yaw -90 with
        // level pitch.
        int y = PeonMineBuilder.galleryY(etage);
        tp(origine.method_10263() + x, origine.method_10264() + y,
                origine.method_10260(), -90f, 0f);
    }

    /**
     * Absolute teleport through a command, so it takes effect only when the server accepts it.
     */
    private static void tp(int x, int y, int z, float lacet, float tangage) {
        commande(String.format(java.util.Locale.ROOT, "tp @s %d %d %d %.1f %.1f",
                x, y, z, lacet, tangage));
    }

    /** Fixe le regard du joueur, sans interpolation. */
    private static void cap(float lacet, float tangage) {
        class_310 mc = class_310.method_1551();
        // Sets both the current and the previous-tick yaw and pitch, plus the head yaw, so the
        // next frame shows the new angle without blending from the old one.
        mc.field_1724.method_36456(lacet);
        mc.field_1724.method_36457(tangage);
        mc.field_1724.field_5982 = lacet;
        mc.field_1724.field_6004 = tangage;
        mc.field_1724.field_6241 = lacet;
    }

    /** Vise le socle le plus proche du type de bloc donne, un peu au-dessus. */
    private static void viseStation(String id, double haut) {
        class_310 mc = class_310.method_1551();
        class_2338 moi = mc.field_1724.method_24515();
        class_2338 cible = null;
        double mieux = Double.MAX_VALUE;
        for (class_2338 bloc : class_2338.method_10097(
                moi.method_10069(-24, -6, -24), moi.method_10069(24, 6, 24))) {
            // Compares the block's registry id as text, for example "peon:treuil", within a box 49
            // by 13 by 49 around the player.
            if (!class_7923.field_41175.method_10221(mc.field_1687.method_8320(bloc).method_26204())
                    .toString().equals(id)) {
                continue;
            }
            double dist = bloc.method_19770(mc.field_1724.method_19538());
            if (dist < mieux) {
                mieux = dist;
                cible = bloc.method_10062();
            }
        }
        if (cible != null) {
            // Aims at the centre of the nearest match raised by haut blocks, so a height of 2.5
            // looks above the block rather than at it.
            vise(class_243.method_24953(cible).method_1031(0, haut, 0));
        }
    }

    /** Vise le treuil le plus proche et l'utilise d'un clic droit. */
    private static void treuil() {
        // Finds the nearest peon:treuil within a box 29 by 9 by 29, aims at it, then sends a
        // main-hand use on its top face.
        class_310 mc = class_310.method_1551();
        class_2338 moi = mc.field_1724.method_24515();
        class_2338 station = null;
        double mieux = Double.MAX_VALUE;
        for (class_2338 bloc : class_2338.method_10097(
                moi.method_10069(-14, -4, -14), moi.method_10069(14, 4, 14))) {
            String id = class_7923.field_41175.method_10221(mc.field_1687.method_8320(bloc).method_26204()).toString();
            if (!id.equals("peon:treuil")) {
                continue;
            }
            double dist = bloc.method_19770(mc.field_1724.method_19538());
            if (dist < mieux) {
                mieux = dist;
                station = bloc.method_10062();
            }
        }
        if (station == null) {
            return;
        }
        vise(class_243.method_24953(station));
        mc.field_1761.method_2896(mc.field_1724, class_1268.field_5808,
                new class_3965(class_243.method_24953(station), class_2350.field_11036, station, false));
    }

    /** Vise la roche la plus proche dont la face ouest est libre. */
    private static void viseLaVeine() {
        class_310 mc = class_310.method_1551();
        class_2338 moi = mc.field_1724.method_24515();
        // This local cible shadows the static field, so the aim here never feeds the hitting in
        // tick; the search box is 41 by 9 by 41.
        class_2338 cible = null;
        double mieux = Double.MAX_VALUE;
        for (class_2338 bloc : class_2338.method_10097(
                moi.method_10069(-20, -4, -20), moi.method_10069(20, 4, 20))) {
            if (PeonRoches.palierDe(mc.field_1687.method_8320(bloc).method_26204()) < 0
                    || !mc.field_1687.method_8320(bloc.method_10067()).method_26215()) {
                continue;
            }
            double dist = bloc.method_19770(mc.field_1724.method_19538());
            if (dist < mieux) {
                mieux = dist;
                cible = bloc.method_10062();
            }
        }
        if (cible != null) {
            vise(class_243.method_24953(cible));
        }
    }

    /** Vise le mineur personnel visible le plus proche, un peu sous les yeux. */
    private static void viseUnMineur() {
        class_310 mc = class_310.method_1551();
        class_742 proche = null;
        double mieux = Double.MAX_VALUE;
        for (class_742 joueur : mc.field_1687.method_18456()) {
            // Skips players whose profile name PeonMineurs.estPersonnel rejects and players the
            // local player cannot see.
            if (!PeonMineurs.estPersonnel(joueur.method_7334().getName()) || !mc.field_1724.method_6057(joueur)) {
                continue;
            }
            double dist = joueur.method_5858(mc.field_1724);
            if (dist < mieux) {
                mieux = dist;
                proche = joueur;
            }
        }
        if (proche != null) {
            // Aims 0.15 below the chosen player's eye height, measured from that player's
            // position.
            vise(proche.method_19538().method_1031(0, proche.method_5751() - 0.15, 0));
        }
    }

    /** Oriente le regard du joueur vers un point. */
    private static void vise(class_243 point) {
        class_310 mc = class_310.method_1551();
        class_243 oeil = mc.field_1724.method_33571();
        double dx = point.field_1352 - oeil.field_1352;
        double dy = point.field_1351 - oeil.field_1351;
        double dz = point.field_1350 - oeil.field_1350;
        // Horizontal distance, used so the pitch comes from the true slope to the point.
        double plan = Math.sqrt(dx * dx + dz * dz);
        // Converts the direction to a yaw: a point straight along +z gives atan2 of 90 degrees and
        // so a yaw of 0, and one along -x gives 180 and so a yaw of 90.
        float lacet = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        // Negated because looking up is a negative pitch: a point directly above gives -90.
        float tangage = (float) -Math.toDegrees(Math.atan2(dy, plan));
        cap(lacet, tangage);
    }
}
