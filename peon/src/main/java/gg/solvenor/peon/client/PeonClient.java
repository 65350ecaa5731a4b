/*
 * Sets up the Peon client once at startup. It registers block entity renderers, block tint and
 * render layers, particle factories, key bindings, HUD and world render hooks, and one receiver
 * per server packet type. Most receivers either copy payload fields into static holders such as
 * PeonClientState, PeonTutoHud or PeonCompagnieScreen, or open a screen. Screens and the HUD then
 * read those holders instead of the packets. Three END_CLIENT_TICK handlers poll input: one opens
 * a screen per key, one drives PeonProfil, and one opens PeonScreen, ticks speech and notices, and
 * turns a jump press into a single PeonParole.passe call, tracked in espaceTenu.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonAscenseur;
import gg.solvenor.peon.PeonAtelier;
import gg.solvenor.peon.PeonCaisses;
import gg.solvenor.peon.PeonDecors;
import gg.solvenor.peon.PeonGeants;
import gg.solvenor.peon.PeonNet;
import gg.solvenor.peon.PeonParticules;
import gg.solvenor.peon.PeonPersonnages;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Client Peon : touches, HUD, rendus et réception des paquets S2C qui
 * tiennent PeonClientState à jour.
 */
@Environment(EnvType.CLIENT)
public class PeonClient implements ClientModInitializer {
    /**
     * Key bindings created by lie inside onInitializeClient. They stay null until then and are
     * assigned just before the tick handler that reads them is registered.
     */
    public static class_304 toucheCoupe;
    public static class_304 toucheButin;
    public static class_304 toucheAtelier;
    public static class_304 toucheCompagnie;
    /** Horloge de lancement du client. */
    public static final long debut = System.currentTimeMillis();
    /**
     * Registered outside lie, under the key.peon.open translation key and the key.categories.peon
     * category, and bound to M. The third tick handler drains its presses with a while loop.
     */
    public static class_304 openKey;

    /**
     * Registers one key binding named peon.touche.<nom> in the peon.touche.categorie category and
     * returns it. For example, lie("butin", GLFW_KEY_B) yields peon.touche.butin on B.
     */
    private static class_304 lie(String nom, int code) {
        return KeyBindingHelper.registerKeyBinding(new class_304(
                "peon.touche." + nom,
                class_3675.class_307.field_1668,
                code,
                "peon.touche.categorie"));
    }

