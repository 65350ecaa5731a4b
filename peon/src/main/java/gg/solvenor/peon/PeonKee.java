package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2398;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * KEE — la voix de la compagnie. Ses répliques sont mises en file avec un
 * délai, puis dites au joueur une à une.
 */
public final class PeonKee {
    private PeonKee() {}

    /** Couleurs de Kee : ambre et ambre clair. */
    private static final int AMBRE = 0xFFC24A;
    private static final int CLAIR = 0xFFE7B8;

    private static final class Replique {
        /**
         * dans counts down, in ticks, the time left before the line is said.
         */
        class_3222 qui; String cle; int dans;
    }
    /**
     * One queue shared by all players. Each entry keeps its own delay.
     */
    private static final List<Replique> FILE = new ArrayList<>();

    /** Le fil narratif du premier contact — six répliques, la première après
     *  3 s, puis une toutes les 6 s. */
    public static void accueille(class_3222 joueur, PeonState.Mine mine) {
        // Only while etape is 0 or 1. Later stages skip the welcome entirely.
        if (mine.etape > 1) return;
        for (int i = 0; i < 6; i++) {
            Replique r = new Replique();
            // Delays are 60, 180, 300 … 660 ticks: 3 s, then every 6 s, so the last line comes
            // after 33 s. Keys run from peon.kee.0 to peon.kee.5.
            r.qui = joueur; r.cle = "peon.kee." + i; r.dans = 60 + i * 120;
            FILE.add(r);
        }
    }

    /** Glisse une réplique unique dans la file. */
    public static void glisse(class_3222 joueur, String cle, int dansTicks) {
        Replique r = new Replique(); r.qui = joueur; r.cle = cle; r.dans = dansTicks;
        FILE.add(r);
    }

    public static void tick(MinecraftServer server) {
        if (FILE.isEmpty()) return;
        Iterator<Replique> it = FILE.iterator();
        while (it.hasNext()) {
            Replique r = it.next();
            // Decremented once per tick. A delay of 0 or 1 is said on the very next tick.
            if (--r.dans > 0) continue;
            it.remove();
            // The player is looked up again by UUID, so a player who reconnected in the meantime
            // still hears the line.
            class_3222 joueur = server.method_3760().method_14602(r.qui.method_5667());
            if (joueur == null) continue; // déconnecté : la réplique se perd
            dis(joueur, r.cle);
        }
    }

    private static void dis(class_3222 joueur, String cle) {
        PeonNet.envoie(joueur, new PeonNet.Parole("Kee", "peon.kee.role", cle, 115, AMBRE));
        joueur.method_17356(class_3417.field_26980, class_3419.field_15248, 0.45f, 1.7f);
        joueur.method_51469().method_14199(class_2398.field_11207,
            joueur.method_23317(), joueur.method_23318() + 2.1, joueur.method_23321(), 6, 0.25, 0.15, 0.25, 0.01);
    }
}
