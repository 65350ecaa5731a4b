/*
 * Draws a dark billboard label above each staff player within 20 blocks of the camera, during
 * world rendering. Staff means a profile name starting with "Peon_", or exactly "Liftier" or
 * "Vendeur". rendre interpolates each player's position between ticks and lays out a diamond
 * status dot and the role text in small capitals. For players PeonMineurs reports with a level
 * above zero, it adds a separator and the level text. Widths come from MicroFonte and shapes from
 * PeonPanneau, all drawn inside a matrix pushed and popped for each player.
 */
package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.joml.Matrix4f;

/**
 * Étiquette au-dessus des personnels (Peon_, Liftier, Vendeur) — comme un nom au-dessus
 * d'un joueur, mais sur fond obscur, avec une pastille en losange de statut et une police
 * en petites capitales.
 */
@Environment(EnvType.CLIENT)
public final class PeonEtiquette {

    private PeonEtiquette() {}

    private static final double PORTEE = 20.0;   // blocs
    private static final float ECH = 0.02F;      // taille de l'étiquette

    /**
     * The prefix test accepts any name beginning with "Peon_"; the other two names must match
     * exactly, including case.
     */
    public static boolean estDuPersonnel(String nom) {
        return nom.startsWith("Peon_") || nom.equals("Liftier") || nom.equals("Vendeur");
    }

    /** Pastille de statut selon le rôle. */
    private static int teinte(String nom) {
        if (nom.equals("Vendeur")) return 0xFFFF55FF;   // magenta
        if (nom.equals("Liftier")) return 0xFF55FFFF;   // cyan
        // Any staff name other than the two exact ones falls through to the miner orange.
        return 0xFFFF7100;                              // mineur : orange
    }

    /** Pastille au NIVEAU : orange en dessous du 19ᵉ, cyan dès le 19ᵉ, magenta dès le 37ᵉ. */
    private static int teinteNiveau(int niveau) {
        // Level 18 gives orange, 19 through 36 cyan, 37 and up magenta.
        if (niveau >= 37) return 0xFFFF55FF;   // magenta
        if (niveau >= 19) return 0xFF55FFFF;   // cyan
        return 0xFFFF7100;                     // orange
    }

    private static class_2561 role(String nom) {
        if (nom.equals("Vendeur")) return class_2561.method_43471("peon.etiquette.vendeur");
        if (nom.equals("Liftier")) return class_2561.method_43471("peon.etiquette.liftier");
        return class_2561.method_43471("peon.etiquette.mineur");
    }

    public static void rendre(WorldRenderContext ctx) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn until both a world and a local player exist.
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        class_4597 vcp = ctx.consumers();
        if (vcp == null) return;
        class_243 cam = ctx.camera().method_19326();
        float delta = ctx.tickCounter().method_60637(false);

        for (class_742 p : mc.field_1687.method_18456()) {
            String nom = p.method_7334().getName();
            if (!estDuPersonnel(nom)) continue;
            double px = p.field_6014 + (p.method_23317() - p.field_6014) * delta;
            // The label floats 0.55 block above the top of the interpolated body height.
            double py = p.field_6036 + (p.method_23318() - p.field_6036) * delta + p.method_17682() + 0.55;
            double pz = p.field_5969 + (p.method_23321() - p.field_5969) * delta;
            // This is the straight-line distance to the camera; a player at exactly 20.0 blocks is
            // still labelled.
            double d = Math.sqrt(sq(px - cam.field_1352) + sq(py - cam.field_1351) + sq(pz - cam.field_1350));
            if (d > PORTEE) continue;

            String s = MicroFonte.capitales(role(nom).getString());
            int couleur = teinte(nom);
            int niv = PeonMineurs.estMineur(nom) ? PeonMineurs.niveau(p) : 0;
            String sn = niv > 0 ? MicroFonte.capitales(
                    class_2561.method_43469("peon.niveau.mineur", niv).getString()) : null;
            int ws = MicroFonte.largeur(s, 1), hs = MicroFonte.hauteur(1);
            int wn = sn == null ? 0 : MicroFonte.largeur(sn, 1);
            // The left part is a 6-unit margin, a 5-unit diamond and a 4-unit gap, giving 15. The
            // right margin is 6, and a level adds 9: a 4-unit gap, then the separator and level
            // text 5 further on. Example: ws 30 and wn 20 give w = 15+30+9+20+6 = 80.
            int w = 15 + ws + (sn == null ? 0 : 9 + wn) + 6, h = hs + 8;

            class_4587 m = ctx.matrixStack();
            m.method_22903();
            m.method_22904(px - cam.field_1352, py - cam.field_1351, pz - cam.field_1350);
            m.method_22907(ctx.camera().method_23767());
            // The negative Y scale lets label coordinates grow downward like screen text; 0.02
            // makes one unit a fiftieth of a block.
            m.method_22905(ECH, -ECH, ECH);
            Matrix4f pose = m.method_23760().method_23761();
            class_4588 vc = vcp.getBuffer(class_1921.method_49045());
            // The box is centred horizontally, and its bottom edge sits on the anchor point.
            int x = -w / 2, y = -h;
            PeonPanneau.rect(pose, vc, x, y, w, h, 0.0F, 0xFF000000);          // ombre
            PeonPanneau.rect(pose, vc, x + 2, y + 2, w - 4, h - 4, 0.1F, 0xFF141414); // fond obscur
            // Pastille en losange : teinte du niveau pour un mineur, sinon teinte du rôle.
            PeonPanneau.losange(pose, vc, x + 6, y + 4, 0.3F, niv > 0 ? teinteNiveau(niv) : couleur);
            MicroFonte.ecrit(pose, vc, s, x + 6 + 5 + 4, y + 4, 0.5F, 1, 0xFFECECEC);
            if (sn != null) {
                int xs = x + 6 + 5 + 4 + ws + 4;
                PeonPanneau.rect(pose, vc, xs, y + 3, 1.0F, hs + 2, 0.4F, 0xFF4A4A4A); // séparateur
                MicroFonte.ecrit(pose, vc, sn, xs + 5, y + 4, 0.5F, 1, teinteNiveau(niv));
            }
            // Popping here undoes this player's translate, rotate and scale before the next
            // player.
            m.method_22909();
        }
    }

    private static double sq(double v) { return v * v; }
}
