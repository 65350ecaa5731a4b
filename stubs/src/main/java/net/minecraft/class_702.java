// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

/**
 * ParticleManager: the client's particles, each made by the factory of its type (the one given to Fabric's
 * ParticleFactoryRegistry, made once from the type's sprites; the game's own types have none here, so none of theirs
 * are made) and ticked until it dies. Nothing is drawn.
 */
public class class_702 {
    private static final class_2960 ATLAS = class_2960.method_60656("textures/atlas/particles.png");
    private final class_310 client;
    private final Map<class_2396<?>, class_707<?>> fabriques = new LinkedHashMap<>();
    private final Map<class_2396<?>, List<class_703>> particules = new LinkedHashMap<>();

    public class_702(class_310 client) { this.client = client; }

    /** addParticle: made by the factory of its type, or none. */
    @SuppressWarnings("unchecked")
    public class_703 method_3056(class_2394 effet, double x, double y, double z, double vx, double vy, double vz) {
        class_2396<?> type = effet.method_10295();
        // the type's sprites (its art is missing): one, named by the type
        class_707<class_2394> f = (class_707<class_2394>) fabriques.computeIfAbsent(type, t -> ParticleFactoryRegistry.getInstance()
                .fabrique(t, (age, maxAge) -> client.method_1549(ATLAS).apply(class_7923.field_41180.method_10221(t))));
        class_703 p = f == null ? null : f.method_3090(effet, client.field_1687, x, y, z, vx, vy, vz);
        if (p != null) particules.computeIfAbsent(type, t -> new ArrayList<>()).add(p);
        return p;
    }

    /** tick: each particle ticks, the dead ones go. */
    public void tick() {
        for (List<class_703> l : particules.values()) {
            l.forEach(class_703::method_3070);
            l.removeIf(p -> !p.vivante());
        }
    }

    /** The live particles by type, as "particles <type> <count>". */
    public List<String> vivantes() {
        List<String> l = new ArrayList<>();
        particules.forEach((type, p) -> { if (!p.isEmpty()) l.add("particles " + type + " " + p.size()); });
        return l;
    }
}
