// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** BlockItem: the item that places a block. */
public class class_1747 extends class_1792 {
    private static final Map<class_2248, class_1792> PAR_BLOC = new ConcurrentHashMap<>();
    private final class_2248 bloc;

    public class_1747(class_2248 bloc, class_1793 reglages) {
        super(reglages);
        this.bloc = bloc;
        PAR_BLOC.putIfAbsent(bloc, this);
    }

    public class_2248 bloc() { return bloc; }

    /** The item of a block, air's when it has none. */
    static class_1792 de(class_2248 b) { return PAR_BLOC.getOrDefault(b, class_1802.field_8162); }
}
