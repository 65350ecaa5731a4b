package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonAscenseur;
import gg.solvenor.peon.PeonSquelette;

import java.util.Arrays;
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
 * Rendu de la cabine d'ascenseur a partir d'un modele {@link PeonSquelette} :
 * les os "porte" suivent le clip d'ouverture/fermeture, les autres le clip
 * de trajet ou d'arret.
 */
@Environment(EnvType.CLIENT)
public class PeonAscenseurRenderer implements class_827<PeonAscenseur.AscEntity> {

    /** Normales des 6 faces (ordre {@link PeonSquelette}). */
    private static final float[][] NORMALES = {
        {0, 0, -1}, {0, 0, 1}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}
    };

    /**
     * Scratch values, overwritten for each bone. dessine must read them before recursing into
     * children, because the children overwrite them.
     */
    private final float[] rotation = new float[3];
    private final float[] position = new float[3];
    private final float[] echelle = new float[3];

    /** Lumiere relevee par face, valable 40 ticks, par ascenseur. */
    @Environment(EnvType.CLIENT)
    private record Lum(int[] brut, long tick) {}

    /**
     * Keyed by the elevator anchor block and shared by every renderer instance.
     */
    private static final Map<class_2338, Lum> LUMIERE = new HashMap<>();
    /** Releves de lumiere faits sur le dernier rendu (compteur de profil). */
    private int releves;

    public PeonAscenseurRenderer(class_5614.class_5615 ctx) {}

    public int method_33893() {
        return 160;
    }

    @Override
    public boolean method_3563(PeonAscenseur.AscEntity ent) {
        return true;
    }

    @Override
    public void method_3569(PeonAscenseur.AscEntity ent, float tickDelta,
                            class_4587 ms, class_4597 vcp, int light, int overlay) {
        String nom = ent.modele();
        // Without a model name, nothing is drawn.
        if (nom == null || nom.isEmpty()) return;
        PeonSquelette.Modele modele = PeonSquelette.charge("ascenseurs/" + PeonAscenseur.fichier(nom));
        if (modele == null) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        long now = mc.field_1687.method_8510();
        // t0 is only read when profiling is active.
        long t0 = PeonProfil.ACTIF ? System.nanoTime() : 0L;
        // Boite englobante de la cage : hors champ, rien n'est dessine.
        class_2338 ancre = ent.method_11016();
        if (PeonProfil.OPTIM) {
            // The box runs 20 blocks in X and Z (anchor -8 to +12), and from 3 below y0 up to
            // anchor +24.
            if (!PeonProfil.visible(mc, ancre.method_10263() - 8, ancre.method_10264() + ent.y0() - 3.0,
                    ancre.method_10260() - 8, ancre.method_10263() + 12, ancre.method_10264() + 24,
                    ancre.method_10260() + 12)) {
                return;
            }
        }
        // Table de lumiere par face, reprise du cache tant qu'elle est valable.
        int[] lum = null;
        if (PeonProfil.OPTIM) {
            Lum cache = LUMIERE.get(ancre);
            // The table is rebuilt if the face count changed, if it is more than 40 ticks old, or
            // if world time went backwards. An entry of -1 means the face has not been sampled
            // yet.
            if (cache == null || cache.brut.length != modele.faces().length
                    || now - cache.tick > 40L || now < cache.tick) {
                lum = new int[modele.faces().length];
                Arrays.fill(lum, -1);
                // The stored array is the same one passed down, so samples taken in dessine fill
                // the cache.
                LUMIERE.put(ancre.method_10062(), new Lum(lum, now));
            } else {
                lum = cache.brut;
            }
        }
        // Clip de mouvement : trajet en cours, sinon arret a l'etage.
        releves = 0;
        PeonSquelette.Clip mouv;
        float tMouv;
        if (ent.enTrajet()) {
            mouv = modele.clip("trajet_" + ent.de() + "_" + ent.vers());
            // Ticks become seconds at 20 per second. For example, 30 ticks with tickDelta 0.5
            // gives 1.525 s.
            tMouv = (now - ent.trajetA() + tickDelta) / 20f;
            // If the start is in the future or the trip clip is missing, the cab is held on the
            // stop clip of the departure floor.
            if (tMouv < 0 || mouv == null) {
                mouv = modele.clip("arret_" + ent.de());
                tMouv = 0;
            }
        } else {
            mouv = modele.clip("arret_" + ent.etage());
            tMouv = 0;
        }
        PeonSquelette.Clip porte = modele.clip(ent.ouvertes() ? "ouvrir" : "fermer");
        // A negative door time means there is no door event; 99 s is used as the clip time.
        float tPorte = ent.portesA() < 0 ? 99f : (now - ent.portesA() + tickDelta) / 20f;

        class_2960 tex = class_2960.method_60655("peon", "textures/ascenseur/" + nom + ".png");
        class_4588 vc = vcp.getBuffer(class_1921.method_23576(tex));

        ms.method_22903();
        // Decale le modele de 3 blocs en X et Z, a la hauteur y0, puis le
        // tourne de -90 degres.
        ms.method_22904(3.0, ent.y0(), 3.0);
        ms.method_22907(class_7833.field_40716.rotationDegrees(-90));

        for (int racine : modele.racines()) {
            dessine(mc, ent, modele, racine, mouv, tMouv, porte, tPorte, ms, vc, light, lum);
        }
        ms.method_22909();
        if (PeonProfil.ACTIF) {
            PeonProfil.rendu(modele.faces().length, releves, System.nanoTime() - t0);
        }
    }

    private void dessine(class_310 mc, PeonAscenseur.AscEntity ent,
                         PeonSquelette.Modele m, int index,
                         PeonSquelette.Clip mouv, float tMouv,
                         PeonSquelette.Clip porte, float tPorte,
                         class_4587 ms, class_4588 vc, int light, int[] lum) {
        PeonSquelette.Os os = m.os()[index];
        // Les portes suivent le clip des portes, le reste le clip du mouvement.
        boolean estPorte = os.nom().contains("porte");
        PeonSquelette.Clip clip = estPorte ? porte : mouv;
        float temps = estPorte ? tPorte : tMouv;
        if (clip != null) {
            PeonSquelette.evalue(clip.rot()[index], temps, rotation, 0);
            PeonSquelette.evalue(clip.pos()[index], temps, position, 0);
            PeonSquelette.evalue(clip.ech()[index], temps, echelle, 1);
        } else {
            rotation[0] = rotation[1] = rotation[2] = 0;
            position[0] = position[1] = position[2] = 0;
            echelle[0] = echelle[1] = echelle[2] = 1;
        }
        // Os a echelle nulle : ni lui ni ses enfants ne sont dessines.
        if (Math.abs(echelle[0]) < 0.002f && Math.abs(echelle[1]) < 0.002f && Math.abs(echelle[2]) < 0.002f) {
            return;
        }
        ms.method_22903();
        // Rotation et echelle appliquees autour du pivot de l'os.
        ms.method_46416(position[0] + os.px(), position[1] + os.py(), position[2] + os.pz());
        if (rotation[0] != 0 || rotation[1] != 0 || rotation[2] != 0) {
            ms.method_22907(new Quaternionf().rotationZYX(
                (float) Math.toRadians(rotation[2]),
                (float) Math.toRadians(rotation[1]),
                (float) Math.toRadians(rotation[0])));
        }
        if (echelle[0] != 1 || echelle[1] != 1 || echelle[2] != 1) {
            ms.method_22905(echelle[0], echelle[1], echelle[2]);
        }
        ms.method_46416(-os.px(), -os.py(), -os.pz());
        class_4587.class_4665 entree = ms.method_23760();
        Matrix4f mat = entree.method_23761();

        float[] sommets = m.sommets();
        byte[] faces = m.faces();
        class_2338 ancre = ent.method_11016();
        int lMobile = light;
        // Os enfant : un seul releve de lumiere, au centre du puits, a la
        // hauteur de son pivot.
        boolean fixe = os.parent() < 0;
        if (!fixe) {
            double wy = ancre.method_10264() + ent.y0() + os.py() + position[1] + 1.0;
            lMobile = clair(class_761.method_23794(mc.field_1687,
                class_2338.method_49637(ancre.method_10263() + 3.0, wy, ancre.method_10260() + 3.0)), light);
        }
        for (int qi : os.quads()) {
            // Each quad takes 20 floats: 4 vertices of x, y, z, u, v. Quad 3 starts at index 60.
            int base = qi * 20;
            // The face byte is read unsigned, and values above 5 fall back to the last normal.
            float[] nrm = NORMALES[Math.min(faces[qi] & 0xFF, NORMALES.length - 1)];
            int lumiere = lMobile;
            if (fixe && lum != null && lum[qi] >= 0) {
                // Releve deja en cache pour cette face.
                lumiere = clair(lum[qi], light);
            } else if (fixe) {
                // Centre de la face decale de 0,6 bloc le long de sa normale,
                // converti en coordonnees du monde.
                float cx = (sommets[base] + sommets[base + 5] + sommets[base + 10] + sommets[base + 15]) / 4 + nrm[0] * 0.6f;
                float cy = (sommets[base + 1] + sommets[base + 6] + sommets[base + 11] + sommets[base + 16]) / 4 + nrm[1] * 0.6f;
                float cz = (sommets[base + 2] + sommets[base + 7] + sommets[base + 12] + sommets[base + 17]) / 4 + nrm[2] * 0.6f;
                // Model-to-world mapping that follows the -90 degree turn: world X = anchor + 3 -
                // cz, world Z = anchor + 3 + cx. A centre at cx = 1, cz = 0 maps to X + 3, Z + 4.
                class_2338 pos = class_2338.method_49637(ancre.method_10263() + 3.0 - cz,
                    ancre.method_10264() + ent.y0() + cy, ancre.method_10260() + 3.0 + cx);
                int brut = class_761.method_23794(mc.field_1687, pos);
                if (lum != null) lum[qi] = brut;
                releves++;
                lumiere = clair(brut, light);
            }
            for (int k = 0; k < 4; k++) {
                int idx = base + k * 5;
                vc.method_22918(mat, sommets[idx], sommets[idx + 1], sommets[idx + 2])
                    .method_1336(255, 255, 255, 255)
                    .method_22913(sommets[idx + 3], sommets[idx + 4])
                    .method_22922(class_4608.field_21444)
                    .method_60803(lumiere)
                    .method_60831(entree, nrm[0], nrm[1], nrm[2]);
            }
        }
        // Children are drawn inside this bone's pushed matrix, so they inherit its transform.
        for (int enfant : os.enfants()) dessine(mc, ent, m, enfant, mouv, tMouv, porte, tPorte, ms, vc, light, lum);
        ms.method_22909();
    }

    /** Combine deux lumieres empaquetees : maximum du ciel et du bloc, separement. */
    private static int clair(int lumA, int lumB) {
        // Each 16-bit half is compared separately. 0x00F00050 and 0x00300080 give 0x00F00080.
        int cielA = (lumA >> 16) & 0xffff, blocA = lumA & 0xffff;
        int cielB = (lumB >> 16) & 0xffff, blocB = lumB & 0xffff;
        return (Math.max(cielA, cielB) << 16) | Math.max(blocA, blocB);
    }

}
