// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** FireworkRocketEntity: rises, then bursts at the end of its flight. */
public class class_1671 extends class_1297 {
    private final class_1799 pile;
    private final int vie;

    public class_1671(class_1937 monde, double x, double y, double z, class_1799 pile) {
        super(class_1299.FUSEE, monde);
        this.pile = pile;
        method_5808(x, y, z, 0, 0);
        class_9284 f = pile.method_57824(class_9334.field_49616);
        int duree = f == null ? 1 : f.duree();
        vie = 10 * (duree + 1) + monde.method_8409().method_43048(6) + monde.method_8409().method_43048(7);
        method_18800(monde.method_8409().method_43059() * 0.001, 0.05, monde.method_8409().method_43059() * 0.001);
    }

    @Override public void method_5773() {
        super.method_5773();
        vy += 0.04;
        method_5808(method_23317() + vx, method_23318() + vy, method_23321() + vz, method_36454(), method_36455());
        if (field_6012 > vie) method_31472();
    }
}
