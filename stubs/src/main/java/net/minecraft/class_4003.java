// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SpriteBillboardParticle: a billboard particle that shows a sprite. */
public abstract class class_4003 extends class_3940 {
    private class_1058 image;

    protected class_4003(class_638 world, double x, double y, double z) { super(world, x, y, z); }

    protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    /** setSpriteForAge: the sprite of the provider that matches the particle's age. */
    public void method_18142(class_4002 spriteProvider) {
        if (field_3866 <= field_3847) image = spriteProvider.image(field_3866, field_3847);
    }
}
