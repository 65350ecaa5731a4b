package gg.solvenor.peon;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * LES GÉANTS — poseur de blocs : pose la COQUE d'un gabarit (ses cases
 * pleines) autour d'un bloc ANCRE. L'entité de l'ancre retient le modèle
 * et le quart de tour : le bloc ancre répond seul « qui suis-je ? ».
 *
 * Format d'une coque : `/assets/peon/geants/<nom>.coque` (octets bruts).
 *   "PEONC1" (6) | sx sy sz (3×2) | bits des cases pleines…
 */
public final class PeonGeants {

    private static final org.slf4j.Logger LOG =
            org.slf4j.LoggerFactory.getLogger("peon-geants");

    /** Le bloc de coque : invisible, incassable. */
    public static final net.minecraft.class_2248 COQUE = net.minecraft.class_2378.method_10230(
            net.minecraft.class_7923.field_41175,
            net.minecraft.class_2960.method_60655("peon", "coque"),
            new net.minecraft.class_2248(net.minecraft.class_4970.class_2251.method_9637()
                    .method_31710(net.minecraft.class_3620.field_16008)
                    .method_9629(-1.0F, 3_600_000.0F)
                    .method_42327()
                    .method_22488()
                    .method_45477().method_50012(net.minecraft.class_3619.field_15972)
                    // aucun de ces prédicats d'état ne répond vrai
                    .method_26235((st, g, po, ctx) -> false)
                    .method_26236((st, g, po) -> false)
                    .method_26243((st, g, po) -> false)
                    .method_26245((st, g, po) -> false)) {
                // Invisible render type, so the shell block is never drawn.
                @Override
                public net.minecraft.class_2464 method_9604(net.minecraft.class_2680 s) {
                    return net.minecraft.class_2464.field_11455;
                }
                // Full ambient-occlusion light level, so faces next to an invisible shell block
                // are not darkened.
                @Override
                public float method_9575(net.minecraft.class_2680 s,
                                         net.minecraft.class_1922 g,
                                         net.minecraft.class_2338 p) {
                    return 1f;
                }
            });

    public static final net.minecraft.class_2248 ANCRE = net.minecraft.class_2378.method_10230(
            net.minecraft.class_7923.field_41175,
            net.minecraft.class_2960.method_60655("peon", "geant"),
            new AncreBlock(net.minecraft.class_4970.class_2251.method_9637()
                    .method_31710(net.minecraft.class_3620.field_16008)
                    .method_9629(-1.0F, 3_600_000.0F)
                    .method_42327()
                    .method_22488()
                    .method_9634()
                    .method_45477().method_50012(net.minecraft.class_3619.field_15972)));

    /**
     * TYPE is built from ANCRE, so ANCRE must stay declared above it, because static fields
     * initialise in textual order.
     */
    public static final net.minecraft.class_2591<AncreEntity> TYPE =
            net.minecraft.class_2378.method_10230(net.minecraft.class_7923.field_41181,
                    net.minecraft.class_2960.method_60655("peon", "geant"),
                    net.minecraft.class_2591.class_2592.method_20528(AncreEntity::new, ANCRE).build());

    // ── le format ────────────────────────────────────────────────────

    /** Une coque = la grille pleine du gabarit comprimée en BITS
     *  (x le plus rapide, puis z, puis y), chargée UNE fois. */
    public record Coque(int sx, int sy, int sz, byte[] bits) {
        public boolean plein(int x, int y, int z) {
            // x varies fastest, then z, then y. Byte i>>3, bit i&7 counted from the low bit.
            // Example: sx=4, sz=3, cell (1,2,0) gives i=(2·3+0)·4+1=25, so byte 3, bit 1. bits
            // must hold at least sx·sy·sz bits.
            int i = (y * sz + z) * sx + x;
            return (bits[i >> 3] & (1 << (i & 7))) != 0;
        }
    }

    /**
     * Only successful loads are cached. A missing or malformed file is retried, and logged, on
     * every call.
     */
    private static final Map<String, Coque> CACHE = new HashMap<>();

