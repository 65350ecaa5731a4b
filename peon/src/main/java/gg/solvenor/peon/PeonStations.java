package gg.solvenor.peon;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Les STATIONS de la mine : 5 blocs décoratifs à forme propre, chacun enregistré
 * avec son objet sous l'espace de noms "peon".
 */
public final class PeonStations {

    /**
     * Holder of static blocks only; never instantiated.
     */
    private PeonStations() {}

    /**
     * Every station id sits in the "peon" namespace, so the block and item of one station share
     * the same id.
     */
    private static class_2960 id(String nom) {
        return class_2960.method_60655("peon", nom);
    }

    /**
     * Registers a block whose shape is fixed to forme, then its item, and returns the block.
     * Called once per name from the static fields below.
     */
    private static class_2248 station(String nom, float durete, class_2498 son, class_265 forme) {
        // The second strength value is always twice the first, e.g. 3.5 gives 7.0.
        class_2248 bloc = class_2378.method_10230(class_7923.field_41175, id(nom),
                new class_2248(class_4970.class_2251.method_9637()
                        .method_9629(durete, durete * 2.0F).method_9626(son)
                        .method_50012(class_3619.field_15972).method_22488()) {
                    // The override ignores state, level, position and context, so one station
                    // always has the same shape everywhere.
                    @Override
                    public class_265 method_9530(class_2680 state, class_1922 level,
                                                 class_2338 pos, class_3726 ctx) {
                        return forme;
                    }
                });
        // The item wraps the block returned by the registration above, so it has to be registered
        // after it.
        class_2378.method_10230(class_7923.field_41178, id(nom), new class_1747(bloc, new class_1792.class_1793()));
        return bloc;
    }

