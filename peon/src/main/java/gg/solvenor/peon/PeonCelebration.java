package gg.solvenor.peon;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1671;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5251;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_9283;
import net.minecraft.class_9284;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * CÉLÉBRATION — la fête d'un prestige : titre à l'écran du joueur, annonce à
 * tout le serveur, feux d'artifice sur sa parcelle et verre du beacon qui
 * clignote quelques secondes.
 */
public final class PeonCelebration {
    private PeonCelebration() {}

    /** Un éclat qui dure plusieurs ticks : le feu ne meurt pas de suite. */
    private static final class Pulse { class_3218 w; class_2338 verre; int prestige; int restant; }
    /**
     * Every call shares this list and tick walks it without locking, so prestige and tick must run
     * on the same thread.
     */
    private static final List<Pulse> PULSES = new ArrayList<>();

    private static final class_2248[] ECLAIRS = {class_2246.field_10087, class_2246.field_10049};

    /** Célèbre le prestige d'un joueur. */
    public static void prestige(MinecraftServer server, class_3222 p, PeonState.Mine m) {
        // The fireworks, the ground burst and the flashing glass all use this shared world,
        // whatever world p is in.
        class_3218 w = PeonWorlds.shared(server);
        String nom = p.method_7334().getName();
        int teinte = PeonSocial.teinteTexte(m.prestige);
        String rang = PeonSocial.romain(m.prestige);

        // Le titre, en grand sur l'écran du joueur.
        p.field_13987.method_14364(new class_5905(4, 50, 16));
        p.field_13987.method_14364(new class_5904(class_2561.method_43469("peon.social.prestige", rang)
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(teinte)).method_10982(true))));
        p.field_13987.method_14364(new class_5903(class_2561.method_43469("peon.celeb.prestige_sous",
                PeonEconomy.fmt(PeonEconomy.prestigeMult(m.prestige)))
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFD060)))));
        PeonNet.envoie(p, new PeonNet.Flash(teinte));

        // Annonce à tout le serveur.
        class_2561 annonce = class_2561.method_43470("✦ ")
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(teinte)).method_10982(true))
                .method_10852(class_2561.method_43470(nom).method_10862(
                        class_2583.field_24360.method_27703(class_5251.method_27717(0xFFD060)).method_10982(true)))
                .method_10852(class_2561.method_43469("peon.celeb.prestige_all", rang)
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xE8EDF2)).method_10982(false)))
                .method_10852(class_2561.method_43471("peon.celeb.prestige_all_sous")
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x6B7480)).method_10982(false)));
        for (class_3222 autre : server.method_3760().method_14571()) {
            // NPC players get neither the chat line nor the sound.
            if (PeonNpcs.isNpc(autre.method_5667())) continue;
            autre.method_7353(annonce, false);
            // The player who prestiged hears it at full volume; everyone else hears it at 0.35.
            autre.method_17356(class_3417.field_15188, class_3419.field_15250,
                    autre == p ? 1f : 0.35f, 1f);
            // Every player except the one who prestiged gets the subtitle packet type again, with
            // empty text.
            if (autre != p)
                autre.field_13987.method_14364(new class_5903(class_2561.method_43473()));
        }

        // A negative plot means no plot, so only the title and the announcement happen: no
        // fireworks, totem or flashing glass.
        if (m.plot < 0) return;
        class_2338 b = PeonPlots.origin(m.plot);

        // Feux d'artifice : six fusées autour de l'origine de la parcelle.
        for (int i = 0; i < 6; i++) {
            // i % 3 gives x offsets -1, 0 and +1, and (i / 3) * 2 - 1 gives z offsets -1 and +1.
            // The six rockets form a 3 by 2 grid, and the + 0.5 centres each one on its block.
            double x = b.method_10263() + (i % 3) - 1 + 0.5;
            double z = b.method_10260() + (i / 3) * 2 - 1 + 0.5;
            fusee(w, x, 65, z, teinte);
        }
        // Et la gerbe au sol.
        w.method_14199(class_2398.field_11220, b.method_10263() + 0.5, 66, b.method_10260() + 0.5,
                120, 1.6, 2.0, 1.6, 0.35);

        PeonSocial.totem(w, m.plot, m.prestige);

        // Le verre du beacon se met à clignoter quelques secondes.
        Pulse pulse = new Pulse();
        // Lasts 80 ticks. tick decrements before testing, so the glass changes 15 times (restant
        // 75 down to 5) before the totem is handed back at 0.
        pulse.w = w; pulse.verre = beaconGlass(m.plot, m.prestige); pulse.prestige = m.prestige; pulse.restant = 80;
        PULSES.add(pulse);
    }

    /** Position du verre du beacon du totem, selon le prestige. */
    private static class_2338 beaconGlass(int plot, int prestige) {
        class_2338 b = PeonPlots.origin(plot);
        // The height grows by 2 per prestige level up to 6, then stops. Prestige 2 gives hauteur 7
        // and y 73; prestige 6 or more gives hauteur 15 and y 81. This must stay in step with
        // where PeonSocial.totem places the glass.
        int hauteur = 3 + Math.min(prestige, 6) * 2;
        return new class_2338(b.method_10263(), 63 + hauteur + 3, b.method_10260());
    }

    /**
     * Une vraie fusée de feu d'artifice, éclatée en l'air. On lance une
     * entité fusée toute faite — c'est elle qui fait la gerbe, le son,
     * et qui disparaît au bout de son temps de vol.
     */
    private static void fusee(class_3218 w, double x, double y, double z, int couleur) {
        class_1799 stack = new class_1799(class_1802.field_8639);
        stack.method_57379(class_9334.field_49616, new class_9284(
                2, List.of(new class_9283(class_9283.class_1782.field_7977,
                IntList.of(couleur, 0xFFD060),
                IntList.of(0xFFFFFF),
                true, false))));
        w.method_8649(new class_1671(w, x, y, z, stack));
    }

    public static void tick(MinecraftServer server) {
        // When no prestige is in progress, the tick costs nothing.
        if (PULSES.isEmpty()) return;
        Iterator<Pulse> it = PULSES.iterator();
        while (it.hasNext()) {
            Pulse pu = it.next();
            // The decrement comes first, so a pulse created at 80 is never drawn at 80.
            pu.restant--;
            if (pu.restant <= 0) {
                // On rend la main au totem permanent.
                PeonSocial.forceTotem(pu.w, plotDe(server, pu), pu.prestige);
                // Removal goes through the iterator, because removing from PULSES directly inside
                // this loop would break the iteration.
                it.remove();
                continue;
            }
            // The block changes only every fifth tick, so each state holds for 5 ticks.
            if (pu.restant % 5 != 0) continue;
            // Tous les cinq ticks, le verre change : une fois sur deux un
            // verre de ECLAIRS, sinon le premier verre.
            boolean eclair = (pu.restant / 5) % 2 == 0;
            // restant 75, 65, 55 and so on gives the first glass. Restant 70, 50, 30 and 10 give
            // ECLAIRS[1]. Restant 60, 40 and 20 give ECLAIRS[0], which is that same first glass.
            pu.w.method_8501(pu.verre, (eclair
                    ? ECLAIRS[(pu.restant / 10) % ECLAIRS.length]
                    : class_2246.field_10087).method_9564());
        }
    }

    private static int plotDe(MinecraftServer server, Pulse pu) {
        // Matches on x and z only, since beaconGlass keeps the plot origin's x and z and changes
        // only y.
        for (PeonState.Mine m : PeonState.get(server).mines.values()) {
            if (m.plot < 0) continue;
            class_2338 b = PeonPlots.origin(m.plot);
            if (b.method_10263() == pu.verre.method_10263() && b.method_10260() == pu.verre.method_10260())
                return m.plot;
        }
        // When no mine matches, plot 0 is what gets passed to forceTotem.
        return 0;
    }
}
