package gg.solvenor.peon;

import java.util.List;

import net.minecraft.class_2248;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9424;

/**
 * Outil de minage d'une pioche. La liste des blocs minables est lue au registre
 * (tout bloc de l'espace de noms {@code peon}), une seule fois, au premier appel.
 */
public final class PeonPiocheItem {
    private PeonPiocheItem() {}

    private static List<class_2248> blocsDePeon;

    /**
     * The list is filled once, on the first call. peon blocks registered after that call are never
     * included.
     */
    private static List<class_2248> blocs() {
        if (blocsDePeon == null) {
            blocsDePeon = class_7923.field_41175.method_40270()
                    .filter(e -> e.method_40237().method_29177().method_12836().equals("peon"))
                    .map(class_6880::comp_349).toList();
        }
        return blocsDePeon;
    }

    /** Vitesse de minage sur les blocs peon, qui croît avec le palier. */
    public static class_9424 outil(int tier) {
        // Tier 0 gives 10.0 and tier 4 gives 12.0. The speed rises by 0.5 per tier, with no upper
        // bound here.
        float vitesse = 10.0f + 0.5f * tier;
        return new class_9424(
                List.of(class_9424.class_9425.method_58431(blocs(), vitesse)),
                1.0f,
                0);
    }
}
