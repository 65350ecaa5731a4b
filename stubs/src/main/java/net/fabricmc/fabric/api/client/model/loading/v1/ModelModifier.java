// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_2960;

/** Modifiers of the models as they load. */
public final class ModelModifier {
    private ModelModifier() {}

    /** Changes a model once it is baked. */
    @FunctionalInterface
    public interface AfterBake {
        class_1087 modifyModelAfterBake(class_1087 model, Context context);

        interface Context {
            /** The model file's identifier, or null for a model with none. */
            class_2960 resourceId();
        }
    }
}
