// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/** AbstractBlock: a block's settings and the shapes and looks its states take. */
public abstract class class_4970 {
    protected final class_2251 reglages;

    protected class_4970(class_2251 reglages) { this.reglages = reglages; }

    public class_2251 reglages() { return reglages; }

    /** getCodec */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** createCodec: the stand-in keeps no settings in data, so a block read back gets fresh default settings. */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> fabrique) {
        return MapCodec.unit(() -> fabrique.apply(class_2251.method_9637()));
    }

    /** getOutlineShape: a full cube unless the block says otherwise. */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.plein();
    }

    /** getCollisionShape: the outline for a block one collides with, nothing otherwise. */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return reglages.collision ? method_9530(state, world, pos, context) : class_259.method_1073();
    }

    /** getAmbientOcclusionLightLevel: darker next to a full solid block. */
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        return reglages.opaque && reglages.collision ? 0.2f : 1.0f;
    }

    /** getRenderType */
    protected class_2464 method_9604(class_2680 state) { return class_2464.MODELE; }

    /** AbstractBlock.Settings */
    public static class class_2251 {
        float durete, resistance;
        class_2498 sons = class_2498.field_11544;
        boolean outilRequis, collision = true, opaque = true, sansButin, sansParticules, air;
        ToIntFunction<class_2680> lumiere = s -> 0;
        class_3619 piston = class_3619.NORMAL;
        class_3620 couleur = class_3620.field_16008;
        class_4972<class_1299<?>> apparition;
        class_4973 solide, etouffe, masqueVue;

        /** create */
        public static class_2251 method_9637() { return new class_2251(); }

        /** strength */
        public class_2251 method_9629(float durete, float resistance) { this.durete = durete; this.resistance = Math.max(0, resistance); return this; }
        /** sounds */
        public class_2251 method_9626(class_2498 g) { sons = g; return this; }
        /** requiresTool */
        public class_2251 method_29292() { outilRequis = true; return this; }
        /** luminance */
        public class_2251 method_9631(ToIntFunction<class_2680> f) { lumiere = f; return this; }
        /** pistonBehavior */
        public class_2251 method_50012(class_3619 b) { piston = b; return this; }
        /** nonOpaque */
        public class_2251 method_22488() { opaque = false; return this; }
        /** noCollision */
        public class_2251 method_9634() { collision = false; opaque = false; return this; }
        /** mapColor */
        public class_2251 method_31710(class_3620 c) { couleur = c; return this; }
        /** dropsNothing */
        public class_2251 method_42327() { sansButin = true; return this; }
        /** noBlockBreakParticles */
        public class_2251 method_45477() { sansParticules = true; return this; }
        /** allowsSpawning */
        public class_2251 method_26235(class_4972<class_1299<?>> p) { apparition = p; return this; }
        /** solidBlock */
        public class_2251 method_26236(class_4973 p) { solide = p; return this; }
        /** suffocates */
        public class_2251 method_26243(class_4973 p) { etouffe = p; return this; }
        /** blockVision */
        public class_2251 method_26245(class_4973 p) { masqueVue = p; return this; }

        /** The settings of air: no shape, nothing to break. */
        public class_2251 air() { air = true; collision = false; opaque = false; sansButin = true; return this; }
    }

    /** AbstractBlock.TypedContextPredicate */
    @FunctionalInterface
    public interface class_4972<A> { boolean test(class_2680 state, class_1922 world, class_2338 pos, A type); }

    /** AbstractBlock.ContextPredicate */
    @FunctionalInterface
    public interface class_4973 { boolean test(class_2680 state, class_1922 world, class_2338 pos); }

    /** AbstractBlock.AbstractBlockState */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 bloc, Map<class_2769<?>, Comparable<?>> valeurs) { super(bloc, valeurs); }

        /** getBlock */
        public class_2248 method_26204() { return owner; }
        /** isAir */
        public boolean method_26215() { return owner.reglages.air; }
        /** isOf */
        public boolean method_27852(class_2248 b) { return owner == b; }
        /** getSoundGroup */
        public class_2498 method_26231() { return owner.reglages.sons; }
        /** getCollisionShape */
        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return owner.method_9549((class_2680) this, world, pos, class_3726.aucun());
        }
        /** getOutlineShape */
        public class_265 method_26172(class_1922 world, class_2338 pos, class_3726 context) {
            return owner.method_9530((class_2680) this, world, pos, context);
        }
        /** isOpaque */
        public boolean method_26225() { return owner.reglages.opaque; }
        public float durete() { return owner.reglages.durete; }
    }
}
