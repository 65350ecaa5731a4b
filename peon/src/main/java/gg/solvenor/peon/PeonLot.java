package gg.solvenor.peon;

import java.util.function.BooleanSupplier;
import java.util.function.IntToDoubleFunction;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Le lot d'achat Peon : les améliorations s'achètent UN à la fois (défaut),
 * DIX d'un coup, ou MAX (tant que le cash suit, plafonné à PLAFOND achats).
 */
public final class PeonLot {
    private PeonLot() {}

    /**
     * MAX is the sentinel 0. UN and DIX are literal counts.
     */
    public static final int UN = 1, DIX = 10, MAX = 0;
    /** Nombre d'achats tentés au plus en mode MAX. */
    public static final int PLAFOND = 250;

    /** Combien d'achats le bouton tente : l'arité, ou le plafond pour le MAX. */
    public static int combien(PeonState.Mine mine) {
        // Any positive lot is used as given. A negative lot falls back to 1.
        return mine.lot == MAX ? PLAFOND : Math.max(1, mine.lot);
    }

    /** Change l'arité (1 / 10 / MAX) et le signale par un son et un message. */
    public static void regle(class_3222 joueur, PeonState.Mine mine, int lot) {
        // Any other value is ignored, with no sound and no message.
        if (lot != UN && lot != DIX && lot != MAX) return;
        mine.lot = lot;
        PeonSons.reglage(joueur);
        class_2561 arite = lot == MAX
            ? class_2561.method_43471("peon.lot.max") : class_2561.method_43470("x" + lot);
        joueur.method_7353(class_2561.method_43469("peon.lot.regle", arite)
            .method_27692(class_124.field_1065), true);
    }

    /** Tente au plus `combien(mine)` fois l'achat ; s'arrête au premier échec.
     *  Renvoie le nombre réussi. */
    public static int repete(PeonState.Mine mine, BooleanSupplier achat) {
        int n = 0, max = combien(mine);
        while (n < max && achat.getAsBoolean()) n++;
        return n;
    }

    /** Le TOTAL d'un lot, SANS modifier la mine (pour afficher le prix de lot).
     *  `cout(i)` donne le prix du i-ème achat. S'arrête au premier coût négatif ;
     *  en MAX, aussi au premier que le cash ne couvre pas. */
    public static double total(int lot, double cash, IntToDoubleFunction cout) {
        double somme = 0;
        // In UN and DIX the total is not cut by cash, so the shown price can exceed it. In MAX it
        // stops at what cash covers. With cash 100 and costs 30, 40, 50, MAX shows 70.
        int max = lot == MAX ? PLAFOND : Math.max(1, lot);
        for (int i = 0; i < max; i++) {
            double c = cout.applyAsDouble(i);
            // A negative cost ends the lot in every mode.
            if (c < 0 || (lot == MAX && somme + c > cash)) break;
            somme += c;
        }
        return somme;
    }

    /** Combien d'achats du lot le cash couvre réellement. */
    public static int compte(int lot, double cash, IntToDoubleFunction cout) {
        double somme = 0;
        int max = lot == MAX ? PLAFOND : Math.max(1, lot), n = 0;
        for (int i = 0; i < max; i++) {
            double c = cout.applyAsDouble(i);
            // Unlike total, cash is checked in every mode. With cash 100 and costs 30, 40, 50,
            // this returns 2.
            if (c < 0 || somme + c > cash) break;
            somme += c;
            n++;
        }
        return n;
    }
}
