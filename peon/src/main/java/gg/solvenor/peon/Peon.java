/*
 * Runs the server side of a per-player idle mining game on Fabric. It starts the game modules,
 * registers the network payload types, and routes client actions, entity and block clicks, block
 * breaks, server ticks, joins, disconnects and /peon commands to those modules. Each player's
 * progress is a PeonState.Mine looked up by UUID, which handlers change and then push to the
 * client through sync. Purchases go through pay or the lot helpers, which take the cash before
 * raising a level; feedback then reports the change and resyncs. The main tick handler advances
 * every online mine and spaces out heavier work by tick count, while join rebuilds a missing plot
 * and places the player in the shared world.
 */
package gg.solvenor.peon;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2191;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2772;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5251;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

/** PEON : la mine et ses PNJ, geres cote serveur. */
public class Peon implements ModInitializer {

    /** Anti-spam des reposes de decor : une par joueur et par minute, une toutes les 3 s en tout. */
    private static final java.util.Map<UUID, Long> DERNIERE_REPOSE =
            new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Time of the last decor re-placement by any player, in epoch milliseconds; reposeUtile
     * compares it against a 3 second gap and updates it together with the player's entry in
     * DERNIERE_REPOSE.
     */
    private static long derniereReposeGlobale = 0;

    /** Nombre de controles de suite ou un joueur est reste coince dans un bloc. */
    private static final java.util.Map<UUID, Integer> COINCES = new java.util.HashMap<>();

    /** Vrai une fois la carriere ouverte pour cette session. */
    private static boolean ouvert = false;

    /** Horodatage de la derniere extension de l allee. */
    private static long derniereAllee = 0;

    /** Vrai une fois les bots peuples pour cette session. */
    private static boolean botsPoses = false;

    /**
     * Logger for plot resets, start-up cleanup and avenue extensions; the hologram sweeps in this
     * class print to standard output instead.
     */
    private static final org.slf4j.Logger LOG_RESET =
            org.slf4j.LoggerFactory.getLogger("peon-reset");

    /**
     * Builds a translatable text whose key is peon.pick. followed by the tier, so tier 3 uses
     * peon.pick.3 and the name is resolved in the reader's language.
     */
    private static class_2561 pickName(int tier) {
        return class_2561.method_43471("peon.pick." + tier);
    }

