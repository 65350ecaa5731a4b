package gg.solvenor.peon;

import com.mojang.serialization.MapCodec;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1922;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2464;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * L'ascenseur de la mine : un bloc invisible posé à l'ancre, dont l'entité
 * garde l'état de la cabine (modèle, étage, trajet, portes), une coque de
 * blocs lue depuis un asset, et des portes qui s'ouvrent quand un joueur
 * approche.
 */
public final class PeonAscenseur {
    /**
     * Holds only static members and is never instantiated.
     */
    private PeonAscenseur() {}

    private static final Logger LOG = LoggerFactory.getLogger("peon-ascenseur");

    /** L'ancre du bloc d'ascenseur, relative à l'origine de la mine. */
    public static final class_2338 ANCRE = new class_2338(-2, 0, -2);
    /** Le centre de la cage en x et en z. */
    public static final double CX = 1, CZ = 1;
    /** Le passage (PX, PZ) et l'emprise (EX, EZ) de l'ascenseur autour de
     *  l'origine. */
    public static final int PX0 = -1, PX1 = 3, PZ0 = -2, PZ1 = 3, EX0 = -3, EX1 = 4, EZ0 = -3, EZ1 = 4;
    /** La hauteur du plancher de la cabine, et la marge au-dessus du sol de
     *  la galerie. */
    public static final float PLANCHER = 0.6875f, EPSILON = 0.02f;
    /** Le décalage en x de la porte depuis le centre de la cage. */
    public static final double PORTE_DX = 2;
    /**
     * Not read anywhere in this class.
     */
    public static final int FERMETURE = 44;

