// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SimpleParticleType: a particle type that is its own effect. */
public class class_2400 extends class_2396<class_2400> implements class_2394 {
    protected class_2400(boolean toujours) { super(toujours); }

    @Override public class_2400 method_10295() { return this; }

    @Override public String toString() {
        class_2960 id = class_7923.field_41180.method_10221(this);
        return id == null ? "particle" : id.toString();
    }
}
