// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ItemEntity: a stack lying or flying in the world, that falls and can be picked up once its delay is over. */
public class class_1542 extends class_1297 {
    private final class_1799 pile;
    private int delai;
    private int age;

    public class_1542(class_1937 monde, double x, double y, double z, class_1799 pile) {
        super(class_1299.OBJET, monde);
        this.pile = pile;
        method_5808(x, y, z, 0, 0);
    }

    /** setPickupDelay */
    public void method_6982(int ticks) { delai = ticks; }
    /** getStack */
    public class_1799 method_6983() { return pile; }
    /** getItemAge */
    public int method_6985() { return age; }

    @Override public class_238 method_5829() {
        double x = method_23317(), y = method_23318(), z = method_23321();
        return new class_238(x - 0.125, y, z - 0.125, x + 0.125, y + 0.25, z + 0.125);
    }

    @Override public void method_5773() {
        super.method_5773();
        if (delai > 0 && delai != Short.MAX_VALUE) delai--;
        if (age != -32768) age++;
        bouger(0.04);
        // Left alone for five minutes, the item disappears.
        if (age >= 6000) method_31472();
    }
}