    public static final String[] NOMS = {"maison_vendeur", "entrepot", "ascenseur", "podium", "cabine", "grille_g",
            "grille_d", "wagon_pousse", "pin_bleu_v2", "pin_vert_v2", "bouleau_clair", "chene_automne",
            "chene_forestier", "saule_pleureur"};

    private PeonGeants() {}

    /** La coque d'un gabarit (chargée au premier appel, puis en mémoire). */
    public static Coque coque(String nom) {
        Coque c = CACHE.get(nom);
        if (c != null) return c;
        try (InputStream in = PeonGeants.class.getResourceAsStream(
                "/assets/peon/geants/" + nom + ".coque")) {
            if (in == null) {
                LOG.warn("coque absente : {}", nom);
                return null;
            }
            DataInputStream d = new DataInputStream(in);
            byte[] magie = new byte[6];
            d.readFully(magie);
            // A wrong header returns null without any log line.
            if (!new String(magie).equals("PEONC1")) return null;
            // Sizes are big-endian unsigned 16-bit, so each lies in 0..65535. Everything after
            // them is taken whole as the bit field.
            int sx = d.readUnsignedShort();
            int sy = d.readUnsignedShort();
            int sz = d.readUnsignedShort();
            byte[] bits = d.readAllBytes();
            c = new Coque(sx, sy, sz, bits);
        } catch (IOException e) {
            LOG.warn("coque illisible : {} ({})", nom, e.toString());
            return null;
        }
        CACHE.put(nom, c);
        return c;
    }

    // ── la pose ──────────────────────────────────────────────────────

    /** Pose l'ANCRE au coin, puis un bloc de COQUE sur chaque case pleine
     *  du gabarit tourné de `quart`. → nb posé, -1 si coque absente. */
    public static int pose(net.minecraft.class_3218 w, net.minecraft.class_2338 coin,
                           String nom, int quart) {
        Coque c = coque(nom);
        if (c == null) return -1;
        // l'ancre d'abord : sans elle, aucun « qui suis-je ? » ne répond
        w.method_8501(coin, ANCRE.method_9564());
        // Model and quarter go into the anchor's entity, which retire later reads back.
        if (w.method_8321(coin) instanceof AncreEntity a) a.regle(nom, quart);
        int n = 0;
        for (int y = 0; y < c.sy(); y++)
            for (int z = 0; z < c.sz(); z++)
                for (int x = 0; x < c.sx(); x++) {
                    if (!c.plein(x, y, z)) continue;
                    net.minecraft.class_2338 q =
                            coin.method_10069(tx(x, z, c, quart), y, tz(x, z, c, quart));
                    // The corner cell holds the anchor. Writing a shell block there would replace
                    // it and lose its entity.
                    if (q.equals(coin)) continue;
                    w.method_8501(q, COQUE.method_9564());
                    n++;
                }
        return n;
    }

    /** Remet en air les blocs de coque et d'ancre du gabarit. → nb enlevé. */
    public static int enleve(net.minecraft.class_3218 w, net.minecraft.class_2338 coin,
                             String nom, int quart) {
        Coque c = coque(nom);
        if (c == null) return 0;
        int n = 0;
        // Scans the whole box, not just full cells, and clears every shell or anchor block inside
        // it, including those of another structure overlapping the box.
        for (int y = 0; y < c.sy(); y++)
            for (int z = 0; z < c.sz(); z++)
                for (int x = 0; x < c.sx(); x++) {
                    net.minecraft.class_2338 q =
                            coin.method_10069(tx(x, z, c, quart), y, tz(x, z, c, quart));
                    net.minecraft.class_2680 e = w.method_8320(q);
                    if (e.method_27852(COQUE) || e.method_27852(ANCRE)) {
                        w.method_8501(q, net.minecraft.class_2246.field_10124.method_9564());
                        n++;
                    }
                }
        return n;
    }