    /**
     * Static fields initialise in declaration order, each registering as it goes; box coordinates
     * are in sixteenths of a block.
     */
    public static final class_2248 TREUIL = station("treuil", 3.5F, class_2498.field_11533, class_259.method_17786(
            class_2248.method_9541(0, 0, 0, 16, 2, 16),
            class_2248.method_9541(2, 2, 6, 5, 9, 10),      // poteau gauche
            class_2248.method_9541(11, 2, 6, 14, 9, 10),    // poteau droit
            class_2248.method_9541(3, 9, 6, 13, 10, 10),    // traverse du treuil
            class_2248.method_9541(3, 10, 5, 13, 14, 11),   // tambour du treuil
            class_2248.method_9541(3, 14, 6, 13, 15, 10),   // vire haute
            class_2248.method_9541(2, 10, 5, 3, 14, 11),    // joue gauche du tambour
            class_2248.method_9541(13, 10, 5, 14, 14, 11),  // joue droite du tambour
            class_2248.method_9541(14, 11, 7, 16, 13, 9),   // manivelle
            class_2248.method_9541(16, 11, 7, 17, 13, 9),   // bras de manivelle
            class_2248.method_9541(7, 4, 7, 9, 9, 9),       // câble qui descend
            class_2248.method_9541(5, 2, 6, 11, 4, 10)      // cage
    ));
    public static final class_2248 BUREAU = station("bureau", 2.5F, class_2498.field_11547, class_259.method_17786(
            class_2248.method_9541(1, 0, 2, 3, 9, 4),       // patte avant gauche
            class_2248.method_9541(13, 0, 2, 15, 9, 4),     // patte avant droite
            class_2248.method_9541(1, 0, 12, 3, 9, 14),     // patte arrière gauche
            class_2248.method_9541(13, 0, 12, 15, 9, 14),   // patte arrière droite
            class_2248.method_9541(0, 9, 1, 16, 11, 15),    // plateau
            class_2248.method_9541(2, 2, 8, 8, 9, 14),      // caisse
            class_2248.method_9541(3, 11, 4, 9, 12, 10),    // registre ouvert sur le plateau
            class_2248.method_9541(9, 11, 9, 14, 12, 14),   // dossier posé
            class_2248.method_9541(11, 11, 3, 13, 15, 5),   // montant de la règle
            class_2248.method_9541(10, 14, 2, 14, 16, 6),   // branche de la règle
            class_2248.method_9541(4, 11, 2, 7, 14, 5)      // compteur
    ));
    public static final class_2248 DEPOT = station("depot", 2.0F, class_2498.field_11547, class_259.method_17786(
            class_2248.method_9541(0, 0, 0, 9, 8, 9),       // corps de la caisse
            class_2248.method_9541(0, 3, 0, 9, 5, 9),       // cerclage
            class_2248.method_9541(9, 0, 4, 16, 6, 13),     // baril
            class_2248.method_9541(9, 2, 4, 16, 4, 13),     // cerce du baril
            class_2248.method_9541(1, 8, 1, 8, 14, 8),      // montant
            class_2248.method_9541(1, 10, 1, 8, 12, 8),     // bras
            class_2248.method_9541(2, 9, 0, 7, 13, 1),      // nacelle
            class_2248.method_9541(0, 6, 2, 9, 7, 7),       // couvercle
            class_2248.method_9541(10, 6, 6, 15, 8, 11)     // petite caisse posée dessus
    ));
    /**
     * WAGON goes through PeonWagon.cree instead of station(), so its registration and shape come
     * from that method, not from the code above.
     */
    public static final class_2248 WAGON = PeonWagon.cree("wagon", 2.5F, class_2498.field_11533, 4, class_259.method_17786(
            class_2248.method_9541(2, 2, 3, 14, 4, 13),     // plancher
            class_2248.method_9541(1, 1, 4, 15, 2, 6),
            class_2248.method_9541(1, 1, 10, 15, 2, 12),
            class_2248.method_9541(0, 0, 4, 2, 3, 6),
            class_2248.method_9541(14, 0, 4, 16, 3, 6),
            class_2248.method_9541(0, 0, 10, 2, 3, 12),
            class_2248.method_9541(14, 0, 10, 16, 3, 12),
            class_2248.method_9541(3, 4, 4, 13, 5, 12),
            class_2248.method_9541(2, 4, 3, 14, 7, 4),      // parois
            class_2248.method_9541(2, 7, 2, 14, 10, 4),
            class_2248.method_9541(2, 4, 12, 14, 7, 13),
            class_2248.method_9541(2, 7, 12, 14, 10, 14),
            class_2248.method_9541(2, 4, 4, 3, 7, 12),
            class_2248.method_9541(1, 7, 4, 3, 10, 12),
            class_2248.method_9541(13, 4, 4, 14, 7, 12),
            class_2248.method_9541(13, 7, 4, 15, 10, 12),
            class_2248.method_9541(1, 10, 2, 15, 11, 4),    // rebord
            class_2248.method_9541(1, 10, 12, 15, 11, 14),
            class_2248.method_9541(1, 10, 4, 3, 11, 12),
            class_2248.method_9541(13, 10, 4, 15, 11, 12),
            class_2248.method_9541(7, 5, 0, 9, 7, 1)        // bec avant
    ));
    public static final class_2248 PUITS = station("puits", 3.0F, class_2498.field_11544, class_259.method_17786(
            class_2248.method_9541(0, 0, 0, 16, 4, 3),      // margelle
            class_2248.method_9541(0, 0, 13, 16, 4, 16),    // margelle
            class_2248.method_9541(0, 0, 3, 3, 4, 13),      // margelle
            class_2248.method_9541(13, 0, 3, 16, 4, 13),    // margelle
            class_2248.method_9541(2, 4, 6, 5, 15, 9),      // montant
            class_2248.method_9541(11, 4, 6, 14, 15, 9),    // montant
            class_2248.method_9541(2, 13, 6, 14, 15, 9),    // traverse
            class_2248.method_9541(3, 2, 3, 13, 3, 13),     // eau dans la cuvette
            class_2248.method_9541(7, 11, 5, 9, 13, 10),    // support de poulie
            class_2248.method_9541(7, 9, 7, 9, 11, 9),      // corde
            class_2248.method_9541(5, 5, 5, 11, 9, 11),     // baquet
            class_2248.method_9541(5, 4, 15, 11, 7, 16)     // poignée
    ));

    // Appeler cette méthode charge la classe, ce qui enregistre les blocs ci-dessus.
    public static void init() {}

    /**
     * Builds a new array on each call, in declaration order; changing it never touches the fields.
     * Calling it also loads the class and so registers the blocks, as init() does.
     */
    public static class_2248[] toutes() {
        return new class_2248[]{TREUIL, BUREAU, DEPOT, WAGON, PUITS};
    }
}
