package gg.solvenor.eyes.client;

import gg.solvenor.eyes.client.ui.EyesScreen;
import gg.solvenor.eyes.net.IncidentsPayload;
import gg.solvenor.eyes.net.ReglesPayload;
import gg.solvenor.eyes.net.SnapshotPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Le côté client de 1000eyes : garde ce que le serveur pousse et ouvre le panneau. */
@Environment(EnvType.CLIENT)
public class EyesClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // /eyes envoie les règles, puis les incidents, puis l'instantané ; ensuite, les règles ne
        // reviennent qu'aux abonnés, panneau ouvert. Des règles reçues panneau fermé, c'est donc
        // /eyes : on ouvre.
        ClientPlayNetworking.registerGlobalReceiver(ReglesPayload.ID, (payload, context) -> {
            ClientState.regles = payload;
            if (!(context.client().field_1755 instanceof EyesScreen)) context.client().method_1507(new EyesScreen());
        });
        ClientPlayNetworking.registerGlobalReceiver(IncidentsPayload.ID, (payload, context) ->
                ClientState.journal = payload.incidents());
        ClientPlayNetworking.registerGlobalReceiver(SnapshotPayload.ID, (payload, context) ->
                ClientState.snapshot = payload);

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientState.oublier());
    }
}