    /**
     * Block and block entity share the id peon:ascenseur. Both are registered when the class
     * loads, which is what init() relies on.
     */
    public static final class_2248 BLOC = class_2378.method_10230(
            class_7923.field_41175, class_2960.method_60655("peon", "ascenseur"),
            new AscBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16008)
                    .method_9629(-1f, 3_600_000f)
                    .method_42327()
                    .method_22488()
                    .method_9634()
                    .method_45477()
                    .method_50012(class_3619.field_15972)));

    public static final class_2591<AscEntity> TYPE = class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("peon", "ascenseur"),
            class_2591.class_2592.method_20528(AscEntity::new, BLOC).build());

    /**
     * The block draws nothing and has an empty shape. Its role is to carry the AscEntity at the
     * anchor.
     */
    public static class AscBlock extends class_2237 {
        public AscBlock(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<? extends class_2237> method_53969() {
            return method_54094(AscBlock::new);
        }

        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new AscEntity(pos, state);
        }

        @Override
        public class_2464 method_9604(class_2680 state) {
            return class_2464.field_11455;
        }

        @Override
        public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos,
                class_3726 context) {
            return class_259.method_1073();
        }
    }

    /** L'état de la cabine, sauvé en NBT et envoyé au client. */
    public static class AscEntity extends class_2586 {
        /**
         * An empty model never equals attendu(), so a fresh entity is always rebuilt by actualise.
         */
        private String modele = "";
        private double y0 = 0;
        private int etage = 0;
        /** Le trajet : de → vers, depuis trajetA (-1 : à quai à etage). */
        private int de = 0, vers = 0;
        /**
         * Zero is a valid tick, so "no trip" and "never changed" use -1 rather than 0.
         */
        private long trajetA = -1;
        /** Les portes : ouvertes (true), fermées (false), changées à portesA
         *  (-1 : jamais). */
        private long portesA = -1;
        private boolean ouvertes = false;
        /** Le dernier tick où un joueur se tenait devant la porte. */
        public long vu = 0;

        public AscEntity(class_2338 pos, class_2680 state) {
            super(TYPE, pos, state);
        }

        public String modele() { return modele; }
        public double y0() { return y0; }
        public int etage() { return etage; }
        public int de() { return de; }
        public int vers() { return vers; }
        public long trajetA() { return trajetA; }
        public long portesA() { return portesA; }
        public boolean ouvertes() { return ouvertes; }
        public boolean enTrajet() { return trajetA >= 0; }

        /**
         * Resets a freshly placed cabin: at rest at stop e, doors closed, no door change recorded.
         * pose passes the top stop, arrets - 1.
         */
        public void regle(String m, double y, int e) {
            modele = m;
            y0 = y;
            etage = e;
            trajetA = -1;
            portesA = -1;
            ouvertes = false;
            pousse();
        }

        /**
         * Leaving with open doors closes them and stamps portesA, so the client sees both events.
         */
        public void depart(int d, int v, long quand, long maintenant) {
            de = d;
            vers = v;
            trajetA = quand;
            if (ouvertes) { ouvertes = false; portesA = maintenant; }
            pousse();
        }

        public void arrive(int e) {
            etage = e;
            trajetA = -1;
            pousse();
        }

        /**
         * Doing nothing when the state is unchanged means pousse sends no packet and portesA keeps
         * its time.
         */
        public void portes(boolean ouv, long maintenant) {
            if (ouv == ouvertes) return; // pas d'événement pour rien
            ouvertes = ouv;
            portesA = maintenant;
            pousse();
        }

        /** Marque l'entité modifiée et prévient le client. */
        private void pousse() {
            // Marks the entity for saving.
            method_5431();
            // Updates are sent only from the server side.
            if (field_11863 != null && !field_11863.field_9236) {
                // The old and new states are the same, so no block changes. The call only triggers
                // the client update that carries method_38235's packet.
                field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
            }
        }

        @Override
        protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
            super.method_11007(nbt, registries);
            nbt.method_10582("modele", modele);
            nbt.method_10549("y0", y0);
            nbt.method_10569("etage", etage);
            nbt.method_10569("de", de);
            nbt.method_10569("vers", vers);
            nbt.method_10544("trajetA", trajetA);
            nbt.method_10544("portesA", portesA);
            nbt.method_10556("ouvertes", ouvertes);
        }

        @Override
        protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
            super.method_11014(nbt, registries);
            modele = nbt.method_10558("modele");
            y0 = nbt.method_10574("y0");
            etage = nbt.method_10550("etage");
            de = nbt.method_10550("de");
            vers = nbt.method_10550("vers");
            // A missing key would otherwise read as 0 and look like a trip or door change at tick
            // 0. So absence falls back to the -1 "never" value.
            trajetA = nbt.method_10545("trajetA") ? nbt.method_10537("trajetA") : -1;
            portesA = nbt.method_10545("portesA") ? nbt.method_10537("portesA") : -1;
            ouvertes = nbt.method_10577("ouvertes");
        }

        // L'état part avec le chunk au chargement.
        @Override
        public class_2487 method_16887(class_7225.class_7874 registries) {
            return method_38244(registries);
        }

        // Et à chaque mise à jour.
        @Override
        public class_2596<class_2602> method_38235() {
            return class_2622.method_38585(this);
        }
    }

    // -- Le réglage : tout se déduit de l'état de la mine --------------------

    /** Le nombre de puits ouverts, au moins 1. */
    public static int ouverts(PeonState.Mine m) {
        // Counts entries of shafts above 0.
        int n = 0;
        for (int s : m.shafts) if (s > 0) n++;
        // Never returns 0, so y0() and pose() always have at least gallery 0 to work from.
        return Math.max(1, n);
    }

    /** Le niveau du modèle, 1..5 selon elevatorLvl (seuils 10, 25, 50, 100). */
    public static int niveau(PeonState.Mine m) {
        int l = m.elevatorLvl;
        // For example, elevatorLvl 9 gives 1, 10 gives 2, 30 gives 3 and 100 or more gives 5.
        return l < 10 ? 1 : l < 25 ? 2 : l < 50 ? 3 : l < 100 ? 4 : 5;
    }

    /** Les arrêts : puits ouverts + 1, entre 2 et 9. */
    public static int arrets(PeonState.Mine m) {
        // For example, 0 open shafts count as 1 and give 2 stops, 3 give 4 stops, and 12 are
        // capped at 9.
        return Math.max(2, Math.min(9, ouverts(m) + 1));
    }

    /** Le modèle attendu pour un joueur. */
    public static String attendu(PeonState.Mine m) {
        // For example, elevatorLvl 30 with 3 open shafts gives "asc_3_4".
        return "asc_" + niveau(m) + "_" + arrets(m);
    }

    /** Le fichier de la coque : asc_1_2 -> asc_2 (seul le nombre d'arrêts
     *  compte). */
    public static String fichier(String modele) {
        // Only the part after the last '_' is kept: "asc_3_4" gives "asc_4". A name with no '_' is
        // returned unchanged.
        int i = modele.lastIndexOf('_');
        return i < 0 ? modele : "asc_" + modele.substring(i + 1);
    }

    /** L'arrêt d'une galerie : le plus haut (n - 1) si galerie < 0, sinon
     *  n - 2 - galerie, borné à [0, n - 1]. */
    public static int arretDeGalerie(PeonState.Mine m, int galerie) {
        // Stop 0 is the bottom and n - 1 the top. With n = 4, gallery 0 maps to stop 2, gallery 2
        // to stop 0, and gallery 5 is clamped to 0.
        int n = arrets(m);
        if (galerie < 0) return n - 1;
        return Math.max(0, Math.min(n - 1, n - 2 - galerie));
    }

    // -- La géométrie ---------------------------------------------------------

    /** La cote de base de la cabine : le sol de la galerie la plus basse,
     *  moins le plancher, plus la marge. */
    public static double y0(PeonState.Mine m) {
        // EPSILON lifts the stop floors just above the integer gallery floor. Without it, float
        // rounding could leave niveauArret a hair below it, and floor() in plancher would drop a
        // block.
        return PeonMineBuilder.galleryY(ouverts(m) - 1) - PLANCHER + EPSILON;
    }

    /** La cote du sol du palier k. */
    public static double niveauArret(PeonState.Mine m, int k) {
        // Stops are 5 blocks apart. Stop 0 sits at the lowest gallery floor plus EPSILON.
        return y0(m) + PLANCHER + 5.0 * k;
    }

    /** Vrai si la position relative tombe dans l'emprise de l'ascenseur. */
    public static boolean dans(class_2338 rel) {
        // The vertical range -52..18 is relative to the mine origin. enleve sweeps down to the
        // same -52.
        return rel.method_10263() >= EX0 && rel.method_10263() <= EX1 && rel.method_10260() >= EZ0
                && rel.method_10260() <= EZ1 && rel.method_10264() >= -52 && rel.method_10264() <= 18;
    }

    /** Un modèle : ses cases pleines, un bit par case (index
     *  (y*sz + z)*sx + x), et l'origine de la coque. */
    public record Coque(int sx, int sy, int sz, float lox, float loy, float loz, byte[] bits) {
        public boolean plein(int x, int y, int z) {
            // Bits are packed low bit first. With sx = 4 and sz = 3, case (1, 2, 0) gives i = 25,
            // which is byte 3, bit 1.
            int i = (y * sz + z) * sx + x;
            return (bits[i >> 3] & (1 << (i & 7))) != 0;
        }
    }

    /**
     * Keyed by model name, not file name, so "asc_1_2" and "asc_3_2" each load asc_2 once.
     */
    private static final Map<String, Coque> COQUES = new HashMap<>();

    /** La coque d'un modèle, null si l'asset manque ou est illisible. */
    public static Coque coque(String nom) {
        // Null results are cached too. A missing or bad asset is read and logged only once per
        // model name.
        if (COQUES.containsKey(nom)) return COQUES.get(nom);
        Coque c = null;
        try (InputStream in = PeonAscenseur.class
                .getResourceAsStream("/assets/peon/ascenseurs/" + fichier(nom) + ".coque")) {
            if (in != null) {
                DataInputStream d = new DataInputStream(in);
                byte[] magie = new byte[6];
                d.readFully(magie);
                // Layout: the 6-byte tag "PEONC2", then sx, sy, sz as unsigned shorts, then the
                // origin as three floats (big-endian, as DataInputStream reads), then the bit
                // array. Any other tag leaves c null without a warning.
                if (new String(magie).equals("PEONC2")) {
                    int sx = d.readUnsignedShort(), sy = d.readUnsignedShort(), sz = d.readUnsignedShort();
                    float lx = d.readFloat(), ly = d.readFloat(), lz = d.readFloat();
                    c = new Coque(sx, sy, sz, lx, ly, lz, d.readAllBytes());
                }
            } else {
                LOG.warn("coque d ascenseur absente : {}", nom);
            }
        } catch (IOException e) {
            LOG.warn("coque d ascenseur illisible : {} ({})", nom, e.toString());
        }
        COQUES.put(nom, c);
        return c;
    }

    /** Des coordonnées du modèle au monde : x = CX - mz, z = CZ + mx, y
     *  décalé de y0. */
    public static class_2338 monde(class_2338 o, double y0, double mx, double my, double mz) {
        // A quarter turn: model x runs along world z and model z along negative world x. Callers
        // add 0.5 so each case's centre is floored into a single block.
        return class_2338.method_49637(o.method_10263() + CX - mz, o.method_10264() + y0 + my,
                o.method_10260() + CZ + mx);
    }

    // -- L'application --------------------------------------------------------

    /** Tient l'ascenseur du joueur à l'état voulu : le repose si le modèle
     *  attendu a changé. */
    public static void actualise(class_3218 w, class_2338 o, PeonState.Mine m) {
        // A mine with no elevator level gets nothing placed.
        if (m.elevatorLvl <= 0) return;
        // Never rebuilds while PeonCabine reports the mine occupied.
        if (PeonCabine.occupeMine(o)) return;
        String nom = attendu(m);
        // An existing entity with the right model counts as done. The shell blocks are not checked
        // again.
        if (w.method_8321(o.method_10081(ANCRE)) instanceof AscEntity e && nom.equals(e.modele())) return;
        pose(w, o, m);
    }

    /** Enlève l'ancien modèle, creuse le passage, puis pose le bloc, la coque
     *  et le plancher de l'arrêt du haut. */
    public static void pose(class_3218 w, class_2338 o, PeonState.Mine m) {
        class_2338 a = o.method_10081(ANCRE);
        // The old shell is removed with the old entity's own model and y0, since y0 moves when
        // shafts open.
        if (w.method_8321(a) instanceof AscEntity vieux) enleve(w, o, vieux.modele(), vieux.y0());
        // Le passage : de l'air sous l'entrée jusqu'au fond de la colonne.
        int fond = PeonMineBuilder.galleryY(ouverts(m) - 1) - 1;
        // The column is cleared from just under the surface down to one block below the lowest
        // gallery.
        for (int x = PX0; x <= PX1; x++)
            for (int z = PZ0; z <= PZ1; z++)
                for (int y = -1; y >= fond; y--)
                    w.method_8501(o.method_10069(x, y, z), class_2246.field_10124.method_9564());
        // Autour du passage : herbe en surface et un socle dessous ; partout,
        // deux cases d'air au-dessus, sauf à l'ancre.
        for (int x = EX0; x <= EX1; x++)
            for (int z = EZ0; z <= EZ1; z++) {
                boolean passage = x >= PX0 && x <= PX1 && z >= PZ0 && z <= PZ1;
                if (!passage) {
                    w.method_8501(o.method_10069(x, -1, z), PeonSols.HERBE.method_9564());
                    // Layers -2 to -5 are filled with one fixed block, under the grass at -1.
                    for (int y = -2; y >= -5; y--) w.method_8501(o.method_10069(x, y, z), class_2246.field_9975.method_9564());
                }
                for (int y = 0; y <= 1; y++) {
                    class_2338 q = o.method_10069(x, y, z);
                    // The anchor is skipped so the elevator block and its entity survive a
                    // rebuild.
                    if (!q.equals(a)) w.method_8501(q, class_2246.field_10124.method_9564());
                }
            }
        String nom = attendu(m);
        double y0 = y0(m);
        // The block goes in before the shell, so the shell loop can skip the anchor and regle can
        // reach the new entity.
        w.method_8501(a, BLOC.method_9564());
        if (w.method_8321(a) instanceof AscEntity e) e.regle(nom, y0, arrets(m) - 1);
        // La coque : les cases pleines du modèle, posées seulement sur de l'air.
        Coque c = coque(nom);
        int poses = 0;
        if (c != null) {
            for (int y = 0; y < c.sy(); y++)
                for (int z = 0; z < c.sz(); z++)
                    for (int x = 0; x < c.sx(); x++) {
                        if (c.plein(x, y, z)) {
                            class_2338 q = monde(o, y0, c.lox() + x + 0.5, c.loy() + y + 0.5, c.loz() + z + 0.5);
                            // The shell only fills air, so mine blocks are never overwritten. In
                            // turn, enleve removes only COQUE blocks.
                            if (!q.equals(a) && w.method_8320(q).method_26215()) {
                                w.method_8501(q, PeonGeants.COQUE.method_9564());
                                poses++;
                            }
                        }
                    }
        }
        // Le plancher de l'arrêt du haut.
        plancher(w, o, m, arrets(m) - 1, true);
        PeonMolette.pose(w, o, m);
        LOG.info("[Peon] ascenseur {} pose ({} cases de coque)", nom, poses);
    }

    /** Retire la coque d'un modèle, puis toute coque restée dans la colonne. */
    public static void enleve(class_3218 w, class_2338 o, String nom, double y0) {
        Coque c = coque(nom);
        if (c != null) {
            for (int y = 0; y < c.sy(); y++)
                for (int z = 0; z < c.sz(); z++)
                    for (int x = 0; x < c.sx(); x++) {
                        if (c.plein(x, y, z)) {
                            class_2338 q = monde(o, y0, c.lox() + x + 0.5, c.loy() + y + 0.5, c.loz() + z + 0.5);
                            if (w.method_8320(q).method_27852(PeonGeants.COQUE)) {
                                w.method_8501(q, class_2246.field_10124.method_9564());
                            }
                        }
                    }
        }
        // This sweep catches shell blocks from any other model or y0, including stop floors laid
        // by plancher.
        for (int x = PX0; x <= PX1; x++)
            for (int z = PZ0; z <= PZ1; z++)
                for (int y = 0; y >= -52; y--) {
                    class_2338 q = o.method_10069(x, y, z);
                    if (w.method_8320(q).method_27852(PeonGeants.COQUE)) {
                        w.method_8501(q, class_2246.field_10124.method_9564());
                    }
                }
    }

    /** Pose (ou retire) le plancher de coque sous le palier k, dans le
     *  passage. */
    public static void plancher(class_3218 w, class_2338 o, PeonState.Mine m, int k, boolean pose) {
        // This is the block row just under the landing. For example, a landing at -19.98 gives row
        // -21.
        int y = (int) Math.floor(niveauArret(m, k)) - 1;
        for (int x = PX0; x <= PX1; x++)
            for (int z = PZ0; z <= PZ1; z++) {
                class_2338 q = o.method_10069(x, y, z);
                class_2680 s = w.method_8320(q);
                // As with the shell, the floor is laid only on air and removed only where it is
                // COQUE.
                if (pose && s.method_26215()) w.method_8501(q, PeonGeants.COQUE.method_9564());
                else if (!pose && s.method_27852(PeonGeants.COQUE)) w.method_8501(q, class_2246.field_10124.method_9564());
            }
    }

    /** Le point devant la porte au palier k. */
    private static double[] porte(class_2338 o, PeonState.Mine m, int k) {
        // The point sits PORTE_DX blocks along x from the cage centre, at the landing's floor
        // height.
        return new double[] { o.method_10263() + CX + PORTE_DX, o.method_10264() + niveauArret(m, k), o.method_10260() + CZ };
    }

    /** Repose les ascenseurs une fois par seconde, et ouvre ou ferme les
     *  portes selon les joueurs proches. */
    public static void tick(MinecraftServer srv) {
        PeonState state = PeonState.get(srv);
        class_3218 w = PeonWorlds.shared(srv);
        if (w == null) return;
        long now = w.method_8510();
        // Runs every 20 server ticks, which is once a second at the normal tick rate.
        boolean seconde = srv.method_3780() % 20 == 0;
        List<class_3222> joueurs = w.method_18456();
        // The loop walks a copy of the online player list. NPCs are skipped as owners, but the
        // proximity check below does not filter them.
        for (class_3222 p : List.copyOf(srv.method_3760().method_14571())) {
            if (PeonNpcs.isNpc(p.method_5667())) continue;
            PeonState.Mine m = state.of(p.method_5667());
            if (!m.built() || m.elevatorLvl <= 0) continue;
            class_2338 o = class_2338.method_10092(m.minePos);
            if (seconde) actualise(w, o, m);
            if (!(w.method_8321(o.method_10081(ANCRE)) instanceof AscEntity e)) continue;
            // En trajet, les portes ne bougent pas.
            if (!e.enTrajet()) {
                double[] pt = porte(o, m, e.etage());
                // Un joueur devant la porte : à moins de 3,2 blocs à
                // l'horizontale et à hauteur d'homme.
                boolean proche = false;
                for (class_3222 q : joueurs) {
                    double dx = q.method_23317() - pt[0], dz = q.method_23321() - pt[2], dy = q.method_23318() - pt[1];
                    // 3.2 squared is 10.24. The height window runs from 1.5 below to 2.5 above the
                    // landing floor.
                    if (dx * dx + dz * dz < 3.2 * 3.2 && dy > -1.5 && dy < 2.5) { proche = true; break; }
                }
                if (proche) {
                    e.vu = now;
                    if (!e.ouvertes()) {
                        e.portes(true, now);
                        w.method_8396(null, class_2338.method_49637(pt[0], pt[1], pt[2]),
                                class_3417.field_15082, class_3419.field_15245, 0.5f, 1.3f);
                    }
                } else if (e.ouvertes() && now - e.vu > 30) {
                    e.portes(false, now);
                    w.method_8396(null, class_2338.method_49637(pt[0], pt[1], pt[2]),
                            class_3417.field_15131, class_3419.field_15245, 0.5f, 1.1f);
                }
            }
        }
    }

    /** Charge la classe, et donc enregistre le bloc et l'entité. */
    public static void init() {}

}
