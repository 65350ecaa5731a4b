// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import org.joml.Quaternionf;

/** Camera: where the frame is seen from, and its rotation. */
public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();
    /** pitch */
    private float field_18717;
    /** yaw */
    private float field_18718;

    /** update: the camera takes the place and the look of the entity it follows (first person only here). */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        pos = focusedEntity.method_33571();
        method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
    }

    /** setRotation */
    protected void method_19325(float yaw, float pitch) {
        this.field_18717 = pitch;
        this.field_18718 = yaw;
        rotation.rotationYXZ((float) Math.PI - yaw * (float) (Math.PI / 180), -pitch * (float) (Math.PI / 180), 0f);
    }

    /** getPos */
    public class_243 method_19326() { return pos; }

    /** getRotation */
    public Quaternionf method_23767() { return rotation; }
}
