// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/**
 * Particle: a point that moves each tick with its velocity, pulled down by its gravity and slowed by its velocity
 * multiplier, until its age reaches its max age. Nothing is drawn; the world's blocks do not stop it.
 */
public abstract class class_703 {
    private final class_638 monde;
    private double x, y, z;
    /** velocityX, velocityY, velocityZ */
    protected double field_3852, field_3869, field_3850;
    /** age, maxAge */
    protected int field_3866, field_3847;
    /** gravityStrength */
    protected float field_3844;
    /** velocityMultiplier */
    protected float field_28786 = 0.98f;
    /** alpha */
    protected float field_3841 = 1f;
    /** angle, prevAngle */
    protected float field_3839, field_3857;
    /** collidesWithWorld */
    protected boolean field_3862 = true;
    /** random */
    protected final class_5819 field_3840 = class_5819.de(new java.util.Random());
    private boolean mort;

    protected class_703(class_638 world, double x, double y, double z) {
        this.monde = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.field_3847 = 20;
    }

    protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this(world, x, y, z);
        this.field_3852 = velocityX;
        this.field_3869 = velocityY;
        this.field_3850 = velocityZ;
    }

    /** tick */
    public void method_3070() {
        if (field_3866++ >= field_3847) {
            mort = true;
            return;
        }
        field_3869 -= 0.04 * field_3844;
        x += field_3852;
        y += field_3869;
        z += field_3850;
        field_3852 *= field_28786;
        field_3869 *= field_28786;
        field_3850 *= field_28786;
    }

    /** getType */
    public abstract class_3999 method_18122();

    /** Whether the particle still lives. */
    public boolean vivante() { return !mort; }
}
