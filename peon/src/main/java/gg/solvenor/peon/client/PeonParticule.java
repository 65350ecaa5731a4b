package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_707;

/**
 * Particule à sprites animés, paramétrée par un {@link Reglage} et créée par {@link Fabrique}.
 */
@Environment(EnvType.CLIENT)
public class PeonParticule extends class_4003 {
    /** Réglages lus à la construction. */
    @Environment(EnvType.CLIENT)
    public record Reglage(float masse, float friction, int duree, float taille, boolean collision, boolean tourne) {}

    private final class_4002 images;
    private final boolean tourne;

    protected PeonParticule(class_638 monde, double x, double y, double z, double vx, double vy, double vz, class_4002 images, Reglage reglage) {
        // Zero velocity goes to super; the given velocity is assigned directly below.
        super(monde, x, y, z, 0, 0, 0);
        this.images = images;
        this.tourne = reglage.tourne();
        // Vitesse initiale.
        this.field_3852 = vx;
        this.field_3869 = vy;
        this.field_3850 = vz;
        this.field_3844 = reglage.masse(); // gravité
        this.field_28786 = reglage.friction();
        // Lifetime is duree plus a random extra under max(1, duree/3); the max keeps the bound
        // positive when duree < 3. For example, duree 30 gives 30 to 39.
        this.field_3847 = reglage.duree() + field_3840.method_43048(Math.max(1, reglage.duree() / 3));
        // Size varies from 0.85 to 1.15 times the setting.
        this.field_17867 = reglage.taille() * (0.85F + field_3840.method_43057() * 0.30F);
        this.field_3862 = reglage.collision();
        // Picks the first sprite before any tick runs.
        method_18142(images); // sprite selon l'âge
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829; // sprites opaques
    }

    @Override
    public void method_3070() {
        super.method_3070();
        method_18142(images); // sprite selon l'âge
        if (tourne) { // rotation continue
            // Previous angle is kept before advancing 0.28 per tick, so frames can interpolate
            // between the two.
            this.field_3857 = this.field_3839;
            this.field_3839 += 0.28F;
        }
        // vie is the remaining fraction of life; under 0.25 the fade value falls linearly, for
        // example 0.1 gives 0.4.
        float vie = 1.0F - (float) this.field_3866 / (float) this.field_3847;
        if (vie < 0.25F) this.field_3841 = Math.max(0.0F, vie * 4.0F); // fondu sur le dernier quart de vie
    }

    /** Fabrique de particules pour un réglage donné. */
    @Environment(EnvType.CLIENT)
    public record Fabrique(class_4002 images, Reglage reglage) implements class_707<class_2400> {
        @Override
        public PeonParticule method_3090(class_2400 type, class_638 monde, double x, double y, double z, double vx, double vy, double vz) {
            return new PeonParticule(monde, x, y, z, vx, vy, vz, images, reglage);
        }
    }
}
