// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** LivingEntity: health, equipment, status effects, and a body and head that turn. */
public abstract class class_1309 extends class_1297 {
    private float sante = 20f;
    private final Map<class_1304, class_1799> equipement = new EnumMap<>(class_1304.class);
    private final Map<class_6880<class_1291>, class_1293> effets = new LinkedHashMap<>();
    /** deathTime */
    public int field_6213;
    /** prevBodyYaw, headYaw, prevHeadYaw, bodyYaw */
    public float field_6220, field_6241, field_6259, field_6283;

    protected class_1309(class_1299<?> type, class_1937 monde) { super(type, monde); }

    /** getHealth */
    public float method_6032() { return sante; }
    /** setHealth, between 0 and the maximum */
    public void method_6033(float f) { sante = Math.max(0, Math.min(method_6063(), f)); }
    /** getMaxHealth */
    public float method_6063() { return 20f; }

    @Override public void method_5636(float f) { field_6283 = f; }
    @Override public void method_5847(float f) { field_6241 = f; }

    /** isSleeping: the stand-in's entities never lie down. */
    public boolean method_6113() { return false; }

    /** canSee: no block's collision shape cuts the line from this entity's eyes to the other's. */
    public boolean method_6057(class_1297 e) {
        if (e.method_37908() != monde) return false;
        class_243 a = method_33571(), b = e.method_33571();
        double n = Math.ceil(Math.sqrt(a.method_1025(b)) / 0.1);
        for (int i = 1; i < n; i++) {
            double t = i / n, x = a.field_1352 + (b.field_1352 - a.field_1352) * t, y = a.field_1351 + (b.field_1351 - a.field_1351) * t,
                    z = a.field_1350 + (b.field_1350 - a.field_1350) * t;
            class_2338 p = class_2338.method_49637(x, y, z);
            if (monde.method_8320(p).method_26220(monde, p).touche(p, new class_238(x, y, z, x + 1e-3, y + 1e-3, z + 1e-3))) return false;
        }
        return true;
    }

    /** equipStack */
    public void method_5673(class_1304 slot, class_1799 pile) { equipement.put(slot, pile); }
    /** getEquippedStack */
    public class_1799 method_6118(class_1304 slot) { return equipement.getOrDefault(slot, class_1799.field_8037); }
    /** getStackInHand */
    public class_1799 method_5998(class_1268 main) {
        return method_6118(main == class_1268.field_5808 ? class_1304.field_6173 : class_1304.SECONDE_MAIN);
    }
    /** getMainHandStack */
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }

    /** swingHand: the swing is shown to the players watching (none have a client here). */
    public void method_23667(class_1268 main, boolean diffuser) { }
    /** swingHand */
    public void method_6104(class_1268 main) { method_23667(main, false); }

    /** addStatusEffect: replaces a weaker or shorter one of the same effect. */
    public boolean method_6092(class_1293 e) {
        class_1293 avant = effets.get(e.effet());
        if (avant != null && avant.amplificateur() > e.amplificateur()) return false;
        effets.put(e.effet(), e);
        return true;
    }

    @Override public void method_5773() {
        super.method_5773();
        effets.values().removeIf(e -> !e.passe());
    }
}