    /**
     * Runs once when the client mod loads. Where several handlers share one Fabric event, they are
     * called in the order added here, which fixes the HUD drawing order and the tick order further
     * down.
     */
    @Override
    public void onInitializeClient() {
        // Avec les Milles Yeux chargés, le focus est mis sur Peon
        if (net.fabricmc.loader.api.FabricLoader.getInstance().isModLoaded("thousandeyes"))
            gg.solvenor.eyes.api.Focus.sur("peon");

        // Each of the four block entity types gets its renderer through a constructor reference,
        // invoked whenever the game builds a renderer for that type.
        BlockEntityRendererRegistry.register(PeonGeants.TYPE, PeonGeantRenderer::new);
        BlockEntityRendererRegistry.register(PeonCaisses.TYPE, PeonCaisseRenderer::new);
        BlockEntityRendererRegistry.register(PeonAscenseur.TYPE, PeonAscenseurRenderer::new);
        BlockEntityRendererRegistry.register(PeonPersonnages.TYPE, PeonPersonnageRenderer::new);

        // Teinte fixe des décos
        ColorProviderRegistry.BLOCK.register(
            (state, view, pos, tintIndex) -> 0xFFFFFE,
            PeonDecors.DECO_TOUFFE_EVENTAIL_V2,
            PeonDecors.DECO_HERBES_FINES,
            PeonDecors.DECO_MARGUERITES,
            PeonDecors.DECO_FLEURS_BLEUES,
            PeonDecors.DECO_FLEURS_MAUVES,
            PeonDecors.DECO_FOUGERE_BASSE,
            PeonDecors.DECO_POUSSES_BUISSON);

        // Rendu en découpe (cutout) pour toutes les décos
        for (var b : PeonDecors.toutes()) {
            net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap.INSTANCE
                    .putBlock(b, net.minecraft.class_1921.method_23581());
        }

        // Plot data arrives as four values that replace the previous ones together. They are
        // assigned inside execute, so screens reading PeonClientState on the client thread see the
        // new set.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Plots.ID, (payload, ctx) -> {
            ctx.client().execute(() -> {
                PeonClientState.plotIndex = payload.index();
                PeonClientState.plotNoms = payload.noms();
                PeonClientState.plotTotaux = payload.totaux();
                PeonClientState.plotGrades = payload.grades();
            });
        });

        // Loot summary: ids, count, value and chests are overwritten as a whole on each packet,
        // never merged with earlier values.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Butin.ID, (payload, ctx) -> {
            ctx.client().execute(() -> {
                PeonClientState.butinIds = payload.ids();
                PeonClientState.butinN = payload.n();
                PeonClientState.butinValeur = payload.valeur();
                PeonClientState.coffres = payload.coffres();
            });
        });

        // Screen-opening packets carry only constructor arguments. Here the seconds value goes
        // straight into PeonTrainScreen.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.OuvreTrain.ID, (payload, ctx) -> {
            ctx.client().execute(() -> ctx.client().method_1507(new PeonTrainScreen(payload.secondes())));
        });
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.OuvreResponsable.ID, (payload, ctx) -> {
            ctx.client().execute(() -> ctx.client().method_1507(new PeonResponsableScreen(payload.quel())));
        });
        // The two lots, the tool and the purse from the payload are passed unchanged to
        // PeonCoffreScreen's constructor.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Coffre.ID, (payload, ctx) -> {
            ctx.client().execute(
                    () -> ctx.client().method_1507(new PeonCoffreScreen(payload.lot1(), payload.lot2(), payload.outil(), payload.bourse())));
        });
        // Forwards the payload's force to PeonSecousse.choc on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Choc.ID, (payload, ctx) -> {
            ctx.client().execute(() -> PeonSecousse.choc(payload.force()));
        });

        // All four particle types share the PeonParticule.Fabrique factory and differ only by the
        // Reglage values passed to it.
        var pfr = ParticleFactoryRegistry.getInstance();
        pfr.register(PeonParticules.PIECE, images -> new PeonParticule.Fabrique(
                images, new PeonParticule.Reglage(0.055F, 0.94F, 26, 0.11F, true, true)));
        pfr.register(PeonParticules.ETINCELLE, images -> new PeonParticule.Fabrique(
                images, new PeonParticule.Reglage(-0.006F, 0.90F, 18, 0.09F, false, false)));
        pfr.register(PeonParticules.ECLAT, images -> new PeonParticule.Fabrique(
                images, new PeonParticule.Reglage(0.085F, 0.96F, 22, 0.10F, true, true)));
        pfr.register(PeonParticules.HALO, images -> new PeonParticule.Fabrique(
                images, new PeonParticule.Reglage(0F, 0.82F, 12, 0.22F, false, false)));

        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Filon.ID, (payload, ctx) -> {
            ctx.client().execute(() -> {
                PeonClientState.filonTier = payload.tier();
                PeonClientState.filonCumul = payload.cumul();
                PeonClientState.filonObjectif = payload.objectif();
                PeonClientState.filonFait = payload.fait();
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Atelier.ID, (payload, ctx) -> {
            ctx.client().execute(() -> {
                // Copie calée sur la taille locale : une liste serveur d'une
                // autre longueur ne fait jamais sortir d'index le client
                int[] n = payload.niveaux();
                // For example, with NB at 5, a payload of 3 levels fills d[0..2] and leaves d[3]
                // and d[4] at 0. A payload of 7 levels keeps only the first 5.
                int[] d = new int[PeonAtelier.NB];
                System.arraycopy(n, 0, d, 0, Math.min(n.length, d.length));
                PeonClientState.atelier = d;
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Revelation.ID, (payload, ctx) -> {
            ctx.client().execute(() -> PeonTutoHud.revelation(payload.cle(), payload.avant(), payload.apres(), payload.bride()));
        });
        // Overwrites the four tutorial fields that PeonTutoHud reads: step, progress, count and
        // target.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Tuto.ID, (payload, ctx) -> {
            ctx.client().execute(() -> {
                PeonTutoHud.etape = payload.etape();
                PeonTutoHud.fait = payload.fait();
                PeonTutoHud.combien = payload.combien();
                PeonTutoHud.cible = payload.cible();
            });
        });

        // Winch mode and the effort end and ready values are written together, so the HUD never
        // mixes an old mode with new timings.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Treuil.ID, (payload, ctx) -> {
            ctx.client().execute(() -> {
                PeonClientState.treuilMode = payload.mode();
                PeonClientState.effortFin = payload.fin();
                PeonClientState.effortPret = payload.pret();
            });
        });

        // The team table goes to PeonEquipeClient.recois directly in the handler, with no execute
        // wrapper.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Equipe.ID, (payload, ctx) -> {
            PeonEquipeClient.recois(payload.table());
        });

        // Opens PeonMineScreen only when field_1724 is non-null. method_1507 is called directly in
        // the handler rather than through execute.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.OuvreCoupe.ID, (payload, ctx) -> {
            class_310 c = ctx.client();
            if (c.field_1724 != null) c.method_1507(new PeonMineScreen());
        });

        ClientPlayNetworking.registerGlobalReceiver(PeonNet.OuvreTreuil.ID, (payload, ctx) -> {
            ctx.client().execute(() -> ctx.client().method_1507(new PeonTreuilScreen()));
        });

        // Quest data fills the q-prefixed static fields of PeonCompagnieScreen. These are separate
        // from the company fields (formes, faits, buts…) that the Compagnie packet writes below.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Quetes.ID, (payload, ctx) -> {
            ctx.client().execute(() -> {
                PeonCompagnieScreen.qButs = payload.buts();
                PeonCompagnieScreen.qFaits = payload.faits();
                PeonCompagnieScreen.qObjectifs = payload.objectifs();
                PeonCompagnieScreen.qRaretes = payload.raretes();
                PeonCompagnieScreen.qTotal = payload.total();
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Compagnie.ID, (payload, ctx) -> {
            ctx.client().execute(() -> {
                PeonCompagnieScreen.formes = payload.formes();
                PeonCompagnieScreen.faits = payload.faits();
                PeonCompagnieScreen.buts = payload.buts();
                PeonCompagnieScreen.pris = payload.pris();
                PeonCompagnieScreen.points = payload.points();
                PeonCompagnieScreen.prime = payload.prime();
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Confort.ID,
                (payload, ctx) -> {
                    ctx.client().execute(() -> {
                        PeonClientState.lot = payload.lot();
                        PeonClientState.autoVente = payload.autoVente();
                    });
                });

        // Binds the four gameplay screens to C, B, V and N through lie.
        toucheCoupe = lie("coupe", GLFW.GLFW_KEY_C);
        toucheButin = lie("butin", GLFW.GLFW_KEY_B);
        toucheAtelier = lie("atelier", GLFW.GLFW_KEY_V);
        toucheCompagnie = lie("compagnie", GLFW.GLFW_KEY_N);
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // Does nothing while field_1724 is null or while field_1755 is already set.
            if (mc.field_1724 == null || mc.field_1755 != null) return;
            // Each key is tested with if, so at most one press per key is consumed per tick. If
            // several keys fire in the same tick, method_1507 is called for each in the order C,
            // B, V, N.
            if (toucheCoupe.method_1436()) mc.method_1507(new PeonMineScreen());
            if (toucheButin.method_1436()) mc.method_1507(new PeonButinScreen());
            if (toucheAtelier.method_1436()) mc.method_1507(new PeonAtelierScreen());
            if (toucheCompagnie.method_1436()) mc.method_1507(new PeonCompagnieScreen());
        });

        PeonAutoTest.init();
        PeonVitrine.init();
        PeonShaders.init();
        PeonPrefs.charge();
        PeonVisee.init();

        // PeonReve.monde receives the camera at the start of each world render. Panel and label
        // rendering run after entities, in that order.
        WorldRenderEvents.START.register(c -> PeonReve.monde(c.camera()));
        PeonJonction.init();
        WorldRenderEvents.AFTER_ENTITIES.register(PeonPanneau::rendre);
        WorldRenderEvents.AFTER_ENTITIES.register(PeonEtiquette::rendre);

        // Registered before the speech, notice and flash HUD callbacks, so it is drawn first and
        // sits beneath them.
        HudRenderCallback.EVENT.register((ctx, tickCounter) -> PeonHud.render(ctx, class_310.method_1551()));

        openKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.peon.open",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_M,
                "key.categories.peon"));

        // PeonProfil ticks at the end of each client tick and captures an image at the end of each
        // world render.
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(PeonProfil::tick);
        WorldRenderEvents.END.register(c -> PeonProfil.image());

        // Touche d'ouverture, puis tick et réception de la parole
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop consumes every queued press. The field_1724 and field_1755 condition is
            // rechecked on each pass.
            while (openKey.method_1436()) {
                if (client.field_1724 != null && client.field_1755 == null) {
                    client.method_1507(new PeonScreen());
                }
            }
            // Speech and notices tick before the jump check, so they keep advancing even when the
            // handler returns early below.
            PeonParole.tick();
            PeonAvis.tick();
            // Saut au sol, hors écran : une seule impulsion par appui fait passer la parole
            boolean espace = client.field_1690.field_1903.method_1434();
            // Any blocking condition resets espaceTenu. For example, holding jump while a screen
            // is open and then closing it counts as a fresh press only after jump is released
            // once.
            if (!espace || client.field_1724 == null || client.field_1755 != null || !client.field_1724.method_24828()) {
                espaceTenu = false;
                return;
            }
            // Trace: tick 1, jump held on the ground, so espaceTenu becomes true and passe runs.
            // Tick 2, still held, so nothing happens. Tick 3, released, so it resets to false.
            if (!espaceTenu) {
                espaceTenu = true;
                PeonParole.passe();
            }
        });
        // Speech is drawn before notices, and both are drawn before the flash overlay registered
        // next, which ends up on top.
        HudRenderCallback.EVENT.register((ctx, tickCounter) -> {
            PeonParole.render(ctx, class_310.method_1551());
            PeonAvis.render(ctx, class_310.method_1551());
        });
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Parole.ID,
                (payload, ctx) -> ctx.client().execute(() -> PeonParole.recois(payload)));
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Avis.ID,
                (payload, ctx) -> ctx.client().execute(() -> PeonAvis.recois(payload)));

        // Flash d'écran
        HudRenderCallback.EVENT.register((ctx, tickCounter) -> PeonFlash.render(ctx));
        // The flash colour from the payload is handed to PeonFlash.go. PeonFlash.render,
        // registered just above, draws it each HUD frame.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Flash.ID,
                (payload, ctx) -> ctx.client().execute(() -> PeonFlash.go(payload.couleur())));

        // Réception des pushs de synchronisation serveur
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Sync.ID, (payload, context) -> {
            // The arguments are positional. Their order must match applySync's parameter list,
            // since swapping two of the same type would compile but store values in the wrong
            // fields. The call runs directly in the handler, without execute.
            PeonClientState.applySync(payload.cash(), payload.totalEarned(), payload.clicks(),
                    payload.shafts(), payload.shaftOre(), payload.elevatorLvl(),
                    payload.warehouseLvl(), payload.elevatorBuffer(),
                    payload.prestige(), payload.streak(), payload.pickTier(),
                    payload.speedLvl(),
                    payload.pioche(), payload.boostFin(), payload.kitPret(),
                    payload.style(), payload.minePos());
        });

        ClientPlayNetworking.registerGlobalReceiver(PeonNet.OpenAscenseur.ID,
                (p, ctx) -> ctx.client().execute(() -> ctx.client().method_1507(new PeonAscenseurScreen())));

        // The language, shop, worker and main screens open only when field_1724 is non-null.
        // Otherwise the request is dropped.
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.OpenLangue.ID, (p, ctx) -> {
            class_310 c = ctx.client();
            if (c.field_1724 != null) c.method_1507(new PeonLangueScreen());
        });

        ClientPlayNetworking.registerGlobalReceiver(PeonNet.OpenShop.ID, (p, ctx) -> {
            class_310 c = ctx.client();
            if (c.field_1724 != null) c.method_1507(new PeonShopScreen());
        });

        ClientPlayNetworking.registerGlobalReceiver(PeonNet.OpenWorker.ID,
                (payload, ctx) -> {
                    class_310 c = ctx.client();
                    if (c.field_1724 != null) c.method_1507(new PeonWorkerScreen(payload.gallery()));
                });

        // Ouvre l'écran principal sur demande du serveur
        ClientPlayNetworking.registerGlobalReceiver(PeonNet.Open.ID, (payload, context) -> {
            class_310 client = context.client();
            if (client.field_1724 != null) client.method_1507(new PeonScreen());
        });

        // Sons d'interface à l'ouverture et à la fermeture des écrans Peon
        ScreenEvents.AFTER_INIT.register((client, ecran, w, h) -> {
            // Screens outside the Peon client package get no interface sound.
            if (!estUnEcranPeon(ecran)) return;
            PeonSonsUi.ouvre();
            // The close listener is attached to this screen instance, so each Peon screen plays
            // the close sound when that instance is removed.
            ScreenEvents.remove(ecran).register(e -> PeonSonsUi.ferme());
        });
    }

    // Identification des écrans Peon par le nom de leur paquet, pas par instanceof
    private static boolean estUnEcranPeon(net.minecraft.class_437 ecran) {
        // A prefix match on the class name. For example, gg.solvenor.peon.client.PeonShopScreen
        // and nested classes named with $ in that package match, as do classes in any subpackage.
        return ecran != null && ecran.getClass().getName().startsWith("gg.solvenor.peon.client.");
    }
// Anti-spam : une impulsion par poussée d'espace, pas par cycle du client
    private static boolean espaceTenu = false;
}
