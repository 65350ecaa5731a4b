/*
 * Draws a block-anchored animated character model each frame. It loads the named skeletal model,
 * culls it against the view frustum using a cached bounding box, and blends an "idle" clip with a
 * "travail" clip whose weight is eased per block position. It then walks the bone tree
 * recursively, pushing one matrix level per bone and emitting that bone's quads. The render method
 * sets the instance field plat and shares scratch pose arrays with dessine, so plat must be set
 * before the bone walk starts.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonPersonnages;
import gg.solvenor.peon.PeonSquelette;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_761;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Rendu des PNJ animés multi-os. Le modèle vient du registre personnages : la clip "idle" tourne toujours,
 * la clip "travail" se mêle par-dessus quand le PNJ officie ou
 * qu'un joueur s'approche. Un suivi du regard tourne l'os "head" vers le joueur.
 */
@Environment(EnvType.CLIENT)
public class PeonPersonnageRenderer implements class_827<PeonPersonnages.PersonnageEntity> {

    /**
     * Six unit normals, chosen by each quad's face byte in dessine; entry 4 points straight up and
     * is used for every quad when plat is set.
     */
    private static final float[][] NORMALES = {
            {0, 0, -1}, {0, 0, 1}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}};

    /** Poids travail lissé, par position de bloc. */
    private static final Map<class_2338, float[]> POIDS = new HashMap<>();

    /** Enveloppe de chaque modèle, depuis les sommets bruts. Mise en cache. */
    private static final Map<String, float[]> BOITES = new HashMap<>();

    /**
     * Computes a model's bounds once per model name and caches them in BOITES; later calls return
     * the cached array. Result layout is minX, minY, minZ, maxX, maxY, maxZ.
     */
    private static float[] boite(String modele, PeonSquelette.Modele m) {
        float[] b = BOITES.get(modele);
        if (b != null) return b;
        float[] s = m.sommets();
        // Starts at ±1e9 so the first vertex replaces every bound; with no vertices the starting
        // values stay as they are.
        b = new float[] { 1e9f, 1e9f, 1e9f, -1e9f, -1e9f, -1e9f };
        // Vertices are packed five floats apiece (x, y, z, then the u, v that dessine reads), so
        // only the first three of each group feed the box; the i + 2 guard stops on a trailing
        // partial group.
        for (int i = 0; i + 2 < s.length; i += 5) {
            b[0] = Math.min(b[0], s[i]);
            b[3] = Math.max(b[3], s[i]);
            b[1] = Math.min(b[1], s[i + 1]);
            b[4] = Math.max(b[4], s[i + 1]);
            b[2] = Math.min(b[2], s[i + 2]);
            b[5] = Math.max(b[5], s[i + 2]);
        }
        BOITES.put(modele, b);
        return b;
    }

    private final float[] rot = new float[3];
    private final float[] pos = new float[3];
    private final float[] ech = new float[3];
    private final float[] rot2 = new float[3];
    private final float[] pos2 = new float[3];
    private final float[] ech2 = new float[3];
    // Toutes les normales vers le haut (sapins).
    private boolean plat;

    public PeonPersonnageRenderer(class_5614.class_5615 ctx) {}

    @Override
    public void method_3569(PeonPersonnages.PersonnageEntity entity, float tickDelta, class_4587 matrices,
            class_4597 vertexConsumers, int light, int overlay) {
        // A missing or empty model name draws nothing; every early return here comes before the
        // matrix push, so no pop is owed.
        String nom = entity.modele();
        if (nom == null || nom.isEmpty()) {
            return;
        }
        PeonSquelette.Modele modele = PeonSquelette.charge("personnages/" + nom);
        if (modele == null) {
            return;
        }
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) {
            return;
        }
        class_2338 pos = entity.method_11016();
        // World time in seconds: ticks plus the partial tick, divided by 20 ticks per second, so
        // animation moves smoothly between ticks.
        double now = (mc.field_1687.method_8510() + tickDelta) / 20.0;
        // Per-position time offset so neighbouring characters don't animate in lockstep; the
        // masked sum lies in 0..255, giving 0 to just under 4 seconds. Example: x = 10, z = 3
        // gives 70 + 39 = 109, and 109 / 64 ≈ 1.70 s.
        float phase = ((pos.method_10263() * 7 + pos.method_10260() * 13) & 0xFF) / 64f;
        boolean vivant = PeonPersonnages.estPersonne(nom);
        boolean oiseau = nom.equals("mouette") || nom.equals("hirondelle");
        boolean nuage = nom.startsWith("nuage_");
        // The start time is read only when profiling is on, matching the report at the end of the
        // method.
        long t0 = PeonProfil.ACTIF ? System.nanoTime() : 0;
        // Test du frustum sur l'enveloppe mesurée, élargie pour l'orbite des oiseaux et la dérive des nuages.
        if (PeonProfil.OPTIM) {
            float[] b = boite(nom, modele);
            // Margins cover movement the box doesn't include: birds orbit at radius 6 with a 0.4
            // bob, and clouds drift up to 1.2 in x and 0.6 in z.
            float marge = oiseau ? 8f : nuage ? 2.5f : 1f;
            // Half-width of a square footprint centred on the block: the largest horizontal extent
            // on x or z, plus the margin, so the box holds for any quarter-turn. Example: x from
            // -0.6 to 0.8, z from -0.4 to 0.5 and margin 1 give r = 1.8.
            float r = Math.max(Math.max(-b[0], b[3]), Math.max(-b[2], b[5])) + marge;
            double cx = pos.method_10263() + 0.5;
            double cz = pos.method_10260() + 0.5;
            if (!PeonProfil.visible(mc,
                    cx - r, pos.method_10264() + b[1] - marge, cz - r,
                    cx + r, pos.method_10264() + b[4] + marge, cz + r)) {
                return;
            }
        }
        // Position du joueur par rapport au PNJ, pour le travail et le regard.
        double dx = mc.field_1724.method_23317() - (pos.method_10263() + 0.5);
        double dz = mc.field_1724.method_23321() - (pos.method_10260() + 0.5);
        // Height difference is measured from a point 1.7 above the block's base; dist is
        // horizontal only.
        double dy = mc.field_1724.method_23320() - (pos.method_10264() + 1.7);
        double dist = Math.sqrt(dx * dx + dz * dz);
        PeonSquelette.Clip clipIdle = modele.clip("idle");
        PeonSquelette.Clip clipTravail = modele.clip("travail");
        float w = 0f;
        // Les hangars se déclenchent de plus loin.
        double portee = nom.startsWith("hangar") ? 6.5 : 4.5;
        if (clipTravail != null) {
            // Working while the timed job has not reached its end tick, or while the player is
            // within range horizontally.
            boolean actif = mc.field_1687.method_8510() < entity.travailJusqua() || dist < portee;
            // POIDS keeps one mutable float per block position, keyed by pos.method_10062(), so
            // the eased weight carries over between frames and is updated in place.
            float[] wref = POIDS.computeIfAbsent(pos.method_10062(), k -> new float[]{0f});
            float cible = actif ? 1f : 0f;
            // Closes 12 % of the remaining gap each frame. Example: from 0 toward 1 the weight
            // goes 0.12, then 0.2256, then about 0.318, so clips fade instead of snapping.
            wref[0] += (cible - wref[0]) * 0.12f;
            w = wref[0];
        }
        // Both clips wrap with their own length but share the same phase; a missing or zero-length
        // clip stays at time 0, which avoids a modulo by zero.
        float tIdle = clipIdle != null && clipIdle.longueur() > 0
                ? (float) ((now + phase) % clipIdle.longueur()) : 0f;
        float tTravail = clipTravail != null && clipTravail.longueur() > 0
                ? (float) ((now + phase) % clipTravail.longueur()) : 0f;
        // Regard vers le joueur : l'os "head" tourne, borné.
        float yaw = 0f;
        float pitch = 0f;
        // Only living characters look, and only within 8 blocks; below 0.3 the atan2 direction
        // would swing sharply as the player crosses the block.
        if (vivant && dist < 8.0 && dist > 0.3) {
            // Rotates the player offset by the model's quarter turns, so yaw is measured in the
            // model's own frame. Example: quart = 1 gives a = 90°, so lx = dz and lz = -dx.
            double a = Math.toRadians(90 * entity.quart());
            double lx = dx * Math.cos(a) + dz * Math.sin(a);
            double lz = -dx * Math.sin(a) + dz * Math.cos(a);
            // Yaw is 0 when the player is on the model's local -z side; the clamp keeps the head
            // within ±70°.
            yaw = (float) Math.toDegrees(Math.atan2(-lx, -lz));
            yaw = Math.max(-70f, Math.min(70f, yaw));
            pitch = (float) Math.toDegrees(Math.atan2(dy, dist));
            pitch = Math.max(-30f, Math.min(30f, pitch));
        }
        class_2960 tex = class_2960.method_60655("peon", "textures/personnage/" + nom + ".png");
        class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23576(tex));
        // Light is the per-channel maximum of the value read at pos.method_10084() and the light
        // passed in, so the model is never darker than either.
        int lightCase = clair(class_761.method_23794(mc.field_1687, pos.method_10084()), light);
        matrices.method_22903();
        // Pivot au centre du bloc.
        matrices.method_22904(0.5, 0.0, 0.5);
        if (oiseau) {
            // Vol circulaire : l'oiseau suit la tangente, légèrement penché vers l'intérieur.
            double ang = now * 0.45 + phase;
            // Orbit on a circle of radius 6 at 0.45 rad/s, with a separate vertical bob of ±0.4.
            // The yaw by -ang keeps the body along the tangent, and the -12° roll tilts it.
            double rayon = 6.0;
            matrices.method_22904(Math.cos(ang) * rayon, Math.sin(now * 0.8 + phase) * 0.4,
                    Math.sin(ang) * rayon);
            matrices.method_22907(class_7833.field_40716.rotationDegrees((float) Math.toDegrees(-ang)));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(-12f));
        } else if (nuage) {
            // Le nuage dérive lentement.
            matrices.method_22904(Math.sin(now * 0.1 + phase) * 1.2, 0,
                    Math.cos(now * 0.07 + phase) * 0.6);
        }
        int quart = entity.quart();
        if (quart != 0) {
            // Quarter turns rotate the model in 90° steps after the flight or drift offset, so
            // those offsets follow world axes, not the model's.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(-90f * quart));
        }
        // Must be set before the bone walk, because dessine reads it for every quad.
        this.plat = nom.startsWith("sapin");
        // Each root bone starts its own subtree from the block-level matrix.
        for (int racine : modele.racines()) {
            dessine(modele, racine, clipIdle, tIdle, clipTravail, tTravail, w,
                    yaw, pitch, matrices, consumer, lightCase);
        }
        // Balances the push made before the flight and rotation steps.
        matrices.method_22909();
        // Reports the model's full quad count, including quads of bones skipped for zero scale.
        if (PeonProfil.ACTIF) PeonProfil.rendu(modele.faces().length, 1, System.nanoTime() - t0);
    }

    /**
     * The instance arrays rot, pos and ech hold this bone's pose only until its matrix is built;
     * the child recursion overwrites them, so nothing may read them after the children are drawn.
     */
    private void dessine(PeonSquelette.Modele modele, int index, PeonSquelette.Clip clipIdle, float tIdle,
            PeonSquelette.Clip clipTravail, float tTravail, float w, float yaw, float pitch,
            class_4587 matrices, class_4588 consumer, int light) {
        PeonSquelette.Os os = modele.os()[index];
        // Pose de la clip idle, ou pose neutre sans clip ; la clip travail s'y mêle selon w.
        if (clipIdle != null) {
            // Passes the same neutral values the else branch sets: 0 for rotation and offset, 1
            // for scale.
            PeonSquelette.evalue(clipIdle.rot()[index], tIdle, rot, 0f);
            PeonSquelette.evalue(clipIdle.pos()[index], tIdle, pos, 0f);
            PeonSquelette.evalue(clipIdle.ech()[index], tIdle, ech, 1f);
        } else {
            rot[0] = rot[1] = rot[2] = 0f;
            pos[0] = pos[1] = pos[2] = 0f;
            ech[0] = ech[1] = ech[2] = 1f;
        }
        if (clipTravail != null && w > 0.001f) {
            PeonSquelette.evalue(clipTravail.rot()[index], tTravail, rot2, 0f);
            PeonSquelette.evalue(clipTravail.pos()[index], tTravail, pos2, 0f);
            PeonSquelette.evalue(clipTravail.ech()[index], tTravail, ech2, 1f);
            for (int k = 0; k < 3; k++) {
                // Linear blend toward the work pose by w. Example: idle rot 10, work rot 40 and w
                // = 0.25 give 10 + 30 × 0.25 = 17.5.
                rot[k] += (rot2[k] - rot[k]) * w;
                pos[k] += (pos2[k] - pos[k]) * w;
                ech[k] += (ech2[k] - ech[k]) * w;
            }
        }
        // Gaze is added after blending, so it sits on top of both clips; rot is in degrees, in x,
        // y, z order.
        if (os.nom().equals("head")) {
            rot[1] += yaw;
            rot[0] += pitch;
        }
        // Échelle nulle : l'os et ses enfants ne sont pas dessinés.
        if (Math.abs(ech[0]) < 0.002f && Math.abs(ech[1]) < 0.002f && Math.abs(ech[2]) < 0.002f) {
            // Returns before the push, so there is nothing to pop, and no child is visited.
            return;
        }
        matrices.method_22903();
        // Moves to the pivot plus the animated offset; after rotating and scaling, the later
        // translate by minus the pivot moves back, so rotation and scale turn about the pivot
        // while the offset remains.
        matrices.method_46416(pos[0] + os.px(), pos[1] + os.py(), pos[2] + os.pz());
        if (rot[0] != 0f || rot[1] != 0f || rot[2] != 0f) {
            // rotationZYX takes its angles as z, y, x, so rot is passed in reverse; the call is
            // skipped when all three are zero.
            matrices.method_22907(new Quaternionf().rotationZYX(
                    (float) Math.toRadians(rot[2]),
                    (float) Math.toRadians(rot[1]),
                    (float) Math.toRadians(rot[0])));
        }
        if (ech[0] != 1f || ech[1] != 1f || ech[2] != 1f) {
            matrices.method_22905(ech[0], ech[1], ech[2]);
        }
        matrices.method_46416(-os.px(), -os.py(), -os.pz());
        class_4587.class_4665 entree = matrices.method_23760();
        Matrix4f mat = entree.method_23761();
        float[] sommets = modele.sommets();
        byte[] faces = modele.faces();
        for (int qi : os.quads()) {
            // Each quad spans 20 floats, four vertices of five. Example: qi = 3 starts at 60, with
            // vertices at 60, 65, 70 and 75.
            int base = qi * 20;
            // The face byte is read unsigned and capped at the last entry, so any value past 5
            // uses the downward normal.
            float[] nrm = plat ? NORMALES[4] : NORMALES[Math.min(faces[qi] & 0xFF, NORMALES.length - 1)];
            for (int k = 0; k < 4; k++) {
                int idx = base + k * 5;
                // Position goes through the bone matrix, colour is full white, UV comes from the
                // last two floats, and the normal is transformed through the same matrix entry.
                consumer.method_22918(mat, sommets[idx], sommets[idx + 1], sommets[idx + 2])
                        .method_1336(255, 255, 255, 255)
                        .method_22913(sommets[idx + 3], sommets[idx + 4])
                        .method_22922(class_4608.field_21444)
                        .method_60803(light)
                        .method_60831(entree, nrm[0], nrm[1], nrm[2]);
            }
        }
        // Les enfants s'attachent au repère de l'os parent, avec leur pivot.
        for (int enfant : os.enfants()) {
            // Children are drawn while this bone's level is still pushed, so their pivots sit in
            // the parent's animated frame.
            dessine(modele, enfant, clipIdle, tIdle, clipTravail, tTravail, w, yaw, pitch,
                    matrices, consumer, light);
        }
        // Pops this bone's level only after its whole subtree is drawn.
        matrices.method_22909();
    }

    /** Maximum, canal par canal (ciel et bloc), de deux valeurs de lumière. */
    private static int clair(int caseLumiere, int worldLumiere) {
        // Packed light holds sky in the high 16 bits and block in the low 16. Example: (5 << 16) |
        // 10 and (3 << 16) | 12 give (5 << 16) | 12.
        int cielCase = (caseLumiere >> 16) & 0xFFFF;
        int blocCase = caseLumiere & 0xFFFF;
        int cielMonde = (worldLumiere >> 16) & 0xFFFF;
        int blocMonde = worldLumiere & 0xFFFF;
        return Math.max(cielCase, cielMonde) << 16 | Math.max(blocCase, blocMonde);
    }

    @Override
    public int method_33893() {
        return 128;
    }

    @Override
    public boolean method_3563(PeonPersonnages.PersonnageEntity entity) {
        return true;
    }
}
