package gg.solvenor.peon;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2237;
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
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

/**
 * Personnages de la surface de l'atelier. Un <em>bloc</em> personnage, invisible et
 * sans forme, porte un <em>bloc-entité</em> qui retient son modèle, le quart selon
 * lequel il est tourné et l'instant du monde jusqu'où il travaille.
 */
public final class PeonPersonnages {
    private PeonPersonnages() {}

    /** Le personnage des ventes. */
    public static final String MAURICE = "maurice_ventes";
    /** Le personnage de l'ascenseur. */
    public static final String BASILE = "basile_ascenseur";
    /** Le personnage du forage. */
    public static final String OSCAR = "oscar_foreur";

    /**
     * Matching is exact and case-sensitive. A null model gives false, because the constants are
     * the receivers of equals.
     */
    public static boolean estPersonne(String modele) {
        return MAURICE.equals(modele) || BASILE.equals(modele) || OSCAR.equals(modele);
    }

    /** Le bloc personnage : incassable, immobile, ne bloque ni la vue ni la respiration. */
    public static final class_2248 BLOC = class_2378.method_10230(class_7923.field_41175,
            class_2960.method_60655("peon", "personnage"),
            new PersonnageBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16008)
                    .method_9629(-1f, 3_600_000f)
                    .method_42327()
                    .method_22488()
                    .method_45477()
                    .method_50012(class_3619.field_15972)
                    .method_26236((s, w, p) -> false)
                    .method_26243((s, w, p) -> false)
                    .method_26245((s, w, p) -> false)));
    /**
     * TYPE is built from BLOC, so BLOC has to be declared above it. Static fields initialise top
     * to bottom, and swapping them would hand null to the builder.
     */
    public static final class_2591<PersonnageEntity> TYPE = class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("peon", "personnage"),
            class_2591.class_2592.method_20528(PersonnageEntity::new, BLOC).build());

    /** Bloc invisible et sans forme : seul son bloc-entité compte. */
    public static class PersonnageBlock extends class_2237 {
        public PersonnageBlock(class_4970.class_2251 p) { super(p); }

        @Override
        protected MapCodec<? extends class_2237> method_53969() {
            // The codec rebuilds the block through the same constructor, from its settings.
            return method_54094(PersonnageBlock::new);
        }

        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            // Every placed block gets a fresh entity: empty model, quart 0, no work set.
            return new PersonnageEntity(pos, state);
        }

        @Override
        public class_2464 method_9604(class_2680 s) { return class_2464.field_11455; }

        @Override
        public class_265 method_9530(class_2680 s, class_1922 w, class_2338 p, class_3726 c) {
            return class_259.method_1073();
        }

        @Override
        public float method_9575(class_2680 s, class_1922 w, class_2338 p) { return 1f; }
    }

    /** L'âme du personnage : le modèle, le quart auquel les clients le rendent, et
        l'instant jusqu'où il travaille. */
    public static class PersonnageEntity extends class_2586 {
        private String modele = "";
        private int quart = 0;
        /**
         * -1 means no work has been set. It is also the value read back from a tag without the
         * "travail" key.
         */
        private long travailJusqua = -1;

        public PersonnageEntity(class_2338 pos, class_2680 state) {
            super(TYPE, pos, state);
        }

        public String modele() { return modele; }
        public int quart() { return quart; }
        public long travailJusqua() { return travailJusqua; }

        /** Règle le modèle et le quart (ramené entre 0 et 3). */
        public void regle(String m, int q) {
            modele = m;
            // floorMod keeps negative turns in range: -1 gives 3 and 5 gives 1, where % would give
            // -1 for -1.
            quart = Math.floorMod(q, 4);
            pousse();
        }

        /** Le fait travailler jusqu'à cet instant du monde. */
        public void travaille(long jusqua) {
            travailJusqua = jusqua;
            pousse();
        }

        /** Marque le changement et, côté serveur, pousse la mise à jour aux clients. */
        private void pousse() {
            method_5431();
            // Before the entity sits in a level, or on the client side, only the change mark is
            // kept and nothing is pushed.
            if (field_11863 != null && !field_11863.field_9236) {
                field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
            }
        }

        @Override
        protected void method_11007(class_2487 nbt, class_7225.class_7874 reg) {
            super.method_11007(nbt, reg);
            nbt.method_10582("modele", modele);
            nbt.method_10569("quart", quart);
            nbt.method_10544("travail", travailJusqua);
        }

        @Override
        protected void method_11014(class_2487 nbt, class_7225.class_7874 reg) {
            super.method_11014(nbt, reg);
            modele = nbt.method_10558("modele");
            // The saved quart is taken as is and is not folded back into 0..3 the way regle does.
            quart = nbt.method_10550("quart");
            // A tag without "travail" reads as -1 (no work), not as 0.
            travailJusqua = nbt.method_10545("travail") ? nbt.method_10537("travail") : -1L;
        }

        @Override
        public class_2487 method_16887(class_7225.class_7874 reg) {
            // The initial data reuses the full save, so clients get the model, quart and work
            // deadline.
            return method_38244(reg);
        }

        @Override
        public class_2596<class_2602> method_38235() {
            return class_2622.method_38585(this);
        }
    }

    /** Pose un personnage tourné selon son quart, et la coque au-dessus si demandé. */
    public static void pose(class_3218 niveau, class_2338 pos, String modele, int quart, boolean amorce) {
        // Setting the block first creates its entity. If something else ends up at the position,
        // the model is simply not set.
        niveau.method_8501(pos, BLOC.method_9564());
        if (niveau.method_8321(pos) instanceof PersonnageEntity blockEntity) blockEntity.regle(modele, quart);
        // La coque ne se pose que si la case au-dessus est vide.
        if (amorce && niveau.method_8320(pos.method_10084()).method_26215())
            niveau.method_8501(pos.method_10084(), PeonGeants.COQUE.method_9564());
    }

    /** Version avec coque. */
    public static void pose(class_3218 niveau, class_2338 pos, String modele, int quart) {
        // The short form always tries to place the hull, still only over an empty cell.
        pose(niveau, pos, modele, quart, true);
    }

    /** Le personnage se met à travailler jusqu'à {@code maintenantMonde + dureeTicks}. */
    public static void reagit(class_3218 niveau, class_2338 pos, int dureeTicks) {
        // The deadline is an absolute world time. A new call replaces the previous deadline and
        // does not extend it. Nothing happens if the position holds no personnage entity.
        if (niveau.method_8321(pos) instanceof PersonnageEntity blockEntity)
            blockEntity.travaille(niveau.method_8510() + dureeTicks);
    }

    /**
     * Calling this only loads the class, which runs the static registration of BLOC and TYPE.
     */
    public static void init() {
        // Le bloc s'enregistre à la classe.
    }
}
