/*
 * Queues NPC dialogue lines and shows them one at a time in a framed bottom panel. recois appends
 * each incoming line to a FIFO queue, and tick counts down the shown line and promotes the next
 * one. passe clears the shown line early, and render draws it. All state is static and shared by
 * these calls: the queue, the line on screen (null when nothing is shown) and the millisecond time
 * it appeared.
 */
package gg.solvenor.peon.client;

import com.mojang.blaze3d.systems.RenderSystem;

import gg.solvenor.peon.PeonNet;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * Répliques des PNJ : une seule ligne affichée à la fois, les suivantes attendent en file.
 */
@Environment(EnvType.CLIENT)
public final class PeonParole {
    private PeonParole() {}

    /**
     * One queued line; restant is the remaining display time in ticks, and teinte is an RGB colour
     * whose alpha is added when drawing.
     */
    @Environment(EnvType.CLIENT)
    private static final class Ligne {
        String nom;
        String role;
        String cle;
        class_2561 texte;
        int restant;
        int teinte;
    }

    /**
     * Picks the portrait image name from the line's key; any key other than the six listed falls
     * back to "repos".
     */
    private static String expression(String cle) {
        return switch (cle) {
            case "peon.kee.0" -> "joie";
            case "peon.kee.1" -> "curieux";
            case "peon.kee.2" -> "repos";
            case "peon.kee.3" -> "clin";
            case "peon.kee.4" -> "surprise";
            case "peon.kee.5" -> "fache";
            default -> "repos";
        };
    }

    private static final Deque<Ligne> FILE = new ArrayDeque<>();
    /**
     * Null means no line is on screen, and tick then pulls the next one from FILE.
     */
    private static Ligne courante;
    /**
     * Wall-clock milliseconds at which courante was taken, used only for the slide-in animation.
     */
    private static long depuis;

    /** Empile une réplique. */
    public static void recois(PeonNet.Parole parole) {
        Ligne ligne = new Ligne();
        ligne.nom = parole.nom();
        ligne.role = parole.role();
        ligne.cle = parole.cle();
        ligne.texte = class_2561.method_43471(parole.cle());
        // Lines last at least 40 ticks: a requested 10 or a negative value both become 40.
        ligne.restant = Math.max(40, parole.ticks());
        ligne.teinte = parole.teinte();
        FILE.add(ligne);
    }

    /** Passe la réplique en cours. */
    public static boolean passe() {
        // Returns false when nothing is shown, and the skip sound plays only when a line was
        // actually dropped; the next tick promotes the following line.
        if (courante == null) return false;
        courante = null;
        PeonSonsUi.parole();
        return true;
    }

    /** Décompte la réplique en cours, à l'arrêt tant qu'un écran est ouvert. */
    public static void tick() {
        if (class_310.method_1551().field_1755 != null) return;
        // The decrement runs before the test, so the line on screen is replaced within the same
        // tick and no blank frame appears between two queued lines.
        if (courante != null && --courante.restant <= 0) courante = null;
        if (courante == null && !FILE.isEmpty()) {
            courante = FILE.poll();
            depuis = System.currentTimeMillis();
        }
    }

    public static void render(class_332 ctx, class_310 mc) {
        if (courante == null || mc.field_1724 == null || mc.field_1690.field_1842) return;
        class_327 font = mc.field_1772;
        int sw = ctx.method_51421();
        int sh = ctx.method_51443();
        // Glissement : la ligne monte d'en bas.
        float t = Math.min(1.0F, (System.currentTimeMillis() - depuis) / 200.0F);
        int off = (int) ((1.0F - t) * (1.0F - t) * 8.0F);
        // The panel is capped at 400 px and keeps 8 px margins on narrow screens, then is centred.
        int w = Math.min(400, sw - 16);
        int x0 = (sw - w) / 2;
        // Portrait de Kee, sinon le sceau de teinte.
        boolean portrait = courante.nom.equals("Kee");
        // Text wraps 90 px narrower than the panel to leave the portrait or seal column free.
        List<class_5481> lignes = font.method_1728(courante.texte, w - 90);
        // Hauteur du cadre selon le nombre de lignes du texte.
        int h = Math.max(64, 8 + 22 + Math.max(2, lignes.size()) * 10 + 8);
        int y0 = sh - 40 - h + off;
        PeonCadre.carte(ctx, font, x0, y0, w, h, null);
        if (portrait) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            ctx.method_25293(class_2960.method_60655("peon",
                    "textures/gui/kee/" + expression(courante.cle) + ".png"), x0 + 8, y0 + 5, 48, 53, 0, 0, 48, 53, 48, 53);
            ctx.method_51452();
        } else {
            // Sceau de teinte sur logement.
            PeonCadre.logement(ctx, x0 + 18, y0 + 16, 28, 0xFF000000 | courante.teinte, true);
            PeonCadre.losange(ctx, x0 + 30, y0 + 28, 0xFF000000 | courante.teinte);
        }

        // NOM en gras agrandi, liseré noir. Métier en dessous en détail.
        int tx = x0 + 18 + 28 + 16;
        // The name is drawn at 1.5 scale inside a pushed matrix, first in black offset by (1,1)
        // and then in light colour for an outline effect; popping restores normal scale for the
        // role line.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(tx, y0 + 9, 0);
        ctx.method_51448().method_22905(1.5F, 1.5F, 1);
        ctx.method_51439(font, PeonUi.bold(class_2561.method_43470(courante.nom)), 1, 1, 0xFF000000, false);
        ctx.method_51439(font, PeonUi.bold(class_2561.method_43470(courante.nom)), 0, 0, 0xFFFFF3D6, false);
        ctx.method_51448().method_22909();
        ctx.method_51439(font, class_2561.method_43471(courante.role), tx, y0 + 23, 0xFFB7A7C8, false); // métier
        int ty = y0 + 38;
        for (class_5481 ligne : lignes) {
            ctx.method_51430(font, ligne, tx, ty, 0xFFFFEDBD, false);
            ty += 10;
        }
        // « passer la main » en discret, aligné à droite.
        class_2561 skip = class_2561.method_43471("peon.parole.suite");
        // The hint is right-aligned using its measured width, 10 px from the right edge and 12 px
        // above the bottom.
        ctx.method_51439(font, skip, x0 + w - 10 - font.method_27525(skip), y0 + h - 12, 0xFFB7A7C8, false);
    }
}