    /**
     * Called once by the Fabric loader. The module init calls run first, then every payload type
     * is registered, and only after that come the receivers, callbacks, tick listeners and
     * commands that send or receive those payloads.
     */
    @Override
    public void onInitialize() {
        PeonSurvie.init();
        PeonParticules.init();
        PeonRoches.init();
        PeonStations.init();
        PeonDecors.init();
        PeonSols.init();
        PeonGeants.init();
        PeonCaisses.init();
        PeonAscenseur.init();
        PeonPersonnages.init();
        PeonMolette.init();
        PeonPioches.init();
        PeonItems.init();
        PeonSkins.init();
        PeonTraduction.init();
        PeonTickets.init();
        PeonProtection.init();
        PeonEquipe.init();
        // A payload type has to be registered for its direction before envoie sends it or a
        // receiver is bound to it; playS2C types go from server to client and playC2S types from
        // client to server.
        PayloadTypeRegistry.playS2C().register(PeonNet.Sync.ID, PeonNet.Sync.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Open.ID, PeonNet.Open.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.OpenWorker.ID, PeonNet.OpenWorker.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Flash.ID, PeonNet.Flash.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.OpenShop.ID, PeonNet.OpenShop.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.OpenLangue.ID, PeonNet.OpenLangue.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.OpenAscenseur.ID, PeonNet.OpenAscenseur.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Plots.ID, PeonNet.Plots.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Parole.ID, PeonNet.Parole.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Avis.ID, PeonNet.Avis.CODEC);
        // Action is one of the two client-to-server types; the receiver registered below
        // dispatches on its op code.
        PayloadTypeRegistry.playC2S().register(PeonNet.Action.ID, PeonNet.Action.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Butin.ID, PeonNet.Butin.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Coffre.ID, PeonNet.Coffre.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Choc.ID, PeonNet.Choc.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Filon.ID, PeonNet.Filon.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Revelation.ID, PeonNet.Revelation.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.OuvreResponsable.ID, PeonNet.OuvreResponsable.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.OuvreTrain.ID, PeonNet.OuvreTrain.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Atelier.ID, PeonNet.Atelier.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Tuto.ID, PeonNet.Tuto.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.OuvreTreuil.ID, PeonNet.OuvreTreuil.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.OuvreCoupe.ID, PeonNet.OuvreCoupe.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Equipe.ID, PeonNet.Equipe.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Treuil.ID, PeonNet.Treuil.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Compagnie.ID, PeonNet.Compagnie.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Quetes.ID, PeonNet.Quetes.CODEC);
        PayloadTypeRegistry.playS2C().register(PeonNet.Confort.ID, PeonNet.Confort.CODEC);
        // ActionButin is the second client-to-server type, used by the loot bag receiver.
        PayloadTypeRegistry.playC2S().register(PeonNet.ActionButin.ID, PeonNet.ActionButin.CODEC);

        // PeonGarde.init runs after the payload registrations; both receivers below call
        // PeonGarde.passe before doing anything else.
        PeonGarde.init();
        // PeonYeux is initialised only when a mod with this id is loaded, so nothing in it runs on
        // servers without that mod.
        if (net.fabricmc.loader.api.FabricLoader.getInstance().isModLoaded("thousandeyes"))
            PeonYeux.init();

        // Sac de butin : vendre, tout vendre, utiliser, ouvrir un coffre.
        ServerPlayNetworking.registerGlobalReceiver(PeonNet.ActionButin.ID, (payload, ctx) -> {
            // Loot bag handler: after the guard check it fetches the player's mine, runs the bag
            // operation named by the op code with the item id from the payload, then resyncs.
            class_3222 p = ctx.player();
            if (!PeonGarde.passe(p, "butin")) return;
            PeonState.Mine m = PeonState.get(p.field_13995).of(p.method_5667());
            switch (payload.op()) {
                case PeonNet.ActionButin.VENDRE -> PeonButin.vendre(p, m, payload.id(), false);
                case PeonNet.ActionButin.VENDRE_TOUT -> PeonButin.vendreTout(p, m);
                case PeonNet.ActionButin.UTILISER -> PeonButin.utiliser(p, m, payload.id());
                // OUVRIR does not use the payload's id; it calls utiliser with the fixed id cle.
                case PeonNet.ActionButin.OUVRIR -> PeonButin.utiliser(p, m, "cle");
            }
            // The sync runs after any op that passed the guard, including an op that matches no
            // case, so the client receives the bag state after every accepted request.
            sync(p, m);
        });

        // Client actions
        ServerPlayNetworking.registerGlobalReceiver(PeonNet.Action.ID,
                (payload, ctx) -> {
                    // Each client action names its case with payload.op(); most cases read one
                    // integer from payload.arg(), such as a shaft index, a shop slot, a language
                    // or a floor.
                    class_3222 p = ctx.player();
                    // chaque geste repasse par les gardes du serveur
                    if (!PeonGarde.passe(p, "action")) return;
                // The mine is fetched once here and shared by every case below, with the same
                // lookup used by the other handlers in this class.
                var m = PeonState.get(p.field_13995).of(p.method_5667());
                switch (payload.op()) {
                    case PeonNet.Action.CLICK -> PeonGarde.clickInterdit(p);
                    case PeonNet.Action.UP_SHAFT -> {
                        // i is the shaft index as sent by the client; achatPuits and upgradeShaft
                        // both reject an index out of range or a shaft that is not open.
                        int i = payload.arg();
                        // n is the number of shaft levels bought by PeonLot.repete through
                        // achatPuits, which stops at the first refused purchase.
                        int n = PeonLot.repete(m, () -> achatPuits(m, i));
                        // With n equal to 0 nothing was charged; upgradeShaft then runs the
                        // one-level path, which returns silently for a bad index or lets pay show
                        // the missing amount with its sound and particles.
                        if (n == 0) {
                            upgradeShaft(p, m, i);
                            return;
                        }
                        // The lot path reports only the final level and refreshes the staff; the
                        // tutorial note and the celebration every ten levels live in upgradeShaft
                        // and are not run here.
                        feedback(p, m, class_2561.method_43469("peon.msg.shaft_up", i + 1, m.shafts[i]));
                        refreshStaff(p, m);
                        // avisLot announces the count only when two or more levels were bought in
                        // one request.
                        if (n > 1) avisLot(p, n);
                    }
                    case PeonNet.Action.NEW_SHAFT -> newShaft(p, m);
                    case PeonNet.Action.UP_ELEVATOR -> {
                        // achatSimple(m, true) only changes numbers; when at least one level was
                        // bought, ouvreLePuitsSiPremier opens the shaft entrance in the world if
                        // the level is now 1 or more.
                        int n = PeonLot.repete(m, () -> achatSimple(m, true));
                        if (n == 0) {
                            upgradeElevator(p, m);
                            return;
                        }
                        ouvreLePuitsSiPremier(p, m);
                        feedback(p, m, class_2561.method_43469("peon.msg.elevator_up", m.elevatorLvl));
                        if (n > 1) avisLot(p, n);
                    }
                    case PeonNet.Action.UP_WAREHOUSE -> {
                        // Same lot pattern for the warehouse: with n equal to 0, upgradeWarehouse
                        // produces the refusal through pay.
                        int n = PeonLot.repete(m, () -> achatSimple(m, false));
                        if (n == 0) {
                            upgradeWarehouse(p, m);
                            return;
                        }
                        feedback(p, m, class_2561.method_43469("peon.msg.warehouse_up", m.warehouseLvl));
                        if (n > 1) avisLot(p, n);
                    }
                    case PeonNet.Action.PRESTIGE -> {
                        // un sceau divise le seuil de prestige par deux
                        if (m.totalEarned < PeonEconomy.prestigeGate(m.prestige) * (m.sceau ? 0.5 : 1))
                            return;
                        // After doPrestige a built mine is rebuilt at its origin and its plot
                        // totem redrawn for the new prestige, before the staff refresh, the
                        // celebration and the sync.
                        m.doPrestige();
                        if (m.built()) {
                            class_3218 mine = PeonWorlds.shared(p.field_13995);
                            PeonMineBuilder.build(mine, class_2338.method_10092(m.minePos), m);
                            PeonSocial.totem(mine, m.plot, m.prestige);
                        }
                        refreshStaff(p, m);
                        PeonCelebration.prestige(p.field_13995, p, m);
                        sync(p, m);
                    }
                    case PeonNet.Action.UP_PICK -> {
                        int i = payload.arg();
                        // Picks are bought one tier at a time, never in lots; the index must name
                        // an open shaft (level above 0) and the tier must still be below MAX_PICK.
                        if (i < 0 || i >= PeonEconomy.MAX_SHAFTS || m.shafts[i] <= 0 || m.pickTier[i] >= PeonEconomy.MAX_PICK)
                            return;
                        // The cost depends on the shaft index and the current tier; once paid the
                        // tier goes up by one and the message shows the new tier's name and its
                        // multiplier through PeonEconomy.fmt.
                        double cost = PeonEconomy.pickCost(i, m.pickTier[i]);
                        if (!pay(p, m, cost)) return;
                        m.pickTier[i]++;
                        feedback(p, m, class_2561.method_43469("peon.msg.pick_up",
                                i + 1, pickName(m.pickTier[i]), PeonEconomy.fmt(PeonEconomy.pickMult(m.pickTier[i]))));
                        refreshStaff(p, m);
                    }
                    case PeonNet.Action.UP_SPEED -> {
                        int i = payload.arg();
                        // The same index and open-shaft check as for picks; speed has no upper
                        // limit checked here.
                        if (i < 0 || i >= PeonEconomy.MAX_SHAFTS || m.shafts[i] <= 0) return;
                        // Each step charges speedCost for the current level and raises that level
                        // by one, returning false once the cash no longer covers the next level so
                        // the lot stops there.
                        int n = PeonLot.repete(m, () -> {
                            double c = PeonEconomy.speedCost(i, m.speedLvl[i]);
                            if (m.cash < c) return false;
                            m.cash -= c;
                            m.speedLvl[i]++;
                            return true;
                        });
                        if (n == 0) {
                            // With n equal to 0 the next level's cost is passed to pay so the
                            // player gets pay's feedback for that cost.
                            pay(p, m, PeonEconomy.speedCost(i, m.speedLvl[i]));
                            return;
                        }
                        feedback(p, m, class_2561.method_43469("peon.msg.speed_up",
                                i + 1, m.speedLvl[i], PeonEconomy.fmt(PeonEconomy.speedMult(m.speedLvl[i]))));
                        if (n > 1) avisLot(p, n);
                    }
                    case PeonNet.Action.BUY_PIOCHE -> PeonBoutique.acheterPioche(p, m);
                    case PeonNet.Action.KIT -> PeonBoutique.kitDuJour(p, m);
                    case PeonNet.Action.BOOST -> PeonBoutique.acheterBoost(p, m);
                    case PeonNet.Action.BUY_CONSO -> PeonBoutique.acheterConso(p, m, payload.arg());
                    case PeonNet.Action.SET_LANGUE -> PeonTraduction.choisir(p, payload.arg());
                    // assign returns the player's plot index, giving one when the player has none
                    // yet, as rebatir also relies on.
                    case PeonNet.Action.GO_MINE -> { // go to my plot
                        class_3218 mine = PeonWorlds.shared(p.field_13995);
                        int plot = PeonPlots.assign(PeonState.get(p.field_13995), p.method_5667());
                        // The arrival point is centred on the spawn block with 0.5 added on x and
                        // z and faces yaw 180; PeonSons.teleport receives the move as a callback.
                        var sp = PeonPlots.spawn(plot);
                        PeonSons.teleport(p.method_51469(), p, () ->
                                p.method_14251(mine, sp.method_10263() + .5, sp.method_10264(), sp.method_10260() + .5, 180, 0));
                    }
                    // GO_ALLEE sends the player to the avenue start at x 0.5, z 0.5 and height
                    // PeonWorlds.Y facing yaw 90, the same spot as the /peon allee command.
                    case PeonNet.Action.GO_ALLEE -> PeonSons.teleport(p.method_51469(), p, () ->
                            p.method_14251(PeonWorlds.shared(p.field_13995), 0.5, PeonWorlds.Y, 0.5, 90, 0));
                    case PeonNet.Action.TOP -> { PeonSons.classement(p); PeonClassement.afficher(p); }
                    case PeonNet.Action.ATELIER -> { // achat a l etabli
                        // A successful workshop purchase plays the tutorial step, a sound and a
                        // 0.25 shake at the player's position; a refused one only plays the
                        // refusal sound.
                        if (PeonAtelier.achete(m, payload.arg())) {
                            PeonTuto.geste(p, m, PeonTuto.Geste.ATELIER);
                            PeonSons.reglage(p);
                            PeonChoc.secoue(p.method_51469(), p.method_19538(), 0.25);
                        } else PeonSons.refus(p);
                    }
                    case PeonNet.Action.TUTO_ECRAN -> PeonTuto.ecran(p, m, payload.arg());
                    case PeonNet.Action.TREUIL_MODE -> PeonTreuil.regle(p, m, payload.arg());
                    case PeonNet.Action.TREUIL_COLLIER -> PeonTreuil.collier(p, m);
                    case PeonNet.Action.TREUIL_DESCENDRE -> rideElevator(p);
                    // The contract, quest and comfort payloads are resent whether the contract
                    // touch succeeded or not, so the screen shows current values either way.
                    case PeonNet.Action.CONTRAT -> { if (!PeonContrats.touche(p, m, payload.arg())) PeonSons.refus(p); PeonContrats.envoie(p, m); PeonQuetes.envoie(p, m); PeonNet.envoie(p, new PeonNet.Confort(m.lot, m.autoVente)); }
                    case PeonNet.Action.LOT -> PeonLot.regle(p, m, payload.arg());
                    case PeonNet.Action.AUTO_VENTE -> {
                        // autoVente cycles 0, 1, 2 and back to 0: from 2, (2 + 1) floorMod 3 gives
                        // 0, and floorMod keeps the result in 0 to 2 even if a negative value had
                        // been stored.
                        m.autoVente = Math.floorMod(m.autoVente + 1, 3);
                        PeonSons.reglage(p);
                        // The mode's name is the key peon.auto. followed by the new value, shown
                        // on the action bar.
                        p.method_7353(class_2561.method_43469("peon.auto.regle",
                                class_2561.method_43471("peon.auto." + m.autoVente)), true);
                    }
                    // Floor 1 from the client becomes gallery 0; rideElevatorVers ignores a
                    // gallery that has not been dug.
                    case PeonNet.Action.ASCENSEUR_ETAGE -> rideElevatorVers(p, payload.arg() - 1); // un etage du tableau : 0 = surface
                    // A refused train descent only plays the refusal sound.
                    case PeonNet.Action.TRAIN -> { if (!PeonTrain.descend(p, payload.arg())) PeonSons.refus(p); }
                }
            });

        // Clic droit sur une entite : le train, le vendeur ou un ouvrier
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Server side only. Returning pass lets the click continue to other handlers and
            // vanilla behaviour, returning success consumes it. The checks run in order: train,
            // vendor, then the staff looked up with the clicking player's id.
            if (world.field_9236 || !(player instanceof class_3222 p)) return class_1269.field_5811;
            // Any entity carrying the train tag opens the train screen while the train is at the
            // station, with resteEnGare's value; while it is moving the click is refused with an
            // action-bar message and still consumed.
            if (entity.method_5752().contains(PeonTrain.TAG)) {
                if (PeonTrain.enGare()) {
                    PeonNet.envoie(p, new PeonNet.OuvreTrain(PeonTrain.resteEnGare()));
                    PeonSons.reglage(p);
                } else {
                    p.method_7353(class_2561.method_43471("peon.train.roule"), true);
                    PeonSons.refus(p);
                }
                return class_1269.field_5812;
            }
            // The vendor check takes both the player's and the entity's UUID, so it is decided per
            // player; the vendor speaks before the shop screen is sent.
            if (PeonNpcs.estVendeur(p.method_5667(), entity.method_5667())) {
                PeonDialogue.parleVendeur(p, entity);
                PeonNet.envoie(p, new PeonNet.OpenShop());
                return class_1269.field_5812;
            }
            // -1 : le liftier ; 0 et plus : un ouvrier de galerie
            int gallery = PeonNpcs.galleryOf(p.method_5667(), entity.method_5667());
            // Integer.MIN_VALUE marks an entity that is not staff for this player, so the click is
            // passed on.
            if (gallery == Integer.MIN_VALUE) return class_1269.field_5811;
            // il repond avant meme que le menu s ouvre
            if (gallery == -1) PeonDialogue.parleLiftier(p, entity);
            else if (gallery >= 0) PeonDialogue.parlePeon(p, entity, gallery);
            // The client receives the gallery value unchanged, -1 included, to choose which worker
            // screen to open.
            PeonNet.envoie(p, new PeonNet.OpenWorker(gallery));
            return class_1269.field_5812;
        });

        // Clic sur les blocs de la mine : personnages, caisses, panneaux, ascenseur
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Block clicks do nothing until the player's mine is built; after that they are tested
            // in a fixed order and the first match consumes the click.
            if (world.field_9236 || !(player instanceof class_3222 p)) return class_1269.field_5811;
            var m = PeonState.get(p.field_13995).of(p.method_5667());
            if (!m.built()) return class_1269.field_5811;
            // viser la coque posee sur un personnage revient a toucher le personnage
            var touchePos = hit.method_17777();
            if (world.method_8320(touchePos).method_27852(PeonGeants.COQUE)
                    && world.method_8320(touchePos.method_10074()).method_27852(PeonPersonnages.BLOC))
                touchePos = touchePos.method_10074();
            // Les responsables ouvrent leur ecran
            if (world.method_8320(touchePos).method_27852(PeonPersonnages.BLOC)) {
                // Any character block reacts, with 100 passed to reagit, even when its model is
                // not one of the three managers; the click then continues to the checks below.
                PeonPersonnages.reagit(p.method_51469(), touchePos, 100);
                if (world.method_8321(touchePos) instanceof PeonPersonnages.PersonnageEntity pe) {
                    // quel maps the three manager models to 0, 1 and 2 for the OuvreResponsable
                    // screen; any other model gives -1 and opens nothing.
                    int quel = PeonPersonnages.MAURICE.equals(pe.modele()) ? 0
                            : PeonPersonnages.BASILE.equals(pe.modele()) ? 1
                            : PeonPersonnages.OSCAR.equals(pe.modele()) ? 2 : -1;
                    if (quel >= 0) {
                        PeonNet.envoie(p, new PeonNet.OuvreResponsable(quel));
                        PeonSons.reglage(p);
                        return class_1269.field_5812;
                    }
                }
            }
            // la molette ouvre le choix de l etage
            if (world.method_8320(touchePos).method_27852(PeonMolette.BLOC)) {
                // The wheel block opens the floor selection screen; the floor chosen there comes
                // back as the ASCENSEUR_ETAGE action.
                PeonNet.envoie(p, new PeonNet.OpenAscenseur());
                PeonSons.reglage(p);
                return class_1269.field_5812;
            }
            // rel is the targeted position relative to the mine origin (after the shell redirect),
            // so the panel, station and elevator tests below compare it against fixed offsets.
            class_2338 rel = touchePos.method_10059(class_2338.method_10092(m.minePos));
            var touche = world.method_8320(hit.method_17777());
            // The crate test uses the block actually hit, not the redirected one. The crate is
            // looked up near that block.
            if (touche.method_27852(PeonCaisses.CAISSE) || touche.method_27852(PeonGeants.COQUE)) {
                // The crate entity is searched near the hit block; when none is found, the click
                // falls through to the position checks below.
                PeonCaisses.CaisseEntity caisse = PeonCaisses.proche(world, hit.method_17777());
                if (caisse != null) { PeonCaisses.ouvre(p, m, caisse); return class_1269.field_5812; }
            }
            // The wagon station sells from the wagon at the hit position and resyncs at once,
            // since the sale changes the player's cash.
            if (rel.equals(PeonWagon.POSTE)) { PeonWagon.vend(p, m, hit.method_17777()); sync(p, m); return class_1269.field_5812; }
            if (rel.equals(PeonMineBuilder.WAREHOUSE_PANEL)) {
                upgradeWarehouse(p, m);
                return class_1269.field_5812;
            }
            if (rel.equals(PeonMineBuilder.ELEVATOR_PANEL)) {
                // le treuil ouvre son ecran de reglage
                PeonNet.envoie(p, new PeonNet.OuvreTreuil());
                PeonSons.reglage(p);
                return class_1269.field_5812;
            }
            if (rel.equals(PeonMineBuilder.NEW_SHAFT_PANEL)) {
                newShaft(p, m);
                return class_1269.field_5812;
            }
            for (int i = 0; i < m.shafts.length; i++) {
                // Gallery panels count only for open shafts; the loop returns on the first panel
                // that matches the clicked offset.
                if (m.shafts[i] > 0 && rel.equals(PeonMineBuilder.galleryPanel(i))) {
                    upgradeShaft(p, m, i);
                    return class_1269.field_5812;
                }
            }
            // Any position that PeonAscenseur counts as inside the elevator rides one floor, as
            // rideElevator describes.
            if (dansAscenseur(rel)) {
                rideElevator(p);
                return class_1269.field_5812;
            }
            return class_1269.field_5811;
        });

        // Le minage passe par la frappe cote serveur ; la carriere ne se casse
        // a la main qu en creatif.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, be) -> {
            // Returning false cancels the break. Client worlds and entities that are not server
            // players are let through unchanged.
            if (world.field_9236 || !(player instanceof class_3222 p) || !(world instanceof class_3218 sw))
                return true;
            // A hit that PeonMining.frappe reports as handled is cancelled, so the block is mined
            // through the server-side strike and not broken by vanilla.
            if (PeonMining.frappe(sw, p, pos, state)) return false;
            // Otherwise breaking is allowed outside the quarry world, and inside it only in
            // creative mode.
            return !PeonWorlds.isCarriere(world) || p.method_7337();
        });

        // These four modules get their own end-of-tick listeners, separate from the main listener
        // registered below.
        ServerTickEvents.END_SERVER_TICK.register(PeonTrain::tick);
        ServerTickEvents.END_SERVER_TICK.register(PeonNettoyage::tick);
        ServerTickEvents.END_SERVER_TICK.register(PeonGarde::tick);
        ServerTickEvents.END_SERVER_TICK.register(PeonEffaceur::tick);
        ServerLifecycleEvents.SERVER_STARTED.register(serveur -> {
            // au demarrage : les mines sans trace de jeu sont oubliees, et l allee
            // est supposee batie jusqu au plus haut plot ouvert.
            PeonState st = PeonState.get(serveur);
            // oublieLesVides returns how many mines it dropped; only a positive count is logged.
            int n = st.oublieLesVides();
            if (n > 0) LOG_RESET.info("[Peon] {} mines sans trace de jeu oubliees au demarrage", n);
            // A negative alleeBatie means no avenue length has been recorded; it is set to the
            // number of open plots and the state is marked for saving, so ouvrirLaCarriere and
            // batitAllee extend from there and never rebuild what is assumed to stand.
            if (st.alleeBatie < 0) {
                st.alleeBatie = plotsOuverts(serveur);
                st.method_80();
                LOG_RESET.info("[Peon] avenue supposee batie jusqu a {} parcelles", st.alleeBatie);
            }
            PeonEffaceur.preparer(serveur);
        });
        // Main per-tick listener. Every tick it opens the quarry once per session, ticks the
        // modules and walks the online players; heavier work runs only on ticks whose count is a
        // multiple of 10, 20, 40 or 200, which at 20 ticks per second means every 0.5, 1, 2 or 10
        // seconds.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            ouvrirLaCarriere(server);
            PeonNpcs.tick(server);
            PeonFx.tick(server);
            PeonCelebration.tick(server);
            PeonMining.tick(server);
            PeonFaille.tick(server);
            // The flag is set before populating, so bots are placed once per session; the stopping
            // handler clears it.
            if (!botsPoses) { botsPoses = true; PeonBots.peuplerSiDemande(server); }
            PeonRecolte.tick(server);
            PeonIcones.tick(server);
            PeonReperes.tick(server);
            PeonDialogue.tick(server);
            PeonGains.tick(server);
            PeonKee.tick(server);
            PeonFriche.tick(server);
            PeonOuverture.tick(server);
            // The social display is refreshed on ticks divisible by 20, once per second.
            if (server.method_3780() % 20 == 0)
                PeonSocial.refresh(server, PeonWorlds.shared(server));
            PeonState state = PeonState.get(server);
            boolean syncNow = server.method_3780() % 10 == 0; // 2x/s
            boolean textsNow = server.method_3780() % 20 == 0; // 1x/s hologrammes
            boolean ambientNow = server.method_3780() % 40 == 0; // toutes les 2 s
            PeonFilon.tick(server);
            PeonTuto.tick(server);
            PeonContrats.tick(server);
            PeonSurvie.tick(server);
            PeonCabine.tick(server);
            PeonCaisses.tick(server);
            PeonAscenseur.tick(server);
            // la carte des plots, une fois par seconde
            PeonNet.Plots carte = server.method_3780() % 20 == 0 ? carteDesPlots(state, server) : null;
            // The loop walks a copy of the player list, so players joining, leaving or being moved
            // during the loop do not change it.
            for (class_3222 p : List.copyOf(server.method_3760().method_14571())) {
                // les PNJ ne sont pas suivis comme des joueurs
                if (gg.solvenor.peon.PeonNpcs.isNpc(p.method_5667())) continue;
                var m = state.of(p.method_5667());
                // Each tick advances the mine by 0.05 seconds, one tick at 20 ticks per second.
                m.step(0.05);
                // Both checks below limit themselves by tick count: desencastre acts every 10
                // ticks, balayeVendeur every 200.
                desencastre(p, m, server);
                balayeVendeur(p, m, server);
                // The wagon is ticked only while the mine is built and the player is in the shared
                // mine world; its station is the mine origin offset by PeonWagon.POSTE.
                if (m.built() && p.method_51469() == PeonWorlds.shared(server))
                    PeonWagon.tick(p, m, class_2338.method_10092(m.minePos).method_10081(PeonWagon.POSTE));
                // lastSeenMs is refreshed every tick while online; the join handler uses it to
                // measure time offline.
                m.lastSeenMs = System.currentTimeMillis();
                // Every 10 ticks the full state, vein, workshop, winch, contracts and quests are
                // sent; between these, only actions such as feedback send a sync.
                if (syncNow) {
                    sync(p, m);           // full sync ~2x/s
                    PeonFilon.envoie(p);
                    PeonNet.envoie(p, new PeonNet.Atelier(m.atelier.clone()));
                    PeonNet.envoie(p, new PeonNet.Treuil(m.treuilMode, m.effortFin, m.effortPret));
                    PeonContrats.envoie(p, m);
                    PeonQuetes.envoie(p, m);
                }
                // le sac n est renvoye que s il a change
                if (syncNow && m.butinSale) PeonButin.envoyer(p, m);
                // galerie demandee : creusee ici, une seule fois
                if (m.permisDemande > 0 && m.built()) {
                    // permisDemande holds the gallery index plus one, so 0 means no request; it is
                    // cleared before digging, so the dig is attempted only once even if a later
                    // step fails.
                    int g = m.permisDemande - 1; m.permisDemande = 0;
                    class_3218 mine = PeonWorlds.shared(server);
                    class_2338 o = class_2338.method_10092(m.minePos);
                    PeonMineBuilder.digGallery(mine, o, g);
                    PeonMining.buildFront(mine, o, g);
                    PeonNpcs.ensure(mine, o, m, p.method_5667());
                    PeonSons.puitsOuvert(mine, o);
                }
                if (carte != null) PeonNet.envoie(p, carte);
                // Floating texts are updated once per second for every online player, whether or
                // not the mine is built.
                if (textsNow) PeonFx.updateTexts(p.method_5667(), m);
                // Every 2 seconds a built mine gets its ambient effects and its NPCs are ensured,
                // which brings back staff that were removed.
                if (ambientNow && m.built()) {
                    class_3218 mine = PeonWorlds.shared(server);
                    PeonMineBuilder.ambient(mine, class_2338.method_10092(m.minePos), m);
                    PeonNpcs.ensure(mine, class_2338.method_10092(m.minePos), m, p.method_5667());
                }
            }
        });

        // Join: ensure plot exists, rebuild mine if missing, put player in it.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 p = handler.method_32311();
            // NPC accounts use the same connection events, so they are skipped before any state is
            // touched.
            if (gg.solvenor.peon.PeonNpcs.isNpc(p.method_5667())) return;
            PeonSkinPremium.habiller(p);
            PeonEquipe.diffuse(server);
            // The loot bag is sent right away on join, before the mine is looked at or rebuilt.
            PeonButin.envoyer(p, PeonState.get(server).of(p.method_5667()));
            PeonFilon.annonce(p, PeonState.get(server));
            var m = PeonState.get(server).of(p.method_5667());
            PeonNet.envoie(p, new PeonNet.Confort(m.lot, m.autoVente));
            // un joueur coince dans un bloc est remis sur son carreau
            if (m.plot >= 0 && !p.method_51469().method_8587(p, p.method_5829().method_1011(1.0E-6))) {
                var sp = PeonPlots.spawn(m.plot);
                p.method_14251(PeonWorlds.shared(server), sp.method_10263() + .5, sp.method_10264(), sp.method_10260() + .5, 180, 0);
                p.method_7353(
                        class_2561.method_43471("peon.msg.desencastre").method_27692(class_124.field_1065), false);
            }
            if (m.built()) {
                // les hologrammes texte restes autour de la mine sont balayes
                class_3218 mine0 = PeonWorlds.shared(server);
                class_2338 o0 = class_2338.method_10092(m.minePos);
                // The sweep box spans 40 blocks in every direction from the mine origin, an
                // 80-block cube, and removes every text hologram in it whatever its tags.
                class_238 boite = new class_238(
                        o0.method_10263() - 40, o0.method_10264() - 40, o0.method_10260() - 40,
                        o0.method_10263() + 40, o0.method_10264() + 40, o0.method_10260() + 40);
                var morts = mine0.method_8390(class_8113.class_8123.class,
                        boite, e -> true);
                morts.forEach(class_8113.class_8123::method_31472);
                if (!morts.isEmpty()) System.out.println("[Peon] " + morts.size()
                        + " hologrammes balayes chez " + p.method_7334().getName());
            }
            // un compte qui a deja joue saute le tutoriel
            if (m.etape < gg.solvenor.peon.PeonTuto.NB && (m.clicks > 40 || m.shafts[1] > 0 || m.prestige > 0))
                m.etape = gg.solvenor.peon.PeonTuto.NB;
            // ascenseur et entrepot commencent au niveau 1
            if (m.elevatorLvl < 1) m.elevatorLvl = 1;
            // With both levels raised to at least 1 here, the first-purchase messages in
            // upgradeElevator and upgradeWarehouse apply only before a first join.
            if (m.warehouseLvl < 1) m.warehouseLvl = 1;
            // une mine batie sans sa veine la recoit une seule fois
            if (m.built() && !m.veineFaite) {
                // veineFaite is set before the loop so a mine is re-veined once; the loop stops at
                // the first closed shaft, so levels 5, 2, 0, 3 re-vein galleries 0 and 1 only.
                m.veineFaite = true;
                class_3218 mine = PeonWorlds.shared(server);
                class_2338 o = class_2338.method_10092(m.minePos);
                for (int i = 0; i < m.shafts.length && m.shafts[i] > 0; i++)
                    PeonMineBuilder.reveine(mine, o, i);
            }
            PeonFriche.retour(p, m);
            // nouveau is taken here, before the offline gain and the daily bonus add to
            // totalEarned; after them a first-time player would no longer count as new.
            boolean nouveau = m.totalEarned <= 0 && m.etape <= 0;
            // offline earnings + daily streak bonus
            if (m.lastSeenMs > 0) {
                // elapsed is in whole seconds; cashPerSec and offlineGain turn it into an amount,
                // which is credited only when it reaches at least 1.
                long elapsed = (System.currentTimeMillis() - m.lastSeenMs) / 1000;
                double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl, m.elevatorLvl, m.warehouseLvl, m.prestige);
                double gain = PeonEconomy.offlineGain(cps, elapsed);
                if (gain >= 1) {
                    m.cash += gain; m.totalEarned += gain;
                    avis(p, 1, "peon.avis.offline", PeonEconomy.fmt(gain),
                            "peon.avis.offline_sous", "");
                    // The offline sound is played only when the player's world is a server world.
                    if ((Object) p.method_51469() instanceof class_3218 w0) PeonSons.horsLigne(w0, p);
                }
            }
            // lastSeenMs is reset after the gain is computed, so the same offline span cannot be
            // paid twice.
            m.lastSeenMs = System.currentTimeMillis();
            // today is the number of whole days since the epoch in UTC; the bonus is granted on
            // the first join of each such day.
            long today = System.currentTimeMillis() / 86_400_000L;
            if (today != m.lastDailyDay) {
                // A join on the day right after the last bonus extends the streak; a longer gap
                // restarts it at 1, so last day 100 and today 101 gives streak + 1, today 103
                // gives 1.
                m.streak = (today == m.lastDailyDay + 1) ? m.streak + 1 : 1;
                m.lastDailyDay = today;
                double cps = PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl, m.elevatorLvl, m.warehouseLvl, m.prestige);
                // The bonus is the larger of 50 and ten minutes of production, times the streak:
                // at 0.05 per second it is 50 per streak day, at 2 per second on day 3 it is 1200
                // × 3 = 3600.
                double bonus = Math.max(50, cps * 600) * m.streak;
                m.cash += bonus; m.totalEarned += bonus;
                celebrate(p, "peon.avis.streak", String.valueOf(m.streak),
                        "peon.avis.streak_sous", PeonEconomy.fmt(bonus));
            }
            // chaque joueur retrouve sa propre parcelle, et sa mine avec
            class_3218 mine = PeonWorlds.shared(server);
            // The plot index comes from the same assign used by GO_MINE and /peon mine, so a
            // player keeps one plot across joins.
            int plot = PeonPlots.assign(PeonState.get(server), p.method_5667());
            var o = PeonPlots.origin(plot);
            // la mine est-elle deja en place sur cette parcelle ?
            boolean surPlace = m.built() && m.minePos == o.method_10063()
                    && !mine.method_8320(o.method_10074()).method_26215()
                    && PeonMining.frontExiste(mine, o);
            if (!surPlace) {
                // Rebuild order: avenue extension, island, access road, then the stored origin is
                // set before the mine and fronts are built on it.
                batitAllee(mine, server, plot);
                PeonWorlds.buildIsland(mine, o);
                PeonWorlds.bretelle(mine, plot);
                m.minePos = o.method_10063();
                PeonMineBuilder.build(mine, o, m);
                PeonMining.buildFronts(mine, o, m);
                avis(p, 0, "peon.avis.plot", String.valueOf(plot + 1),
                        "peon.avis.plot_sous", "");
                PeonSons.parcelleBatie(mine, p);
            }
            // en-tete et pied de la liste des joueurs
            p.field_13987.method_14364(new class_2772(
                    class_2561.method_43470("◆ ")
                            .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xD9A12A)))
                            .method_10852(class_2561.method_43470("PEON")
                                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF)).method_10982(true)))
                            .method_10852(class_2561.method_43470(" ◆\n")
                                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xD9A12A)).method_10982(false)))
                            .method_10852(class_2561.method_43471("peon.tab.sous")
                                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x8D8D8D)).method_10982(false))),
                    class_2561.method_43470("203.0.113.10:25595")
                            .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x8D8D8D)))));
            // The totem is redrawn on every join for this player's plot, whether or not the mine
            // was rebuilt.
            PeonSocial.totem(mine, plot, m.prestige);    // gate state for THIS plot
            // repose du decor de la parcelle, limitee dans le temps
            if (reposeUtile(p.method_5667())) {
                PeonMining.buildFronts(mine, o, m);
                PeonSurface.rase(mine, o);
                if (m.elevatorLvl == 0) PeonSurface.puitsBouche(mine, o);
                PeonSurface.voie(mine, o);
                PeonSurface.oriel(mine, o, m);
                PeonSurface.stations(mine, o);
                PeonStyles.effacer(mine, o, m);
                batitAllee(mine, p.field_13995, plot);
                PeonIcones.ensure(mine, o, p.method_5667());
            }
            // nouveau joueur : le choix de la langue d abord
            if (nouveau)
                PeonNet.envoie(p, new PeonNet.OpenLangue());
            // premiereFois is decided by PeonOuverture.vierge and selects the arrival point, the
            // greeting and the rift placement below.
            boolean premiereFois = PeonOuverture.vierge(m);
            if (!premiereFois) PeonKee.accueille(p, m);
            class_2338 sp = premiereFois ? PeonOuverture.arrivee(plot) : PeonPlots.spawn(plot);
            // A player outside the shared world is always moved in; one already there is moved
            // only on a first visit, to the arrival point.
            if (p.method_51469() != mine)
                p.method_14251(mine, sp.method_10263() + .5, sp.method_10264(), sp.method_10260() + .5, 180, 0);
            else if (premiereFois)
                p.method_14251(mine, sp.method_10263() + .5, sp.method_10264(), sp.method_10260() + .5, 180, 0);
            PeonNpcs.ensure(mine, o, m, p.method_5667());
            PeonFx.ensure(mine, o, m, p.method_5667());
            PeonMining.equipe(p);
            // On a first visit the rift gets its first placement, otherwise it is moved with a
            // null last argument.
            if (premiereFois) PeonFaille.premiere(mine, o, p.method_5667(), m);
            else PeonFaille.deplace(mine, o, p.method_5667(), null);
            if (premiereFois) PeonOuverture.accueil(p, m);
            // The final sync carries every change made during the join, including the offline gain
            // and the daily bonus.
            sync(p, m);
        });

        // au demarrage, tous les hologrammes texte du monde partage sont balayes
        ServerLifecycleEvents.SERVER_STARTED.register(server -> server.execute(() -> {
            class_3218 mine = PeonWorlds.shared(server);
            List<class_1297> morts = new ArrayList<>();
            for (class_1297 e : mine.method_27909())
                if (e instanceof class_8113.class_8123)
                    morts.add(e);
            morts.forEach(class_1297::method_31472);
            if (!morts.isEmpty()) System.out.println("[Peon] " + morts.size() + " hologrammes balayes");
        }));

        // A clean shutdown removes the NPCs and floating texts.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // NPCs and floating texts are cleared before the flags are reset.
            PeonNpcs.removeAllOwners();
            PeonFx.videFloaters();
            // Clearing the flags lets a later session in the same process run ouvrirLaCarriere
            // and repopulate the bots again.
            ouvert = false;
            botsPoses = false;
        });

        // Logout: drop its profit texts and NPCs (mine persists; recreated on join).
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Only the UUID is captured for the queued cleanup; the player's mine data stays in
            // PeonState.
            UUID id = handler.method_32311().method_5667();
            if (gg.solvenor.peon.PeonNpcs.isNpc(id)) return;
            server.execute(() -> { // cleanup must run ON the server thread
                PeonNpcs.remove(id);
                PeonFx.removeAll(id);
                PeonWagon.oublie(id);
                PeonMining.oublie(id);
                PeonFaille.efface(id);
                PeonIcones.retire(id);
                PeonReperes.retire(id);
                PeonTuto.oublie(id);
                PeonDialogue.oublie(id);
                PeonGains.oublie(id);
            });
        });

        // /peon alone syncs the player's state first so the screen opens with current figures.
        // Each subcommand is either open to all, limited to permission level 2, or limited by a
        // PeonPerms requirement.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) -> dispatcher.register(
                class_2170.method_9247("peon")
                        .executes(ctx -> {
                            // la fiche est envoyee avant l ouverture de l ecran
                            class_3222 p = ctx.getSource().method_9207();
                            sync(p, PeonState.get(p.field_13995).of(p.method_5667()));
                            PeonNet.envoie(p, new PeonNet.Open()); return 1;
                        })
                        .then(class_2170.method_9247("rebuild").requires(src -> src.method_9259(2))
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_9207();
                                    // Unlike rebatir, this always rebuilds the caller's own plot,
                                    // forces the totem and removes then respawns the NPCs; it does
                                    // not redo the surface decor.
                                    var m = PeonState.get(p.field_13995).of(p.method_5667());
                                    class_3218 mine = PeonWorlds.shared(p.field_13995);
                                    int plot = PeonPlots.assign(PeonState.get(p.field_13995), p.method_5667());
                                    var o = PeonPlots.origin(plot);
                                    batitAllee(mine, p.field_13995, plot);
                                    PeonWorlds.buildIsland(mine, o);
                                    PeonWorlds.bretelle(mine, plot);
                                    m.minePos = o.method_10063();
                                    PeonMineBuilder.build(mine, o, m);
                                    PeonMining.buildFronts(mine, o, m);
                                    PeonSocial.forceTotem(mine, plot, m.prestige);
                                    PeonNpcs.remove(p.method_5667());
                                    PeonNpcs.ensure(mine, o, m, p.method_5667());
                                    PeonFx.ensure(mine, o, m, p.method_5667());
                                    p.method_7353(class_2561.method_43471("peon.msg.rebuilt").method_27692(class_124.field_1065), false);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("equipe")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_9207();
                                    var table = PeonEquipe.tout();
                                    // An empty team table gives one message; otherwise members are
                                    // listed grouped in the order of Role.values().
                                    if (table.isEmpty()) {
                                        p.method_7353(class_2561.method_43471("peon.equipe.vide").method_27692(class_124.field_1080), false);
                                        return 1;
                                    }
                                    p.method_7353(class_2561.method_43471("peon.equipe.titre").method_27692(class_124.field_1065), false);
                                    for (PeonEquipe.Role r : PeonEquipe.Role.values())
                                        table.forEach((u, role) -> { if (role == r) p.method_7353(PeonEquipe.ligne(p.field_13995, u, r), false); });
                                    return 1;
                                })
                                .then(class_2170.method_9247("set").requires(PeonPerms.direction())
                                        .then(class_2170.method_9244("joueur", class_2186.method_9305())
                                                .then(class_2170.method_9244("role", StringArgumentType.word())
                                                        .suggests((c, b2) -> { for (String s : PeonEquipe.idsDesRoles()) b2.suggest(s); return b2.buildFuture(); })
                                                        .executes(ctx -> {
                                                            class_3222 cible = class_2186.method_9315(ctx, "joueur");
                                                            // parId returns null for an unknown id, which ends
                                                            // the command with an error and a result of 0.
                                                            var r = PeonEquipe.Role.parId(StringArgumentType.getString(ctx, "role"));
                                                            if (r == null) { ctx.getSource().method_9213(class_2561.method_43471("peon.equipe.role_inconnu")); return 0; }
                                                            PeonEquipe.pose(ctx.getSource().method_9211(), cible.method_5667(), r);
                                                            ctx.getSource().method_9226(() -> class_2561.method_43469("peon.equipe.pose", cible.method_7334().getName()).method_27693(" ").method_10852(r.badge()), true);
                                                            cible.method_7353(class_2561.method_43471("peon.equipe.recu").method_27693(" ").method_10852(r.badge()), false);
                                                            return 1;
                                                        }))))
                                .then(class_2170.method_9247("retirer").requires(PeonPerms.direction())
                                        .then(class_2170.method_9244("joueur", class_2186.method_9305())
                                                .executes(ctx -> {
                                                    class_3222 cible = class_2186.method_9315(ctx, "joueur");
                                                    // Passing a null role to pose removes the member
                                                    // from the team.
                                                    PeonEquipe.pose(ctx.getSource().method_9211(), cible.method_5667(), null);
                                                    ctx.getSource().method_9226(() -> class_2561.method_43469("peon.equipe.retire", cible.method_7334().getName()), true);
                                                    return 1;
                                                }))))
                        // Pose un batiment geant devant le joueur.
                        .then(class_2170.method_9247("batiment").requires(PeonPerms.req(PeonPerms.CMD_BATIMENT))
                                .then(class_2170.method_9244("nom", StringArgumentType.word())
                                        .suggests((c, b2) -> { for (String s : PeonGeants.NOMS) b2.suggest(s); return b2.buildFuture(); })
                                        .executes(ctx -> pose(ctx, 0))
                                        .then(class_2170.method_9244("quart", IntegerArgumentType.integer(0, 3))
                                                .executes(ctx -> pose(ctx, IntegerArgumentType.getInteger(ctx, "quart"))))))
                        // Retire le batiment le plus proche, a 28 blocs au plus.
                        .then(class_2170.method_9247("debatir").requires(PeonPerms.req(PeonPerms.CMD_BATIMENT))
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_9207();
                                    // The nearest building anchor within 28 blocks of the player
                                    // is removed, and the number of blocks taken out is reported.
                                    var a = gg.solvenor.peon.PeonGeants.ancreProche(p.method_51469(), p.method_24515(), 28);
                                    if (a == null) { p.method_7353(class_2561.method_43470("aucun batiment a 28 blocs").method_27692(class_124.field_1061), false); return 1; }
                                    int n = gg.solvenor.peon.PeonGeants.retire(p.method_51469(), a);
                                    p.method_7353(class_2561.method_43470(n + " blocs retires").method_27692(class_124.field_1065), false);
                                    return 1;
                                }))
                        // Pose la planche des decors a la position du joueur.
                        .then(class_2170.method_9247("decors").requires(PeonPerms.req(PeonPerms.CMD_DECORS))
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_9207();
                                    int n = gg.solvenor.peon.PeonDecors.planche(p.method_51469(), p.method_24515());
                                    p.method_7353(class_2561.method_43470(n + " decors poses").method_27692(class_124.field_1065), false);
                                    return 1;
                                }))
                        // Every player has their own mine; this brings you back to yours.
                        .then(class_2170.method_9247("mine")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_9207();
                                    class_3218 mine = PeonWorlds.shared(p.field_13995);
                                    // /peon mine uses the same plot lookup and landing point as
                                    // the GO_MINE action, without the teleport callback.
                                    int plot = PeonPlots.assign(PeonState.get(p.field_13995), p.method_5667());
                                    var sp = PeonPlots.spawn(plot);
                                    p.method_14251(mine, sp.method_10263() + .5, sp.method_10264(), sp.method_10260() + .5, 180, 0);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("nettoyer").requires(src -> src.method_9259(2))
                                .executes(ctx -> {
                                    // The true argument is passed through to PeonNettoyage.balaie;
                                    // the count it returns is broadcast to operators.
                                    int n = PeonNettoyage.balaie(ctx.getSource().method_9211(), true);
                                    ctx.getSource().method_9226(() ->
                                            class_2561.method_43469("peon.balai.fait", n), true);
                                    return 1;
                                }))
                        // Efface les reperes du joueur.
                        .then(class_2170.method_9247("reperereset").requires(src -> src.method_9259(2))
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_9207();
                                    gg.solvenor.peon.PeonReperes.retire(p.method_5667());
                                    return 1;
                                }))
                        // Place le joueur a une etape donnee du tutoriel (sans argument : 0 = depart).
                        .then(class_2170.method_9247("tuto").requires(src -> src.method_9259(2))
                                .then(class_2170.method_9244("n", IntegerArgumentType.integer(0, 32))
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_9207();
                                            var m = PeonState.get(p.field_13995).of(p.method_5667());
                                            // The requested step is capped at PeonTuto.NB, so any
                                            // value from NB to 32 ends the tutorial; the cached
                                            // tutorial data is dropped before the step is sent.
                                            m.etape = Math.min(gg.solvenor.peon.PeonTuto.NB, IntegerArgumentType.getInteger(ctx, "n"));
                                            gg.solvenor.peon.PeonTuto.oublie(p.method_5667());
                                            gg.solvenor.peon.PeonTuto.envoie(p, m);
                                            return 1;
                                        }))
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_9207();
                                    var m = PeonState.get(p.field_13995).of(p.method_5667());
                                    m.etape = 0;
                                    gg.solvenor.peon.PeonTuto.oublie(p.method_5667());
                                    gg.solvenor.peon.PeonTuto.envoie(p, m);
                                    PeonSons.reglage(p);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("friche").requires(src -> src.method_9259(2))
                                .then(class_2170.method_9244("niveau", IntegerArgumentType.integer(0, PeonFriche.NIVEAUX))
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_9207();
                                            int n = IntegerArgumentType.getInteger(ctx, "niveau");
                                            var m = PeonState.get(p.field_13995).of(p.method_5667());
                                            // The level can be 0 to PeonFriche.NIVEAUX inclusive
                                            // and is applied to the caller's own mine.
                                            PeonFriche.force(PeonWorlds.shared(p.field_13995), m, n);
                                            ctx.getSource().method_9226(() -> class_2561.method_43470("friche " + n), true);
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("quete").requires(src -> src.method_9259(2))
                                .then(class_2170.method_9244("rarete", IntegerArgumentType.integer(0, 2))
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_9207();
                                            var m = PeonState.get(p.field_13995).of(p.method_5667());
                                            int r = IntegerArgumentType.getInteger(ctx, "rarete");
                                            // ouvrir returns false when it refuses, which the
                                            // command reports as three quests already open.
                                            boolean ok = gg.solvenor.peon.PeonQuetes.ouvrir(p, m, r);
                                            ctx.getSource().method_9226(() -> class_2561.method_43470(ok
                                                    ? "parchemin deroule (rarete " + r + ")"
                                                    : "trois quetes deja ouvertes"), false);
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("butin").requires(src -> src.method_9259(2))
                                .then(class_2170.method_9244("id", StringArgumentType.word())
                                        .suggests((c2, b2) -> { for (String k : PeonItems.TOUS.keySet()) b2.suggest(k); return b2.buildFuture(); })
                                        .then(class_2170.method_9244("combien", IntegerArgumentType.integer(1, 999))
                                                .executes(ctx -> {
                                                    class_3222 p = ctx.getSource().method_9207();
                                                    var m = PeonState.get(p.field_13995).of(p.method_5667());
                                                    String id = StringArgumentType.getString(ctx, "id");
                                                    int n = IntegerArgumentType.getInteger(ctx, "combien");
                                                    // Any word is accepted as id, the suggestions being
                                                    // only a help; the bag is resynced at once.
                                                    PeonButin.ajoute(m, id, n);
                                                    sync(p, m);
                                                    ctx.getSource().method_9226(() -> class_2561.method_43470("sac : +" + n + " " + id), false);
                                                    return 1;
                                                }))))
                        // Re-pose la parcelle d un joueur, la libere, ou y emmene.
                        .then(class_2170.method_9247("parcelle").requires(src -> src.method_9259(2))
                                .then(class_2170.method_9247("rebatir")
                                        .then(class_2170.method_9244("joueur", class_2191.method_9329())
                                                .executes(ctx -> {
                                                    var sv = ctx.getSource().method_9211();
                                                    // Each matched profile is rebuilt in turn; the
                                                    // reported plot number is the index plus one, so
                                                    // plot 0 shows as parcelle 1.
                                                    for (GameProfile gp : class_2191.method_9330(ctx, "joueur")) {
                                                        int n = rebatir(sv, gp.getId());
                                                        ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                                gp.getName() + " : parcelle " + (n + 1) + " rebatie"), true);
                                                    }
                                                    return 1;
                                                })))
                                // ... et la rend : sa mine s efface, la parcelle est
                                // disponible pour quelqu un d autre.
                                .then(class_2170.method_9247("liberer")
                                        .then(class_2170.method_9244("joueur", class_2191.method_9329())
                                                .executes(ctx -> {
                                                    var sv = ctx.getSource().method_9211();
                                                    for (GameProfile gp : class_2191.method_9330(ctx, "joueur")) {
                                                        // libere returns the plot held before release; a
                                                        // player who had none gives -1 and is reported as
                                                        // parcelle 0.
                                                        int n = libere(sv, gp.getId());
                                                        ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                                gp.getName() + " : parcelle " + (n + 1) + " liberee"), true);
                                                    }
                                                    return 1;
                                                })))
                                .then(class_2170.method_9247("aller")
                                        .then(class_2170.method_9244("joueur", class_2191.method_9329())
                                                .executes(ctx -> {
                                                    var moi = ctx.getSource().method_9207();
                                                    var sv = ctx.getSource().method_9211();
                                                    for (GameProfile gp : class_2191.method_9330(ctx, "joueur")) {
                                                        var m = PeonState.get(sv).of(gp.getId());
                                                        // Profiles without a plot are reported and skipped;
                                                        // with several profiles the caller ends up on the
                                                        // last plot reached.
                                                        if (m.plot < 0) { ctx.getSource().method_9226(() -> class_2561.method_43470(gp.getName() + " n a pas de parcelle"), false); continue; }
                                                        var sp = PeonPlots.spawn(m.plot);
                                                        moi.method_48105(PeonWorlds.shared(sv), sp.method_10263() + .5, sp.method_10264(), sp.method_10260() + .5, Set.of(), 180, 0);
                                                        ctx.getSource().method_9226(() -> class_2561.method_43470("parcelle " + (m.plot + 1) + " de " + gp.getName()), false);
                                                    }
                                                    return 1;
                                                }))))
                        // re-pose le decor de toute l allee et ses panneaux
                        .then(class_2170.method_9247("decor").requires(src -> src.method_9259(2))
                                .executes(ctx -> {
                                    var sv = ctx.getSource().method_9211();
                                    var w = PeonWorlds.shared(sv);
                                    // The whole avenue and its signs are rebuilt for the current
                                    // number of open plots, ignoring the stored alleeBatie.
                                    int n = plotsOuverts(sv);
                                    PeonWorlds.rebatirToutLAllee(w, n);
                                    PeonWorlds.panneaux(w, n);
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("decor repose pour " + n + " parcelles"), true);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("reset").requires(src -> src.method_9259(2))
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_9207();
                                    // Without an argument the caller resets themselves and is
                                    // disconnected by recommence.
                                    recommence(p.field_13995, p.method_5667(), p.method_7334().getName());
                                    return 1;
                                })
                                .then(class_2170.method_9244("joueur", class_2191.method_9329())
                                        .executes(ctx -> {
                                            var profils = class_2191.method_9330(ctx, "joueur");
                                            MinecraftServer server = ctx.getSource().method_9211();
                                            for (GameProfile gp : profils) {
                                                recommence(server, gp.getId(), gp.getName());
                                                ctx.getSource().method_9226(() ->
                                                        class_2561.method_43470(gp.getName() + " : remis a zero"), true);
                                            }
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("set").requires(src -> src.method_9259(2))
                                .then(class_2170.method_9244("joueur", class_2186.method_9305())
                                        .then(class_2170.method_9244("montant", DoubleArgumentType.doubleArg(0))
                                                .executes(ctx -> {
                                                    class_3222 cible = class_2186.method_9315(ctx, "joueur");
                                                    double montant = DoubleArgumentType.getDouble(ctx, "montant");
                                                    var m = PeonState.get(cible.field_13995).of(cible.method_5667());
                                                    // The cash is overwritten, not added to, and
                                                    // totalEarned is left untouched; doubleArg(0)
                                                    // refuses negative amounts.
                                                    m.cash = montant;
                                                    sync(cible, m);
                                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                            cible.method_7334().getName() + " : caisse = "
                                                                    + PeonEconomy.fmt(montant)), true);
                                                    return 1;
                                                }))))
                        .then(class_2170.method_9247("give").requires(src -> src.method_9259(2))
                                .then(class_2170.method_9244("joueur", class_2186.method_9305())
                                        .then(class_2170.method_9244("montant", DoubleArgumentType.doubleArg(1))
                                                .executes(ctx -> {
                                                    class_3222 cible = class_2186.method_9315(ctx, "joueur");
                                                    double montant = DoubleArgumentType.getDouble(ctx, "montant");
                                                    var mc = PeonState.get(cible.field_13995).of(cible.method_5667());
                                                    // give adds to both cash and totalEarned, so given
                                                    // money counts toward the prestige gate and the plot
                                                    // map totals.
                                                    mc.cash += montant; mc.totalEarned += montant;
                                                    avis(cible, 0, "peon.avis.don",
                                                            PeonEconomy.fmt(montant), "peon.avis.don_sous",
                                                            ctx.getSource().method_9214());
                                                    PeonSons.cadeau(cible);
                                                    sync(cible, mc);
                                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                            "+" + PeonEconomy.fmt(montant) + " -> "
                                                                    + cible.method_7334().getName()), true);
                                                    return 1;
                                                }))))
                        .then(class_2170.method_9247("cle").requires(src -> src.method_9259(2))
                                .then(class_2170.method_9244("joueur", class_2186.method_9305())
                                        .then(class_2170.method_9244("palier", IntegerArgumentType.integer(0, 3))
                                                .executes(ctx -> donneCle(ctx, 1))
                                                .then(class_2170.method_9244("n", IntegerArgumentType.integer(1, 64))
                                                        .executes(ctx -> donneCle(ctx, IntegerArgumentType.getInteger(ctx, "n")))))))
                        .then(class_2170.method_9247("top")
                                .executes(ctx -> {
                                    PeonClassement.afficher(ctx.getSource().method_9207());
                                    return 1;
                                }))
                        .then(class_2170.method_9247("kit").executes(ctx -> {
                            class_3222 p = ctx.getSource().method_9207();
                            // The same daily kit as the KIT action, run for the caller's own mine.
                            PeonBoutique.kitDuJour(p, PeonState.get(p.field_13995).of(p.method_5667()));
                            return 1;
                        }))
                        // Retour au debut de l allee.
                        .then(class_2170.method_9247("allee").executes(ctx -> {
                            class_3222 p = ctx.getSource().method_9207();
                            p.method_14251(PeonWorlds.shared(p.field_13995), 0.5, PeonWorlds.Y, 0.5, 90, 0);
                            p.method_7353(
                                    class_2561.method_43471("peon.msg.allee").method_27692(class_124.field_1065), false);
                            return 1;
                        }))
                        // La visite : aller sur la parcelle d un autre joueur.
                        .then(class_2170.method_9247("visiter")
                                .then(class_2170.method_9244("joueur", StringArgumentType.word())
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_9207();
                                            // The result of visiter becomes the command result: 1
                                            // when a plot was found, 0 otherwise.
                                            return visiter(p, StringArgumentType.getString(ctx, "joueur"));
                                        })))));
    }

    /**
     * Two limits apply: 3 seconds since the last re-placement by anyone, then 60 seconds since
     * this player's last. Both timestamps are updated only when the answer is true, so a refused
     * call does not push either window back.
     */
    private static boolean reposeUtile(UUID u) {
        long now = System.currentTimeMillis();
        if (now - derniereReposeGlobale < 3_000) return false;
        Long dernier = DERNIERE_REPOSE.get(u);
        if (dernier != null && now - dernier < 60_000) return false;
        DERNIERE_REPOSE.put(u, now); derniereReposeGlobale = now; return true;
    }

    /**
     * One paid shaft level. The same index and open-shaft check as achatPuits, then pay; the
     * tutorial note is taken before the level changes and the gesture after it.
     */
    private static void upgradeShaft(class_3222 p, PeonState.Mine m, int i) {
        if (i < 0 || i >= PeonEconomy.MAX_SHAFTS || m.shafts[i] <= 0)
            return;
        double cost = PeonEconomy.shaftUpCost(i, m.shafts[i]);
        if (!pay(p, m, cost))
            return;
        PeonTuto.note(p, m);
        m.shafts[i]++;
        PeonTuto.geste(p, m, PeonTuto.Geste.NIVEAU);
        feedback(p, m, class_2561.method_43469("peon.msg.shaft_up", i + 1, m.shafts[i]));
        refreshStaff(p, m);
        // tous les 10 niveaux : palier x2 annonce
        if (m.shafts[i] % 10 == 0) {
            celebrate(p, "peon.avis.shaft_lvl", (i + 1) + " / " + m.shafts[i],
                    "peon.avis.shaft_x2", "");
        }
    }

    /** Gros gain : titre, sons et particules. */
    private static void celebrate(class_3222 p, String titreCle, String titreArg,
            String sousCle, String sousArg) {
        // celebrate uses notice kind 1, the same kind as the offline gain notice, and adds two
        // sounds and 40 particles around the player's head height.
        avis(p, 1, titreCle, titreArg, sousCle, sousArg);
        p.method_5783(class_3417.field_14702, 1f, 1f);
        p.method_5783(class_3417.field_14917, 1f, 1f);
        p.method_51469().method_14199(class_2398.field_11220, p.method_23317(), p.method_23318() + 1.2, p.method_23321(), 40, 0.8, 0.8, 0.8,
                0.3);
    }

    /**
     * One paid elevator level. When the level becomes 1 on a built mine, the 2 by 2 by 2 block at
     * the origin (x and z 0 to 1, y -1 to 0, eight blocks) is set to air and a sound is played
     * there.
     */
    private static void upgradeElevator(class_3222 p, PeonState.Mine m) {
        double cost = PeonEconomy.elevatorUpCost(m.elevatorLvl);
        if (!pay(p, m, cost))
            return;
        m.elevatorLvl++;
        if (m.elevatorLvl == 1 && m.built()) { // niveau 0 -> 1 : on ouvre l entree du puits
            class_3218 mine = PeonWorlds.shared(p.field_13995);
            class_2338 o = class_2338.method_10092(m.minePos);
            for (int x = 0; x <= 1; x++) for (int z = 0; z <= 1; z++) for (int y = -1; y <= 0; y++)
                mine.method_8501(o.method_10069(x, y, z), class_2246.field_10124.method_9564());
            mine.method_8396(null, o, class_3417.field_14785, class_3419.field_15245, 1.0f, 0.7f);
        }
        feedback(p, m, m.elevatorLvl == 1
                ? class_2561.method_43471("peon.msg.elevator_bought")
                : class_2561.method_43469("peon.msg.elevator_lvl", m.elevatorLvl));
        refreshStaff(p, m);
    }

    /**
     * One paid warehouse level; level 1 gets the bought message, higher levels the level message.
     */
    private static void upgradeWarehouse(class_3222 p, PeonState.Mine m) {
        double cost = PeonEconomy.warehouseUpCost(m.warehouseLvl);
        if (!pay(p, m, cost))
            return;
        m.warehouseLvl++;
        feedback(p, m, m.warehouseLvl == 1
                ? class_2561.method_43471("peon.msg.warehouse_bought")
                : class_2561.method_43469("peon.msg.warehouse_lvl", m.warehouseLvl));
        refreshStaff(p, m);
    }

    /**
     * Chaque clic descend d un etage ; apres le dernier etage, ou accroupi, on
     * remonte a la surface.
     */
    private static void rideElevator(class_3222 p) {
        // Only a built mine has an elevator, so otherwise the click does nothing.
        var m = PeonState.get(p.field_13995).of(p.method_5667());
        if (!m.built())
            return;
        class_2338 o = class_2338.method_10092(m.minePos);
        // open counts the leading open shafts: levels 4, 2, 0, 7 give open = 2, since the loop
        // stops at the first closed one.
        int open = 0;
        while (open < PeonEconomy.MAX_SHAFTS && m.shafts[open] > 0)
            open++; // puits ouverts

        // relY is the player's block height relative to the mine origin, compared below with each
        // gallery's height.
        int relY = p.method_24515().method_10264() - o.method_10264();
        final int target;
        if (p.method_5715()) {
            target = -1; // accroupi : remonter a la surface
        } else {
            // A gallery counts as the current floor when the player is within one block of its
            // height; if several match, the deepest one wins.
            int current = -1; // etage sous les pieds, ou -1
            for (int i = 0; i < open; i++)
                if (Math.abs(relY - PeonMineBuilder.galleryY(i)) <= 1)
                    current = i;
            // With three open shafts: at the surface (-1) the target is 0, from 0 it is 1, and
            // from 2 it wraps to -1, the surface; with no open shaft the target is always -1.
            target = (current + 1 >= open) ? -1 : current + 1; // l etage suivant ; apres le dernier, la surface
        }
        rideElevatorVers(p, target);
    }

    /** Va a l etage choisi (-1 = surface). */
    private static void rideElevatorVers(class_3222 p, int target) {
        // Called by rideElevator and by the floor-selection action; target -1 means the surface.
        var m = PeonState.get(p.field_13995).of(p.method_5667());
        if (!m.built())
            return;
        class_2338 o = class_2338.method_10092(m.minePos);
        int open = 0;
        while (open < PeonEconomy.MAX_SHAFTS && m.shafts[open] > 0)
            open++; // puits ouverts
        // A target at or beyond the number of open shafts is dropped silently; -1 always passes
        // this check.
        if (target >= open)
            return;   // not dug yet

        // la cabine prend le relais si elle le peut
        int relY = p.method_24515().method_10264() - o.method_10264();
        int courant = -1;
        for (int i = 0; i < open; i++)
            if (Math.abs(relY - PeonMineBuilder.galleryY(i)) <= 1) courant = i;
        // When PeonCabine.lance accepts the trip it handles the move and this method stops;
        // otherwise the player is moved at once below.
        if (gg.solvenor.peon.PeonCabine.lance(p, m, target, courant)) return;

        // The surface is at the origin height and a gallery at the origin height plus its
        // galleryY; the player lands 3.5 blocks along x and 0.5 along z from the origin, facing
        // yaw 90 at the surface and -90 in a gallery.
        double ty = (target < 0) ? o.method_10264() /* service level */ : o.method_10264() + PeonMineBuilder.galleryY(target);
        p.method_14251(p.method_51469(), o.method_10263() + 3.5, ty, o.method_10260() + .5, (target < 0) ? 90 : -90, 0);
        p.method_5783(class_3417.field_24061, 0.8f, 1f);
        p.method_7353(((target < 0) ? class_2561.method_43471("peon.msg.surface")
                : class_2561.method_43469("peon.msg.shaft_go", target + 1)).method_27692(class_124.field_1065), true);
    }

    /** Toutes les 10 secondes, balaie les hologrammes texte sans tag autour de la mine. */
    private static void balayeVendeur(class_3222 p, PeonState.Mine m, net.minecraft.server.MinecraftServer server) {
        // Runs on ticks divisible by 200, every 10 seconds, and only for a built mine. The box
        // spans 24 blocks on x and z, from 8 below to 20 above the origin, and only text holograms
        // with no tags are removed.
        if (server.method_3780() % 200 != 0 || !m.built())
            return;
        class_3218 mine = PeonWorlds.shared(server);
        class_2338 v = class_2338.method_10092(m.minePos);
        class_238 boite = new class_238(
                v.method_10263() - 24, v.method_10264() - 8, v.method_10260() - 24,
                v.method_10263() + 24, v.method_10264() + 20, v.method_10260() + 24);
        var morts = mine.method_8390(class_8113.class_8123.class, boite,
                e -> e.method_5752().isEmpty());
        if (morts.isEmpty()) return;
        morts.forEach(class_8113.class_8123::method_31472);
        System.out.println("[Peon] " + morts.size() + " hologrammes de vente balayes");
    }

    /** Remet sur son carreau un joueur coince dans un bloc deux controles de suite. */
    private static void desencastre(class_3222 p, PeonState.Mine m, net.minecraft.server.MinecraftServer server) {
        // Checks every 10 ticks, 0.5 seconds. Spectators, creative players and players without a
        // plot are never moved, and their counter is cleared.
        if (server.method_3780() % 10 != 0) return;
        if (p.method_7325() || p.method_7337() || m.plot < 0) {
            COINCES.remove(p.method_5667());
            return;
        }
        // The same shrunk-hitbox collision test as on join; a free position clears the counter, so
        // only consecutive stuck checks add up.
        boolean pris = !p.method_51469().method_8587(p, p.method_5829().method_1011(1.0E-6));
        if (!pris) { COINCES.remove(p.method_5667()); return; }
        // merge starts the count at 1 and adds 1 per stuck check; at 2 the counter is cleared and
        // the player is sent to the plot spawn with a message and an arrival sound.
        int n = COINCES.merge(p.method_5667(), 1, Integer::sum);
        if (n < 2) return; // laisse 0,5 s avant d'agir
        COINCES.remove(p.method_5667());
        var sp = PeonPlots.spawn(m.plot);
        p.method_14251(PeonWorlds.shared(server), sp.method_10263() + .5, sp.method_10264(), sp.method_10260() + .5, 180, 0);
        p.method_7353(class_2561.method_43471("peon.msg.desencastre").method_27692(class_124.field_1065), false);
        PeonSons.arrivee(p.method_51469(), p);
    }

    /** Rendre visite : teleporte sur la parcelle du joueur nomme. */
    private static int visiter(class_3222 p, String cible) {
        MinecraftServer server = p.field_13995;
        // Names are compared without case through PeonSocial.nomDe. The first match with no plot
        // stops the search and falls through to the no-plot message.
        for (var e : PeonState.get(server).mines.entrySet()) {
            if (!PeonSocial.nomDe(server, e.getKey()).equalsIgnoreCase(cible)) continue;
            int plot = e.getValue().plot;
            if (plot < 0) break;
            var sp = PeonPlots.spawn(plot);
            p.method_14251(PeonWorlds.shared(server), sp.method_10263() + .5, sp.method_10264(), sp.method_10260() + .5, 180, 0);
            p.method_7353(class_2561.method_43469(
                    "peon.msg.visit", PeonSocial.nomDe(server, e.getKey())).method_27692(class_124.field_1065), false);
            return 1;
        }
        p.method_7353(class_2561.method_43469(
                "peon.msg.no_plot", cible).method_27692(class_124.field_1061), false);
        return 0;
    }

    /** Ouvre la carriere : balayages, classement, allee et totems. Une fois par session. */
    private static void ouvrirLaCarriere(net.minecraft.server.MinecraftServer server) {
        // ouvert is set before any work, so the sweeps and building run once per session even if a
        // later step fails; the stopping handler clears it.
        if (ouvert) return; ouvert = true;
        var w = PeonWorlds.shared(server);
        PeonSocial.sweep(w);
        PeonFaille.sweep(w);
        PeonRecolte.sweep(w);
        PeonIcones.sweep(w);
        PeonReperes.sweep(w);
        PeonDialogue.sweep(w);
        PeonGains.sweep(w);
        PeonClassement.batir(w);
        // l allee s allonge jusqu au plus haut plot ouvert, sans jamais raccourcir
        var etat = PeonState.get(server);
        // Unlike batitAllee, this extension has no 10 second limit; a stored length at or above
        // the wanted one leaves the avenue as it is.
        int veut = plotsOuverts(server);
        int deja = Math.max(0, etat.alleeBatie);
        if (veut > deja) {
            PeonWorlds.extendAllee(w, veut, deja);
            PeonWorlds.panneaux(w, veut, deja);
            etat.alleeBatie = veut; etat.method_80();
            LOG_RESET.info("[Peon] avenue allongee de {} a {} parcelles a l ouverture", deja, veut);
        }
        // Every mine holding a plot gets its totem redrawn once per session.
        for (var m : PeonState.get(server).mines.values())
            if (m.plot >= 0) PeonSocial.totem(w, m.plot, m.prestige);
    }

    /** Etendue voulue de l allee : le nombre de plots ouverts. */
    private static int etendue(MinecraftServer server, int plot) {
        // The wanted length is plotsOuverts; the plot argument does not change the result.
        return plotsOuverts(server);
    }

    /**
     * Le nombre de plots ouverts : le plus haut plot ou quelqu un a deja clique
     * (clicks > 0), au moins 1.
     */
    static int plotsOuverts(net.minecraft.server.MinecraftServer server) {
        // Only mines that hold a plot and have at least one click count. With clicks on plots 0
        // and 4 the result is 5, enough to cover plot 4; with none it is 1.
        int max = 0;
        for (var m : PeonState.get(server).mines.values())
            if (m.plot >= 0 && m.clicks > 0) max = Math.max(max, m.plot + 1);
        return Math.max(1, max);
    }

    /**
     * Allonge l allee jusqu aux plots ouverts depuis sa derniere pose. Au plus
     * une extension toutes les dix secondes. Vrai si elle a effectivement bati.
     */
    private static boolean batitAllee(class_3218 mine, net.minecraft.server.MinecraftServer server, int plot) {
        var st = PeonState.get(server);
        // A negative stored length counts as 0, so the first extension builds from the start.
        int deja = Math.max(0, st.alleeBatie);
        int veut = etendue(server, plot);
        if (veut <= deja) return false;         // pas de nouvelle place ouverte
        long maintenant = System.currentTimeMillis();
        // The 10 second limit is shared by all callers through the static derniereAllee, and it is
        // checked only when there is something new to build.
        if (maintenant - derniereAllee < 10_000) return false;
        derniereAllee = maintenant;
        PeonWorlds.extendAllee(mine, veut, deja);
        PeonWorlds.panneaux(mine, veut, deja);
        // The new length is stored and the state marked for saving, so the next call extends from
        // there.
        st.alleeBatie = veut; st.method_80();
        LOG_RESET.info("[Peon] avenue allongee de {} a {} parcelles", deja, veut);
        return true;
    }

    /** Remet a jour les PNJ et les textes de la mine. */
    private static void refreshStaff(class_3222 p, PeonState.Mine m) {
        // Nothing is refreshed for an unbuilt mine; otherwise NPCs and floating texts are ensured
        // at the mine origin for this player.
        if (!m.built()) return;
        class_3218 mine = PeonWorlds.shared(p.field_13995);
        PeonNpcs.ensure(mine, class_2338.method_10092(m.minePos), m, p.method_5667());
        PeonFx.ensure(mine, class_2338.method_10092(m.minePos), m, p.method_5667());
    }

    /** Pose un batiment geant a quatre blocs devant le joueur. */
    private static int pose(final CommandContext<class_2168> ctx,
            final int quart)
            throws CommandSyntaxException {
        // Shared by both batiment forms; the quarter comes in as 0 when it was not given.
        class_3222 p = ctx.getSource().method_9207();
        String nom = StringArgumentType.getString(ctx, "nom");
        class_243 dir = p.method_5828(1f);
        // The corner is four blocks along the horizontal look direction, rounded per axis: looking
        // along +x gives +4 on x, looking diagonally (0.707, 0.707) gives round(2.83) = 3 on both
        // x and z.
        class_2338 coin = p.method_24515().method_10069(
                (int) Math.round(dir.field_1352 * 4), 0, (int) Math.round(dir.field_1350 * 4));
        int n = PeonGeants.pose(p.method_51469(), coin, nom, quart);
        // A negative count from PeonGeants.pose means the model name is unknown.
        p.method_7353(n < 0
                ? class_2561.method_43470("modele inconnu : " + nom).method_27692(class_124.field_1061)
                : class_2561.method_43470(n + " blocs de coque — " + nom + " (quart " + quart + ")")
                        .method_27692(class_124.field_1065), false);
        return 1;
    }

    /**
     * The elevator area is defined by PeonAscenseur.dans on positions relative to the mine origin.
     */
    private static boolean dansAscenseur(class_2338 rel) { return gg.solvenor.peon.PeonAscenseur.dans(rel); }

    /** Creuse le prochain puits ; au maximum, ouvre l ecran de la coupe. */
    private static void newShaft(class_3222 p, PeonState.Mine m) {
        // open is the index of the first closed shaft, which is the one to dig; when all
        // MAX_SHAFTS are open, the cross-section screen opens instead and nothing is charged.
        int open = 0;
        while (open < PeonEconomy.MAX_SHAFTS && m.shafts[open] > 0) open++;
        if (open >= PeonEconomy.MAX_SHAFTS) {
            PeonNet.envoie(p, new PeonNet.OuvreCoupe());
            PeonSons.reglage(p);
            p.method_7353(class_2561.method_43471("peon.msg.shafts_max").method_27692(class_124.field_1065), true);
            return;
        }
        // The cost depends only on the index being opened; the new shaft starts at level 1.
        double cost = PeonEconomy.newShaftCost(open);
        if (!pay(p, m, cost)) return;
        PeonTuto.note(p, m);
        m.shafts[open] = 1;
        // In an unbuilt mine only the level is stored; the gallery, front and NPCs are built in
        // the world only when the mine exists.
        if (m.built()) {
            class_3218 mine = PeonWorlds.shared(p.field_13995);
            PeonMineBuilder.digGallery(mine, class_2338.method_10092(m.minePos), open);
            PeonMining.buildFront(mine, class_2338.method_10092(m.minePos), open);
            PeonNpcs.ensure(mine, class_2338.method_10092(m.minePos), m, p.method_5667());
        }
        class_3218 w = p.method_51469();
        w.method_8396(null, p.method_24515(), class_3417.field_15152.comp_349(),
                class_3419.field_15245, 0.6f, 1.4f);
        if (m.built()) {
            class_2338 o = class_2338.method_10092(m.minePos);
            w.method_14199(class_2398.field_17430, o.method_10263() + .5, o.method_10264() + .5, o.method_10260() + .5,
                    60, 1.2, 0.6, 1.2, 0.06);
            w.method_14199(class_2398.field_11207, o.method_10263() + .5, o.method_10264() + 1.5, o.method_10260() + .5,
                    25, 0.8, 1.2, 0.8, 0.08);
        }
        // un coffre par puits, parfois un second selon l atelier
        m.coffres++;
        // The second chest chance is ten times PeonAtelier.coffre(m): a value of 0.05 gives a 50
        // percent chance, and 0.1 or more always gives the extra chest.
        if (p.method_59922().method_43058() < PeonAtelier.coffre(m) * 10) { m.coffres++; PeonSons.cadeau(p); }
        // butinSale marks the bag as changed so the tick loop sends it on the next sync tick.
        m.butinSale = true;
        PeonTuto.geste(p, m, PeonTuto.Geste.PUITS);
        feedback(p, m, class_2561.method_43469("peon.msg.shaft_dug", open + 1));
    }

    // Achat en lot : les memes transactions qu a l unite ; l achat s arrete
    // au premier refus.

    /** Un niveau de puits ; faux si refuse. */
    private static boolean achatPuits(PeonState.Mine m, int i) {
        // The same checks and transaction as upgradeShaft without messages, tutorial or world
        // changes, so PeonLot can repeat it and stop at the first false.
        if (i < 0 || i >= PeonEconomy.MAX_SHAFTS || m.shafts[i] <= 0) return false;
        double c = PeonEconomy.shaftUpCost(i, m.shafts[i]);
        if (m.cash < c) return false;
        m.cash -= c;
        m.shafts[i]++;
        return true;
    }

    /** Ascenseur (true) ou entrepot (false) d un cran. */
    private static boolean achatSimple(PeonState.Mine m, boolean ascenseur) {
        // The cost is read for the current level before it is raised, the same as upgradeElevator
        // and upgradeWarehouse but without messages or world changes.
        double c = ascenseur ? PeonEconomy.elevatorUpCost(m.elevatorLvl)
                : PeonEconomy.warehouseUpCost(m.warehouseLvl);
        if (m.cash < c) return false;
        m.cash -= c;
        if (ascenseur) m.elevatorLvl++; else m.warehouseLvl++;
        return true;
    }

    /** Ouvre l entree du puits si elle est encore bouchee. */
    private static void ouvreLePuitsSiPremier(class_3222 p, PeonState.Mine m) {
        // Does nothing below elevator level 1 or for an unbuilt mine; the entrance counts as
        // closed while the origin block is not air.
        if (m.elevatorLvl < 1 || !m.built()) return;
        class_3218 mine = PeonWorlds.shared(p.field_13995);
        class_2338 o = class_2338.method_10092(m.minePos);
        if (!mine.method_8320(o.method_10069(0, 0, 0)).method_26215()) {
            // The same eight blocks as in upgradeElevator are set to air, so the lot path and the
            // one-level path leave the same opening.
            for (int x = 0; x <= 1; x++) for (int z = 0; z <= 1; z++) for (int y = -1; y <= 0; y++)
                mine.method_8501(o.method_10069(x, y, z), class_2246.field_10124.method_9564());
            mine.method_8396(null, o, class_3417.field_14785,
                    class_3419.field_15245, 1.0f, 0.7f);
        }
        // The tutorial gesture is noted whenever the elevator is at level 1 or more on a built
        // mine, whether or not the entrance had to be opened.
        PeonTuto.geste(p, m, PeonTuto.Geste.DESCENDRE);
    }

    /** Annonce le nombre d achats faits en lot. */
    private static void avisLot(class_3222 p, int n) {
        // The count goes to the action bar and plays the ranking sound.
        p.method_7353(class_2561.method_43469("peon.lot.achete", n)
                .method_27692(class_124.field_1065), true);
        PeonSons.classement(p);
    }

    private static boolean pay(class_3222 p, PeonState.Mine m, double cost) {
        // On refusal the message shows the amount missing, cost minus cash: cost 150 with cash 100
        // shows 50. Nothing is taken and the caller gets false.
        if (m.cash < cost) {
            p.method_7353(class_2561.method_43469("peon.refus.manque", PeonEconomy.fmt(cost - m.cash))
                    .method_27692(class_124.field_1061), true);
            p.method_5783(class_3417.field_14624.comp_349(), 0.8f, 0.6f); // dry refusal
            if ((Object) p.method_51469() instanceof class_3218 wr)
                wr.method_14199(class_2398.field_11251, p.method_23317(), p.method_23318() + 0.3, p.method_23321(), 10, 0.3, 0.1, 0.3, 0.01);
            return false;
        }
        // Cash exactly equal to the cost is accepted and drops to 0.
        m.cash -= cost;
        return true;
    }

    private static void feedback(class_3222 p, PeonState.Mine m, class_2561 msg) {
        // The message is styled on a copy, so the caller's text object is not changed.
        p.method_7353(msg.method_27661().method_27692(class_124.field_1065), true); // action bar
        p.method_5783(class_3417.field_14709, 0.7f, 1.4f);
        class_3218 w = p.method_51469();
        w.method_14199(class_2398.field_11211, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 12, 0.6, 0.6, 0.6, 0.1);
        // feedback ends with a full sync, so callers that use it do not need to sync again.
        sync(p, m); // only the acting player pays for the extra packet
    }

    /** Carte des plots : index, nom, total gagne et grade de chaque mine placee. */
    private static PeonNet.Plots carteDesPlots(PeonState state, net.minecraft.server.MinecraftServer server) {
        // Four parallel lists are filled in the map's iteration order and turned into arrays, so
        // index i in each array describes the same mine.
        List<Integer> idx = new ArrayList<>();
        List<String> noms = new ArrayList<>();
        List<Double> totaux = new ArrayList<>();
        List<Integer> grades = new ArrayList<>();
        state.mines.forEach((u, m) -> {
            // Mines without a plot are left out of the map.
            if (m.plot < 0) return;
            // nom depuis le cache des profils, sinon depuis le joueur connecte
            GameProfile gp = server.method_3793() == null ? null : server.method_3793().method_14512(u).orElse(null);
            String nom = gp != null ? gp.getName() : null;
            // The name comes from the server's profile cache, then from the online player list,
            // and is "?" when neither knows the UUID.
            if (nom == null) { var en = server.method_3760().method_14602(u); nom = en != null ? en.method_7334().getName() : "?"; }
            idx.add(m.plot);
            // Names longer than 24 characters are cut to their first 24.
            noms.add(nom.length() > 24 ? nom.substring(0, 24) : nom);
            totaux.add(m.totalEarned);
            grades.add(PeonGrades.gradeDe(m.gradePoints));
        });
        int[] tabIndex = new int[idx.size()]; String[] tabNoms = new String[idx.size()]; double[] tabTotaux = new double[idx.size()]; int[] tabGrades = new int[idx.size()];
        for (int i = 0; i < tabIndex.length; i++) { tabIndex[i] = idx.get(i); tabNoms[i] = noms.get(i); tabTotaux[i] = totaux.get(i); tabGrades[i] = grades.get(i); }
        return new PeonNet.Plots(tabIndex, tabNoms, tabTotaux, tabGrades);
    }

    /** Donne n cles du palier a un joueur : pose directe, un seul message. */
    private static int donneCle(CommandContext<class_2168> ctx, int n)
            throws CommandSyntaxException {
        // The tier comes from the palier argument; the caller passes 1 when no count was given.
        // The false argument is passed to PeonCaisses.donne as is.
        class_3222 cible = class_2186.method_9315(ctx, "joueur");
        int palier = IntegerArgumentType.getInteger(ctx, "palier");
        var mc = PeonState.get(cible.field_13995).of(cible.method_5667());
        PeonCaisses.donne(cible, mc, palier, n, false);
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                n + " x " + PeonCaisses.cle(palier) + " -> " + cible.method_7334().getName()), true);
        return 1;
    }

    /** Notification transmise au client : il l affiche dans sa propre langue. */
    public static void avis(class_3222 p, int genre, String titreCle, String titreArg, String sousCle, String sousArg) {
        // Only the translation keys and their string arguments are sent, so the client builds the
        // text in its own language; kind is 0 for plot and gift notices and 1 for gains and
        // celebrations.
        PeonNet.envoie(p, new PeonNet.Avis(genre, titreCle, titreArg, sousCle, sousArg));
    }

    /**
     * Re-pose la parcelle d un joueur sans toucher a son argent, ses etablis
     * ni son prestige.
     */
    static int rebatir(MinecraftServer server, UUID id) {
        PeonState state = PeonState.get(server);
        PeonState.Mine m = state.of(id);
        // A player without a plot is given one first; cash, workshop and prestige are left as they
        // are.
        if (m.plot < 0) m.plot = PeonPlots.assign(state, id);
        class_3218 mine = PeonWorlds.shared(server);
        // When the shared world is missing, the plot is still assigned and returned but nothing is
        // built.
        if (mine == null) return m.plot;
        class_2338 o = PeonPlots.origin(m.plot);
        // The stored origin is set to this plot's origin before building, so the join handler's
        // surPlace check later matches.
        m.minePos = o.method_10063();
        batitAllee(mine, server, m.plot);
        PeonWorlds.buildIsland(mine, o);
        PeonWorlds.bretelle(mine, m.plot);
        PeonMineBuilder.build(mine, o, m);
        PeonMining.buildFronts(mine, o, m);
        if (m.elevatorLvl == 0) PeonSurface.puitsBouche(mine, o);
        PeonSurface.voie(mine, o);
        PeonSurface.oriel(mine, o, m);
        PeonSurface.stations(mine, o);
        PeonStyles.effacer(mine, o, m);
        // The signs are placed for this single plot, from index plot to plot + 1.
        PeonWorlds.panneaux(mine, m.plot + 1, m.plot);
        PeonSocial.totem(mine, m.plot, m.prestige);
        state.method_80();
        class_3222 p = server.method_3760().method_14602(id);
        // An online player also gets icons, staff and a sync; an offline one picks these up on the
        // next join.
        if (p != null) { PeonIcones.ensure(mine, o, id); refreshStaff(p, m); sync(p, m); }
        return m.plot;
    }

    /** Libere la parcelle : la mine s efface et le joueur en ligne est deconnecte. */
    static int libere(MinecraftServer server, UUID id) {
        PeonState state = PeonState.get(server);
        PeonState.Mine m = state.of(id);
        // The old plot is kept to report it, even though the mine's plot is cleared below.
        int ancien = m.plot;
        class_3218 mine = PeonWorlds.shared(server);
        // Blocks, NPCs and texts are removed only for a built mine in a loaded shared world.
        if (m.built() && mine != null) {
            gg.solvenor.peon.PeonNpcs.remove(id);
            gg.solvenor.peon.PeonFx.removeAll(id);
            gg.solvenor.peon.PeonMineBuilder.efface(mine, class_2338.method_10092(m.minePos));
        }
        // The stored origin and fallow level are cleared along with the plot; the next join
        // assigns a plot through PeonPlots.assign.
        m.minePos = 0L;
        m.plot = -1;         // la parcelle tombe, et une nouvelle est attribuee a l arrivee
        m.friche = 0;
        state.method_80();
        class_3222 p = server.method_3760().method_14602(id);
        // An online player is disconnected with the reset message, so the join handler runs again
        // on reconnect.
        if (p != null)
            p.field_13987.method_52396(class_2561.method_43471("peon.reset.kick"));
        return ancien;
    }

    /** Remet un joueur a zero en gardant sa parcelle. */
    static void recommence(MinecraftServer server, UUID id, String nom) {
        PeonState state = PeonState.get(server);
        PeonState.Mine ancien = state.of(id);
        // The new mine takes only the plot from the old one; everything else starts from the Mine
        // constructor's values.
        PeonState.Mine neuf = new PeonState.Mine();
        neuf.plot = ancien.plot;         // meme parcelle
        state.mines.put(id, neuf);
        // The new mine is stored and marked for saving before the old blocks are erased, which
        // uses the old mine's origin.
        state.method_80();
        class_3218 mine = PeonWorlds.shared(server);
        if (ancien.built() && mine != null) {
            gg.solvenor.peon.PeonNpcs.remove(id);
            gg.solvenor.peon.PeonFx.removeAll(id);
            gg.solvenor.peon.PeonMineBuilder.efface(mine, class_2338.method_10092(ancien.minePos));
        }
        class_3222 p = server.method_3760().method_14602(id);
        // The player is disconnected so the next join rebuilds the plot for the fresh mine.
        if (p != null)
            p.field_13987.method_52396(class_2561.method_43471("peon.reset.kick"));
        LOG_RESET.info("[Peon] {} remis a zero (parcelle {})", nom, neuf.plot);
    }

    /**
     * Sends the full state in one Sync payload; the arrays are cloned so the payload keeps the
     * values of this moment and later changes to the mine do not reach it.
     */
    static void sync(class_3222 p, PeonState.Mine m) {
        PeonNet.envoie(p, new PeonNet.Sync(m.cash, m.totalEarned, m.clicks,
                m.shafts.clone(), m.shaftOre.clone(), m.elevatorLvl, m.warehouseLvl,
                m.elevatorBuffer, m.prestige, m.streak,
                m.pickTier.clone(), m.speedLvl.clone(), m.pioche, m.boostFin,
                PeonBoutique.kitPret(m), m.style, m.minePos));
    }
}
