/*
 * Replaces the standard outline of the block under the crosshair: init hooks the Fabric
 * BLOCK_OUTLINE event, and its handler returns false so the default outline is not drawn. rendre
 * takes the block's outline shape and draws two passes from it: translucent quads over every box
 * of the shape through face, and line segments along every edge. Both passes share the same mint
 * colour constants and a pulse value computed from the system clock, so the faces and the frame
 * brighten together.
 */
package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_265;
import net.minecraft.class_3726;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

/**
 * Le bloc ciblé : cadre menthe pulsé + faces transparentes qui rendent le
 * volume lisible. Remplace le contour vanilla.
 */
@Environment(EnvType.CLIENT)
public final class PeonVisee {
    private PeonVisee() {}

    /**
     * Colour shared by the faces and the edge lines; only alpha differs between the two passes.
     */
    private static final float ROUGE = 0.86f, VERT = 1.0f, BLEU = 0.92f; // #DBFFEB

    public static void init() {
        WorldRenderEvents.BLOCK_OUTLINE.register((WorldRenderContext context, WorldRenderContext.BlockOutlineContext outline) -> {
            rendre(context, outline);
            return false; // contour vanilla remplacé
        });
    }

    private static void rendre(WorldRenderContext context, WorldRenderContext.BlockOutlineContext outline) {
        // Outline shape for this state and position, seen from the targeting entity; an empty
        // shape means nothing is drawn.
        class_265 forme = outline.blockState().method_26172(context.world(), outline.blockPos(),
            class_3726.method_16195(outline.entity()));
        if (forme.method_1110()) return;
        // Vertices are given relative to the camera, so each shape coordinate is offset by block
        // position minus camera position.
        double ox = outline.blockPos().method_10263() - outline.cameraX();
        double oy = outline.blockPos().method_10264() - outline.cameraY();
        double oz = outline.blockPos().method_10260() - outline.cameraZ();
        class_4587 pose = context.matrixStack();
        class_4587.class_4665 entree = pose.method_23760();
        Matrix4f matrice = entree.method_23761();
        // Pulse between 0 and 1 with a period of 2π/3.4 ≈ 1.85 s.
        float souffle = 0.5f + 0.5f * (float) Math.sin(System.currentTimeMillis() / 1000.0 * 3.4);
        // Faces translucides
        class_4588 quads = context.consumers().getBuffer(class_1921.method_49042());
        // Face alpha swings between 0.12 and 0.24 with the pulse.
        float alpha = 0.12f + 0.12f * souffle;
        // Each box grows by 0.004 on every side so its faces sit just outside the block surfaces
        // instead of fighting with them for depth.
        float marge = 0.004f;
        forme.method_1089((x1, y1, z1, x2, y2, z2) -> {
            float ax = (float) (x1 + ox) - marge, ay = (float) (y1 + oy) - marge, az = (float) (z1 + oz) - marge;
            float bx = (float) (x2 + ox) + marge, by = (float) (y2 + oy) + marge, bz = (float) (z2 + oz) + marge;
            // Six quads per box: bottom, top, min-Z, max-Z, min-X and max-X.
            face(quads, matrice, alpha, ax, ay, az, bx, ay, az, bx, ay, bz, ax, ay, bz);
            face(quads, matrice, alpha, ax, by, az, ax, by, bz, bx, by, bz, bx, by, az);
            face(quads, matrice, alpha, ax, ay, az, ax, by, az, bx, by, az, bx, ay, az);
            face(quads, matrice, alpha, ax, ay, bz, bx, ay, bz, bx, by, bz, ax, by, bz);
            face(quads, matrice, alpha, ax, ay, az, ax, ay, bz, ax, by, bz, ax, by, az);
            face(quads, matrice, alpha, bx, ay, az, bx, by, az, bx, by, bz, bx, ay, bz);
        });
        // Cadre menthe pulsé (format position+couleur+normale)
        class_4588 lignes = context.consumers().getBuffer(class_1921.method_23594());
        // Line alpha stays between 0.75 and 1, so the frame never fades as far as the faces.
        float alphaLigne = 0.75f + 0.25f * souffle;
        forme.method_1104((x1, y1, z1, x2, y2, z2) -> {
            float dx = (float) (x2 - x1), dy = (float) (y2 - y1), dz = (float) (z2 - z1);
            float longueur = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A zero-length edge would divide by zero below and give NaN normals, so it is
            // skipped.
            if (longueur == 0) return;
            // The normal sent with both ends is the unit direction of the segment, as the line
            // format expects.
            dx /= longueur;
            dy /= longueur;
            dz /= longueur;
            lignes.method_22918(matrice, (float) (x1 + ox), (float) (y1 + oy), (float) (z1 + oz))
                .method_22915(ROUGE, VERT, BLEU, alphaLigne).method_60831(entree, dx, dy, dz);
            lignes.method_22918(matrice, (float) (x2 + ox), (float) (y2 + oy), (float) (z2 + oz))
                .method_22915(ROUGE, VERT, BLEU, alphaLigne).method_60831(entree, dx, dy, dz);
        });
    }

    /**
     * One quad made of four vertices in the order given, all with the same colour and alpha.
     */
    private static void face(class_4588 q, Matrix4f m, float alpha,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4) {
        q.method_22918(m, x1, y1, z1).method_22915(ROUGE, VERT, BLEU, alpha);
        q.method_22918(m, x2, y2, z2).method_22915(ROUGE, VERT, BLEU, alpha);
        q.method_22918(m, x3, y3, z3).method_22915(ROUGE, VERT, BLEU, alpha);
        q.method_22918(m, x4, y4, z4).method_22915(ROUGE, VERT, BLEU, alpha);
    }
}
