/*
 * Keeps a stack of server notices and draws them as cards in the top-right corner. recois builds
 * the texts from translation keys, puts the new card first, trims the stack to four and plays a
 * sound for the card's kind. tick counts each card down and removes it after 160 calls, and render
 * draws newest first, each card sliding in from 24 pixels to the right. PILE is the state the
 * three methods share; tick must run once per client tick for 160 to last about 8 seconds.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonNet;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * La pile d'avis en haut a droite : quatre au plus, chacun glisse depuis
 * la droite en 220ms. Masquee quand l'interface est cachee.
 */
@Environment(EnvType.CLIENT)
public final class PeonAvis {

    private PeonAvis() {}

    private static final int MAX = 4;
    private static final int DUREE = 160;     // ~8s a 20ticks/s

    @Environment(EnvType.CLIENT)
    private static final class Carte {
        class_2561 titre;
        class_2561 sous;
        int genre;
        int restant;
        long depuis;
    }

    private static final List<Carte> PILE = new ArrayList<>();

    public static void recois(PeonNet.Avis a) {
        Carte c = new Carte();
        c.titre = class_2561.method_43469(a.titreCle(), a.titreArg());
        // An empty subtitle key gives an empty text instead of a translation.
        c.sous = a.sousCle().isEmpty() ? class_2561.method_43473()
                : class_2561.method_43469(a.sousCle(), a.sousArg());
        c.genre = a.genre();
        c.restant = DUREE;
        c.depuis = System.currentTimeMillis();
        PILE.add(0, c);
        while (PILE.size() > MAX) PILE.remove(PILE.size() - 1);
        PeonSonsUi.avis(c.genre);
    }

    public static void tick() {
        // Decrements before testing, so a fresh card is removed on the 160th call.
        PILE.removeIf(c -> --c.restant <= 0);
    }

    private static int couleurLisere(int g) {
        return switch (g) {
            case 1 -> 0xFFF7BD57;
            case 2 -> 0xFF55FFFF;
            case 3 -> 0xFFE77E66;
            default -> 0xFFB7A7C8;
        };
    }

    public static void render(class_332 ctx, class_310 mc) {
        if (PILE.isEmpty() || mc.field_1690.field_1842) return;
        class_327 tr = mc.field_1772;
        int largeur = ctx.method_51421();
        int w = 150, h = 26;
        int x = largeur - 8 - w;
        int y = 8;
        for (Carte c : PILE) {
            // 220ms ease-out : on part de la droite.
            float t = Math.min(1f, (System.currentTimeMillis() - c.depuis) / 220f);
            // The offset is (1 - t)² × 24: 24 pixels at t = 0, 6 at t = 0.5 and 0 at t = 1.
            int decalage = (int) ((1f - t) * (1f - t) * 24f);

            // Fond, liseré selon le genre, et un losange dans son logement.
            String vernis = c.genre == 3 ? "corail" : "prune";
            PeonKit.carte(ctx, vernis, x + decalage, y, w, h);
            int liseré = couleurLisere(c.genre);
            PeonCadre.logement(ctx, x + decalage + 6, y + 7, 14, liseré, false);
            PeonCadre.losange(ctx, x + decalage + 6 + 4, y + 7 + 4, liseré);

            ctx.method_51439(tr, PeonUi.bold(c.titre),
                    x + decalage + 26, y + 6, c.genre == 1 ? 0xFFF7BD57 : 0xFFFFEDBD, false);
            ctx.method_51439(tr, c.sous, x + decalage + 26, y + 15, 0xFFB7A7C8, false);
            // Cards are stacked 30 pixels apart, height 26 plus a 4-pixel gap.
            y += h + 4;
        }
    }
}