    /** Rotation d'une case du gabarit par quarts de tour. */
    private static int tx(int x, int z, Coque c, int q) {
        // Every quarter turn keeps the footprint in +x/+z of the corner. With sx=5, sz=3, q=1, x
        // offsets span 0..2 and z offsets 0..4: cell (0,0) goes to (2,0) and cell (4,2) to (0,4).
        // floorMod folds negative turns, so -1 acts as 3.
        return switch (Math.floorMod(q, 4)) {
            case 1 -> c.sz() - 1 - z;
            case 2 -> c.sx() - 1 - x;
            case 3 -> z;
            default -> x;
        };
    }

    private static int tz(int x, int z, Coque c, int q) {
        return switch (Math.floorMod(q, 4)) {
            case 1 -> x;
            case 2 -> c.sz() - 1 - z;
            case 3 -> c.sx() - 1 - x;
            default -> z;
        };
    }

    /** Inscription des blocs au chargement de la mod. */
    public static void init() {}

    /** L'ancre la plus proche — autour d'un point, dans un cube de
     *  `rayon` blocs. */
    public static net.minecraft.class_2338 ancreProche(
            net.minecraft.class_3218 w, net.minecraft.class_2338 autour, int rayon) {
        // Scans (2·rayon+1)³ positions, for example 4913 when rayon is 8. Returns null if none is
        // found. On equal distance, the first one scanned wins.
        net.minecraft.class_2338 meilleure = null;
        double mieux = Double.MAX_VALUE;
        for (net.minecraft.class_2338 p : net.minecraft.class_2338.method_10097(
                autour.method_10069(-rayon, -rayon, -rayon),
                autour.method_10069(rayon, rayon, rayon))) {
            if (!w.method_8320(p).method_27852(ANCRE)) continue;
            // Squared distance is enough for comparison.
            double d = p.method_10262(autour);
            if (d < mieux) {
                mieux = d;
                // The loop reuses the iterated position, so a copy is kept.
                meilleure = p.method_10062();
            }
        }
        return meilleure;
    }

    /** Retire un ouvrage par son ancre : la coque remise en air, et
     *  l'ancre s'efface. → nb rendus air. */
    public static int retire(net.minecraft.class_3218 w, net.minecraft.class_2338 ancre) {
        // Model and quarter are read before enleve, because clearing the anchor block removes its
        // entity.
        if (!(w.method_8321(ancre) instanceof AncreEntity a)) return 0;
        int n = enleve(w, ancre, a.modele(), a.quart());
        // Clears the anchor even when the shell file can't be loaded and enleve returned 0.
        w.method_8501(ancre, net.minecraft.class_2246.field_10124.method_9564());
        return n;
    }

    /** Le modèle est-il un arbre ? */
    public static boolean estArbre(String modele) {
        // Prefix tests: any name starting with pin_ or chene_ counts as a tree.
        return modele.startsWith("pin_") || modele.equals("bouleau_clair")
                || modele.startsWith("chene_") || modele.equals("saule_pleureur");
    }

    /** Le bloc ANCRE : porte l'entité ancre, sans forme. */
    public static class AncreBlock extends net.minecraft.class_2237 {
        public AncreBlock(net.minecraft.class_4970.class_2251 s) { super(s); }

        @Override
        protected com.mojang.serialization.MapCodec<? extends net.minecraft.class_2237> method_53969() {
            return method_54094(AncreBlock::new);
        }

        @Override
        public net.minecraft.class_2586 method_10123(net.minecraft.class_2338 pos,
                                                     net.minecraft.class_2680 state) {
            return new AncreEntity(pos, state);
        }

        @Override
        public net.minecraft.class_2464 method_9604(net.minecraft.class_2680 s) {
            return net.minecraft.class_2464.field_11455;
        }

        @Override
        public net.minecraft.class_265 method_9530(net.minecraft.class_2680 e, net.minecraft.class_1922 w,
                                                   net.minecraft.class_2338 p,
                                                   net.minecraft.class_3726 c) {
            // Empty outline shape, so there is nothing to aim at.
            return net.minecraft.class_259.method_1073();
        }
    }

