// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.event.Event;

/** A mod's hook into model loading: on each load of the models, it may register its model modifiers. */
@FunctionalInterface
public interface ModelLoadingPlugin {
    static void register(ModelLoadingPlugin plugin) { Plugins.LISTE.add(plugin); }

    void onInitializeModelLoader(Context pluginContext);

    interface Context {
        Event<ModelModifier.AfterBake> modifyModelAfterBake();
    }

    /** The plugins registered, in order. */
    final class Plugins {
        private Plugins() {}

        static final List<ModelLoadingPlugin> LISTE = new CopyOnWriteArrayList<>();

        /**
         * The models are loaded: each plugin registers its modifiers, which a baked model then goes through. No model
         * file is baked here, so the modifiers run on none; the event is returned for whoever bakes one.
         */
        public static Event<ModelModifier.AfterBake> charge() {
            Event<ModelModifier.AfterBake> apres = Event.create(ModelModifier.AfterBake.class, l -> (m, c) -> {
                for (ModelModifier.AfterBake a : l) m = a.modifyModelAfterBake(m, c);
                return m;
            });
            for (ModelLoadingPlugin p : LISTE) p.onInitializeModelLoader(() -> apres);
            return apres;
        }
    }
}