    /** L'entité ancre : NBT(modèle, quart, décalages, échelle). */
    public static class AncreEntity extends net.minecraft.class_2586 {
        /**
         * A fresh anchor holds an empty model and quarter 0 until regle sets them.
         */
        private String modele = "";
        private int quart = 0;
        private double decalage = 0;  // décalage vertical
        private double decalageX = 0;
        private double decalageZ = 0;
        private float echelle = 1f;

        public AncreEntity(net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
            super(TYPE, pos, state);
        }

        public String modele() { return modele; }
        public int quart() { return quart; }
        public double decalage() { return decalage; }
        public double decalageX() { return decalageX; }
        public double decalageZ() { return decalageZ; }

        /** Échelle du modèle rendu. */
        public float echelle() { return echelle; }

        /** Règle l'échelle ; ignoré si elle ne change pas. */
        public void echelle(float e) {
            // Changes under 0.001 are dropped, which avoids needless client updates.
            if (Math.abs(e - echelle) < 0.001f) return;
            echelle = e;
            pousse();
        }

        /** Règle le décalage sur les trois axes ; ignoré s'il ne change
         *  pas de plus de 0,02. */
        public void decale(double x, double y, double z) {
            // Skipped only if all three axes move by less than 0.02.
            if (Math.abs(x - decalageX) < 0.02 && Math.abs(y - decalage) < 0.02
                    && Math.abs(z - decalageZ) < 0.02) return;
            decalageX = x;
            decalage = y;
            decalageZ = z;
            pousse();
        }

        /** Marque l'entité modifiée et notifie les clients. */
        private void pousse() {
            method_5431();
            // Updates are pushed from the server side only. Flag 3 includes sending the change to
            // clients.
            if (field_11863 != null && !field_11863.field_9236) {
                field_11863.method_8413(this.field_11867, method_11010(), method_11010(), 3);
            }
        }

        /** Règle le seul décalage vertical. */
        public void decale(double y) {
            if (Math.abs(y - decalage) < 0.02) return;
            decalage = y;
            method_5431();
            if (field_11863 != null && !field_11863.field_9236) {
                field_11863.method_8413(this.field_11867, method_11010(), method_11010(), 3);
            }
        }

        /** Règle le chantier : modèle + quart, puis notifie les clients. */
        public void regle(String m, int q) {
            modele = m;
            // Stored as 0..3, so a negative or large quarter is folded.
            quart = Math.floorMod(q, 4);
            method_5431();
            if (field_11863 != null && !field_11863.field_9236) {
                field_11863.method_8413(this.field_11867, method_11010(), method_11010(), 3);
            }
        }

        @Override
        protected void method_11007(net.minecraft.class_2487 nbt, net.minecraft.class_7225.class_7874 r) {
            super.method_11007(nbt, r);
            nbt.method_10582("modele", modele);
            nbt.method_10569("quart", quart);
            nbt.method_10549("decalage", decalage);
            nbt.method_10549("decalageX", decalageX);
            nbt.method_10549("decalageZ", decalageZ);
            nbt.method_10548("echelle", echelle);
        }

        @Override
        protected void method_11014(net.minecraft.class_2487 nbt, net.minecraft.class_7225.class_7874 r) {
            super.method_11014(nbt, r);
            modele = nbt.method_10558("modele");
            // quart is read back as saved, without folding. tx and tz fold it again in any case.
            quart = nbt.method_10550("quart");
            decalage = nbt.method_10574("decalage");
            decalageX = nbt.method_10574("decalageX");
            decalageZ = nbt.method_10574("decalageZ");
            // A missing key yields 1, not the 0 that a bare float lookup would give.
            echelle = nbt.method_10545("echelle") ? nbt.method_10583("echelle") : 1f;
        }

        // — synchro client : le NBT serveur n'atteint pas le client sans
        // ces deux méthodes.
        @Override
        public net.minecraft.class_2487 method_16887(net.minecraft.class_7225.class_7874 r) {
            return method_38244(r);
        }

        @Override
        public net.minecraft.class_2596<net.minecraft.class_2602> method_38235() {
            return net.minecraft.class_2622.method_38585(this);
        }
    }

}
